/*
 * The presenter for the language settings screen. Its constructor casts the given MvpView to
 * LanguageView, so a view of any other type throws ClassCastException.
 */
package com.galbelix.store.appstore.ui.language;

import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.galbelix.store.appstore.base2.BaseDisposableController;

import java.lang.ref.WeakReference;

class LanguagePresenter extends BaseDisposableController implements com.dalsaria.mvparchitecture.presenter.MvpPresenter {

    /**
     * 依赖部件
     *
     * @param view 视图（Activity） 注意弱引用问题
     */
    public LanguagePresenter(MvpView view) {
        new WeakReference<>((LanguageView) view);
    }

}
