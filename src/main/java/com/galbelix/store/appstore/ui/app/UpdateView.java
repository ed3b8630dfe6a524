/*
 * Callbacks that UpdatePresenter drives: loaded data, or an error message that is null for network
 * errors.
 */
package com.galbelix.store.appstore.ui.app;

import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.galbelix.store.appstore.ui.callback.UpdateItemCallback;
import com.galbelix.store.provider.dal.net.http.entity.update.UpdateAppData;

interface UpdateView extends MvpView, UpdateItemCallback {
    void onUpdateLoaded(UpdateAppData updateData);

    void onError(String message);
}
