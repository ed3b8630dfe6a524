/*
 * Fetches ranking data. Both calls build a GET with the given id sent as parameter "mid" and run
 * it on the alternate retry scheduler. A business failure becomes an error through
 * checkBizSucceed, and only the getData payload is emitted. Injection is started from the
 * constructor.
 */
package com.galbelix.store.provider.home.data;

import com.galbelix.store.provider.api.ApiPaths;
import com.galbelix.store.provider.request.RequestFactory;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.repository.RankApi;
import com.galbelix.store.provider.core.data.rx.ResponseTransformers;
import com.galbelix.store.provider.dal.net.http.response.rank.RankResultResponse;
import com.galbelix.store.provider.dal.net.http.response.rank.RankTypeResponse;

import net.http.request.core.client.holder.RequestHolder;
import io.reactivex.Observable;

/***
 *
 * 榜单
 *
 */

public class RankPresenter extends ResponseTransformers implements RankApi {

    RequestFactory prefs;

    public RankPresenter() {
        // Injects this instance through the AppComponent from getPrefsRepo.
        getPrefsRepo().injectView(this);
    }

    @Override
    public Observable<RankResultResponse.RankResultData> getRankResult(int pid) {
        // The two methods differ only in path and response type: the result call uses
        // rankingListPath and the type call uses rankingPath.
        RequestHolder request = RequestFactory.createRequest(ApiPaths.RankPaths.rankingListPath);
        request.methodGet();
        request.addParameter("mid",pid);
        return request.execute(RankResultResponse.class)
                .subscribeOn(RetryRequests.getAlternateSource())
                .compose(checkBizSucceed())
                .map(RankResultResponse::getData);
    }

    @Override
    public Observable<RankTypeResponse.TypeData> getRankType(int pid) {
        RequestHolder request = RequestFactory.createRequest(ApiPaths.RankPaths.rankingPath);
        request.methodGet();
        request.addParameter("mid",pid);
        return request.execute(RankTypeResponse.class)
                .subscribeOn(RetryRequests.getAlternateSource())
                .compose(checkBizSucceed())
                .map(RankTypeResponse::getData);
    }

}
