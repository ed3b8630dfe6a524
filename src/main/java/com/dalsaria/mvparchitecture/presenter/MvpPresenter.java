package com.dalsaria.mvparchitecture.presenter;

/**
 * Presenter side of a screen. destroy() runs when the bound view goes away.
 */
public interface MvpPresenter {
    void destroy();
}
