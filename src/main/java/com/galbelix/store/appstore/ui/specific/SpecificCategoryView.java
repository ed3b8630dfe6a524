/*
 * Callbacks the presenter uses to pass a loaded page, or an error message that is null for network
 * failures, to the activity.
 */
package com.galbelix.store.appstore.ui.specific;

import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.galbelix.store.provider.dal.net.http.entity.specific.SpecificCategoryData;

interface SpecificCategoryView extends MvpView {

    void showData(SpecificCategoryData rankMoreData);

    void showError(String msg);
}
