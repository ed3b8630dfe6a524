package com.dalsaria.mvparchitecture.viewer;

import android.content.Context;

import com.dalsaria.mvparchitecture.presenter.MvpPresenter;

/**
 * View side of a screen, as its presenter sees it.
 */
public interface MvpView {
    void showResource(int resId);

    void showLoadingMessage(String message);

    void hideLoading();

    Context getContext();

    MvpView bindPresenter(MvpPresenter presenter);
}
