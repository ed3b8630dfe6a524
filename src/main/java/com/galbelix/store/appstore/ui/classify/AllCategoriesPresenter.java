/*
 * Presenter for the category screen. Its dataSource field is package-visible so the generated
 * injector can set it after the constructor runs, and the activity asks it for page 1 through
 * loadPage.
 */
package com.galbelix.store.appstore.ui.classify;

import com.dalsaria.mvparchitecture.presenter.MvpPresenter;
import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.galbelix.store.appstore.base2.BaseDisposableController;
import com.galbelix.store.provider.repository.CategoryRepository;

import java.lang.ref.WeakReference;

class AllCategoriesPresenter extends BaseDisposableController implements MvpPresenter {

    CategoryRepository dataSource;

    public AllCategoriesPresenter(MvpView view) {
        new WeakReference<>((AllCategoriesView) view);
    }

    public void loadPage(int pageNo) {

    }

}
