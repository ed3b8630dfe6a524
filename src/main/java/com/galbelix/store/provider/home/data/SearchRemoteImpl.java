/*
 * Runs keyword searches and hot-search lookups as GET requests and returns their data sections as
 * Observables. Both methods build a request with the static RequestFactory.createRequest and set
 * their parameters. Each then subscribes on the scheduler from RetryRequests.getAlternateSource,
 * passes the result through checkBizSucceed, and maps each response to its getData payload.
 */
package com.galbelix.store.provider.home.data;

import com.galbelix.store.provider.core.data.rx.ResponseTransformers;
import com.galbelix.store.provider.repository.SearchApi;
import com.galbelix.store.provider.api.ApiPaths;
import com.galbelix.store.provider.dal.net.http.response.search.SearchResponse;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.request.RequestFactory;

import net.http.request.core.client.holder.RequestHolder;
import io.reactivex.Observable;

public class SearchRemoteImpl extends ResponseTransformers implements SearchApi {
    
    /**
     * Package-private so SearchRemoteImpl_MembersInjector, in the same package, can write it.
     */
    RequestFactory requestFactory;
    
    public SearchRemoteImpl() {
        super();
        getPrefsRepo().injectProvider(this);
    }

    @Override
    public Observable<SearchResponse.SearchResultData> search(int page, String keyword) {
        RequestHolder requestHolder = RequestFactory.createRequest(ApiPaths.MarketPaths.searchPath);
        requestHolder.methodGet();
        // Page and keyword go in as separate parameters, and the page number is passed through
        // unchanged with no range check here.
        requestHolder.addParameter("page", page);
        requestHolder.addParameter("keyword", keyword);
        return requestHolder
                .execute(SearchResponse.class)
                .subscribeOn(RetryRequests.getAlternateSource())
                .compose(ResponseTransformers.checkBizSucceed())
                .map(response -> response.getData());
    }

    @Override
    public Observable<SearchResponse.SearchResultData> getSearchHot() {
        // Reuses SearchResponse, so hot results arrive in the same SearchResultData shape as
        // search results.
        RequestHolder requestHolder = RequestFactory.createRequest(ApiPaths.MarketPaths.recommendSourcePath);
        requestHolder.methodGet();
        return requestHolder
                .execute(SearchResponse.class)
                .subscribeOn(RetryRequests.getAlternateSource())
                .compose(ResponseTransformers.checkBizSucceed())
                .map(response -> response.getData());
    }
}
