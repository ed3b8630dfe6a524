/*
 * Builds an update-check request from a comma-separated package list, pairing each name with its
 * installed version code, and posts it. The response is subscribed on the request scheduler,
 * checked for business success by checkBizSucceed from ResponseTransformers, and mapped to its
 * UpdateAppData. The constructor passes this instance to getPrefsRepo().injectFragment.
 */
package com.galbelix.store.provider.home.data;

import com.galbelix.store.provider.api.ApiPaths;
import com.galbelix.store.provider.core.data.rx.ResponseTransformers;
import com.galbelix.store.provider.dal.net.http.entity.update.UpdateAppData;
import com.galbelix.store.provider.dal.net.http.response.update.UpdateResponse;
import com.galbelix.store.provider.device.crypto.AppDownloadRecorder;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.repository.UpdateApi;
import com.galbelix.store.provider.request.RequestFactory;

import net.http.request.core.client.holder.RequestHolder;
import io.reactivex.Observable;

/**
 * Asks which installed apps the store has newer versions of.
 */
public class AppUpdateRepository extends ResponseTransformers implements UpdateApi {

    /**
     * Package-visible so that AppUpdateRepositoryFactory can assign it directly.
     */
    RequestFactory requestFactory;

    public AppUpdateRepository() {
        getPrefsRepo().injectFragment(this);
    }

    /**
     * packageNames is a comma-separated list; each name is sent with its installed version code
     * ("name:code").
     */
    @Override
    public Observable<UpdateAppData> checkAppUpdate(String packageNames) {
        StringBuilder installed = new StringBuilder();
        // Blank entries and surrounding spaces are dropped: " a, ,b" gives "a:<code>,b:<code>",
        // and a package that is not installed gets an empty code, as in "b:".
        for (String name : packageNames.split(",")) {
            if (!name.trim().isEmpty()) {
                installed.append(installed.length() == 0 ? "" : ",").append(name.trim())
                        .append(':').append(AppDownloadRecorder.getVersionCode(name.trim()));
            }
        }
        RequestHolder request = RequestFactory.createRequest(ApiPaths.NavPaths.checkUpdatePath);
        request.addParameter("packagenames", installed.toString());
        request.methodPost();
        // Nothing is sent until the returned Observable is subscribed; the packagenames value is
        // empty when every entry was blank.
        return request.execute(UpdateResponse.class)
                .subscribeOn(RetryRequests.getAlternateSource())
                .compose(checkBizSucceed())
                .map(UpdateResponse::getData);
    }
}
