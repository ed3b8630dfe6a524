/*
 * A view type for the language screen that adds nothing beyond MvpView.
 */
package com.galbelix.store.appstore.ui.language;

import com.dalsaria.mvparchitecture.viewer.MvpView;

interface LanguageView extends MvpView {

}
