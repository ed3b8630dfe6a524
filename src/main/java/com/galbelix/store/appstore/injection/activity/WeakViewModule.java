package com.galbelix.store.appstore.injection.activity;

import com.dalsaria.mvparchitecture.view.BaseView;

import java.lang.ref.WeakReference;

/**
 * Holds the view weakly, so this module does not keep it reachable.
 */
public class WeakViewModule {

    private WeakReference<BaseView> viewReference;

    public WeakViewModule(BaseView view) {
        viewReference = new WeakReference<>(view);
    }

    /**
     * Returns null once the view has been collected, so callers must handle null.
     */
    public BaseView getView() {
        return viewReference == null? null : viewReference.get();
    }
}
