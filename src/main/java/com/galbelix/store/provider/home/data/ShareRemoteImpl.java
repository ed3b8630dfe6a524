/*
 * Wraps three share endpoints: one turns a share code into a ShareEntity, one reads link data from
 * a home-config path, and one posts an appid. Each builds its request with the static
 * RequestFactory.createRequest and subscribes on the scheduler from
 * RetryRequests.getAlternateSource. They differ in how the response is checked and unwrapped,
 * using either mapBizResponse or checkBizSucceed.
 */
package com.galbelix.store.provider.home.data;

import com.galbelix.store.provider.core.data.rx.ResponseTransformers;
import com.galbelix.store.provider.repository.ShareApi;
import com.galbelix.store.provider.api.ApiPaths;
import com.galbelix.store.provider.dal.net.http.entity.share.LinkData;
import com.galbelix.store.provider.dal.net.http.entity.share.ShareEntity;
import com.galbelix.store.provider.dal.net.http.entity.share.ShareQRLinkResponse;
import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;
import com.galbelix.store.provider.dal.net.http.response.share.ShareCodeResponse;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.request.RequestFactory;

import net.http.request.core.client.holder.RequestHolder;
import io.reactivex.Observable;

public class ShareRemoteImpl extends ResponseTransformers implements ShareApi {
    
    /**
     * Package-private so the members injector in this package can set it.
     */
    RequestFactory requestFactory;
    
    public ShareRemoteImpl() {
        super();
        getPrefsRepo().injectAdapter(this);
    }

    @Override
    public Observable<ShareEntity> getShare(String key) {
        RequestHolder requestHolder = RequestFactory.createRequest(ApiPaths.SharePaths.sharePath);
        requestHolder.methodGet();
        requestHolder.addParameter("code", key);
        return requestHolder
                .execute(ShareCodeResponse.class)
                .subscribeOn(RetryRequests.getAlternateSource())
                .compose(ResponseTransformers.mapBizResponse(response -> response.getData()));
    }

    @Override
    public Observable<LinkData> getShareLink() {
        RequestHolder requestHolder = RequestFactory.createRequest(ApiPaths.SharePaths.homeConfigPath);
        requestHolder.methodGet();
        return requestHolder
                .execute(ShareQRLinkResponse.class)
                .subscribeOn(RetryRequests.getAlternateSource())
                .compose(ResponseTransformers.checkBizSucceed())
                .map(response -> response.getData().getLinkData());
    }

    public Observable<BaseHttpResponse> fetchQrLink(String appid) {
        RequestHolder requestHolder = RequestFactory.createRequest(ApiPaths.SharePaths.shareIncPath);
        // This is a POST, unlike the two GET calls above, and the whole response is returned
        // without unwrapping its data.
        requestHolder.methodPost();
        requestHolder.addParameter("appid", appid);
        return requestHolder
                .execute(ShareQRLinkResponse.class)
                .subscribeOn(RetryRequests.getAlternateSource())
                .compose(ResponseTransformers.checkBizSucceed());
    }
}
