/*
 * Contract the home presenter calls on its view: show an update dialog for an entity, or report an
 * error message.
 */
package com.galbelix.store.appstore.ui.home;

import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.galbelix.store.provider.dal.net.http.entity.home.HomeUpdateEntity;

interface HomeView extends MvpView {
    void showUpdate(HomeUpdateEntity updateEntity);

    /**
     * Show error.
     *
     * @param message the message
     */
    void showError(String message);
}
