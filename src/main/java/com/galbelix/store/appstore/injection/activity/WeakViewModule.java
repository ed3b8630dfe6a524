/*
 * Holds an MvpView only weakly; getView returns null once that view has been garbage-collected, or
 * if null was passed in.
 */
package com.galbelix.store.appstore.injection.activity;

import com.dalsaria.mvparchitecture.viewer.MvpView;

import java.lang.ref.WeakReference;

public class WeakViewModule {

    private WeakReference<MvpView> viewReference;

    public WeakViewModule(MvpView view) {
        viewReference = new WeakReference<>(view);
    }

    public MvpView getView() {
        return viewReference == null? null : viewReference.get();
    }
}
