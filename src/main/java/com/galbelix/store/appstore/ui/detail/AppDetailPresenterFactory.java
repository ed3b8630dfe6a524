package com.galbelix.store.appstore.ui.detail;

import c.a_2;

import dagger.internal.MembersInjectors;
import dagger.internal.Factory;

import com.dalsaria.mvparchitecture.viewer.MvpView;

public final class AppDetailPresenterFactory implements Factory<AppDetailPresenter> {
    private final a_2<AppDetailPresenter> membersInjector;
    private final d.a.a_2<MvpView> viewProvider;

    public AppDetailPresenterFactory(
            a_2<AppDetailPresenter> membersInjector, d.a.a_2<MvpView> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override
    public AppDetailPresenter get() {
        // The presenter is built with the provided view first, then members are injected, so
        // repository is still null while the constructor runs.
        AppDetailPresenter presenter = new AppDetailPresenter(viewProvider.get());
        MembersInjectors.a(membersInjector, presenter);
        return presenter;
    }

    /**
     * Static entry point that wraps both providers in a new factory.
     */
    public static Factory<AppDetailPresenter> create(
            a_2<AppDetailPresenter> membersInjector, d.a.a_2<MvpView> viewProvider) {
        return new AppDetailPresenterFactory(membersInjector, viewProvider);
    }
}
