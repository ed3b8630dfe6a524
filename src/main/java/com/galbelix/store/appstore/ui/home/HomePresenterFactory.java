package com.galbelix.store.appstore.ui.home;

import c.a_2;
import com.dalsaria.mvparchitecture.viewer.MvpView;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

 public final class HomePresenterFactory implements Factory<HomePresenter> {
    private final a_2<HomePresenter> membersInjector;
    private final d.a.a_2<MvpView> viewProvider;

    public HomePresenterFactory(a_2<HomePresenter> membersInjector, d.a.a_2<MvpView> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override
    public HomePresenter get() {
        // The presenter is built with the view from the provider first, and then its repository is
        // injected. The injected field is therefore unavailable during construction.
        return (HomePresenter) MembersInjectors.injectMembers(
                this.membersInjector, new HomePresenter(this.viewProvider.get()));
    }

    public static Factory<HomePresenter> create(
            a_2<HomePresenter> membersInjector, d.a.a_2<MvpView> viewProvider) {
        return new HomePresenterFactory(membersInjector, viewProvider);
    }
}
