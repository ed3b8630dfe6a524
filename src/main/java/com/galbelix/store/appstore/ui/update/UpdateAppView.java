/*
 * View contract for the update screen that combines MvpView with the item callbacks. showError
 * receives null for network failures, and showUpdateData receives the already-sorted data.
 */
package com.galbelix.store.appstore.ui.update;

import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.galbelix.store.appstore.ui.callback.UpdateItemCallback;
import com.galbelix.store.provider.dal.net.http.entity.update.UpdateAppData;

interface UpdateAppView extends MvpView, UpdateItemCallback {
    void showError(String msg);

    void showUpdateData(UpdateAppData updateAppData);
}
