/*
 * Fetches recommendation data over HTTP and returns it as an RxJava Observable. getOpenRecommend
 * builds a GET request with the static RequestFactory.createRequest, subscribes it on the
 * scheduler from RetryRequests.getAlternateSource, and runs it through the shared checkBizSucceed
 * transformer. It then unwraps each response to its getData payload.
 */
package com.galbelix.store.provider.home.data;

import com.galbelix.store.provider.core.data.rx.ResponseTransformers;
import com.galbelix.store.provider.repository.RecommendApi;
import com.galbelix.store.provider.api.ApiPaths;
import com.galbelix.store.provider.dal.net.http.response.remote.OpenRecommendResponse;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.request.RequestFactory;

import net.http.request.core.client.holder.RequestHolder;
import io.reactivex.Observable;

public class RecommendRemoteImpl extends ResponseTransformers implements RecommendApi {
    
    /**
     * Package-private so RecommendRemoteImpl_MembersInjector, in the same package, can assign it
     * directly.
     */
    RequestFactory requestFactory;

    public RecommendRemoteImpl() {
        super();
        getPrefsRepo().injectReceiver(this);
    }

    @Override
    public Observable<OpenRecommendResponse.RecommendEntity> getOpenRecommend(String src) {
        RequestHolder requestHolder = RequestFactory.createRequest(ApiPaths.RecommendPaths.extAppPath);
        requestHolder.methodGet();
        requestHolder.addParameter("ext", src);
        return requestHolder
                .execute(OpenRecommendResponse.class)
                .subscribeOn(RetryRequests.getAlternateSource())
                .compose(ResponseTransformers.checkBizSucceed())
                .map(response -> response.getData());
    }
}
