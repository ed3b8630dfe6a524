/*
 * Callbacks the presenter invokes on the install screen when a recommend request fails or returns
 * results.
 */
package com.galbelix.store.appstore.ui.remote;

import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.galbelix.store.provider.dal.net.http.response.remote.OpenRecommendResponse;

interface RemoteInstallView extends MvpView {
    void onOpenFileRequested();

    void onRecommendsLoaded(OpenRecommendResponse.RecommendEntity recommendEntity);
}
