package com.dalsaria.mvparchitecture.viewer;

import android.content.Context;

import com.dalsaria.mvparchitecture.presenter.MvpPresenter;

import java.lang.ref.WeakReference;

/**
 * Delegate that a screen hands its view calls to. It holds the screen's context weakly and the
 * bound presenter, which it destroys with the screen.
 */
public abstract class BasePresenter implements MvpView {
    protected WeakReference<Context> contextRef;
    private MvpPresenter presenter;

    public BasePresenter(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public Context getContext() {
        return contextRef.get();
    }

    @Override
    public MvpView bindPresenter(MvpPresenter presenter) {
        this.presenter = presenter;
        return this;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        hideLoading();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }
}
