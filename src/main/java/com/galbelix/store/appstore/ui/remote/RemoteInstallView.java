package com.galbelix.store.appstore.ui.remote;

import com.dalsaria.mvparchitecture.view.BaseView;
import com.galbelix.store.provider.dal.net.http.response.remote.OpenRecommendResponse;

/**
 * Callbacks the presenter calls after a recommendation request ends.
 */
interface RemoteInstallView extends BaseView {
    void onOpenFileRequested();

    void onRecommendsLoaded(OpenRecommendResponse.RecommendEntity recommendEntity);
}
