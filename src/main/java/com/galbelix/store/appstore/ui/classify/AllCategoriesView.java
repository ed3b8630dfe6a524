package com.galbelix.store.appstore.ui.classify;

import com.dalsaria.mvparchitecture.viewer.Viewer;

/**
 * Marker view contract; adds nothing to Viewer.
 */
interface AllCategoriesView extends Viewer {
}
