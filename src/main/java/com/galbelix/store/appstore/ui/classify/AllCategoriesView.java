package com.galbelix.store.appstore.ui.classify;

import com.dalsaria.mvparchitecture.viewer.MvpView;

/**
 * Marker view contract; adds nothing to MvpView.
 */
interface AllCategoriesView extends MvpView {
}
