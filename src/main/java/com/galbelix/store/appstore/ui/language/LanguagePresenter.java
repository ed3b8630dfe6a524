package com.galbelix.store.appstore.ui.language;

import com.dalsaria.mvparchitecture.b.a_2;
import com.galbelix.store.appstore.base2.BaseDisposableController;

import java.lang.ref.WeakReference;

class LanguagePresenter extends BaseDisposableController implements com.dalsaria.mvparchitecture.a.a_2 {

    /**
     * 依赖部件
     *
     * @param view 视图（Activity） 注意弱引用问题
     */
    public LanguagePresenter(a_2 view) {
        new WeakReference<>((LanguageView) view);
    }

}
