/*
 * Loads one page of items for a given category id as an Observable of SpecificCategoryData. The
 * GET request comes from the static RequestFactory.createRequest and runs on the scheduler from
 * RetryRequests.getAlternateSource. It passes through checkBizSucceed and is then mapped to the
 * response's getData payload.
 */
package com.galbelix.store.provider.home.data;

import com.galbelix.store.provider.core.data.rx.ResponseTransformers;
import com.galbelix.store.provider.repository.SpecificApi;
import com.galbelix.store.provider.api.ApiPaths;
import com.galbelix.store.provider.dal.net.http.entity.specific.SpecificCategoryData;
import com.galbelix.store.provider.dal.net.http.response.specific.SpecificCategoryResponse;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.request.RequestFactory;

import net.http.request.core.client.holder.RequestHolder;
import io.reactivex.Observable;

public class SpecificCategoryRemoteImpl extends ResponseTransformers implements SpecificApi {
    
    /**
     * Package-private so SpecificCategoryRemoteImpl_MembersInjector can assign it directly.
     */
    RequestFactory requestFactory;

    public SpecificCategoryRemoteImpl() {
        super();
        getPrefsRepo().injectActivity(this);
    }

    @Override
    public Observable<SpecificCategoryData> getSpecificCategory(int page, int cateid) {
        RequestHolder requestHolder = RequestFactory.createRequest(ApiPaths.CategoryPaths.categoryListPath);
        requestHolder.methodGet();
        requestHolder.addParameter("page", page);
        // page and cateid are sent unchanged, with no validation here.
        requestHolder.addParameter("cateid", cateid);
        return requestHolder
                .execute(SpecificCategoryResponse.class)
                .subscribeOn(RetryRequests.getAlternateSource())
                .compose(ResponseTransformers.checkBizSucceed())
                .map(response -> response.getData());
    }
}
