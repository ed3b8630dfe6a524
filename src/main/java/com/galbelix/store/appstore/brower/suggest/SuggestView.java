/*
 * Callbacks the presenter uses to hand results to the activity: page or search launches,
 * suggestion data and update outcomes.
 */
package com.galbelix.store.appstore.brower.suggest;

import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.galbelix.store.provider.dal.net.http.entity.home.HomeUpdateEntity;
import com.galbelix.store.provider.dal.net.http.entity.suggest.SuggestHomeResponse;

interface SuggestView  extends MvpView {

    void openUrl(String url);
    void showSuggestions(SuggestHomeResponse response);
    void showUpdateDialog(HomeUpdateEntity updateEntity);
    void showUpdateError(String msg);
    void openSearchWord(String url);
}
