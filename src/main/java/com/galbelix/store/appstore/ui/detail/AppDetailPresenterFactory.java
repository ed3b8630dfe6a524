/*
 * Builds AppDetailPresenter for dependency injection. get constructs a presenter around the view
 * from viewProvider, then runs the members injector to fill its fields, so the repository is set
 * before the presenter is returned. create is the static wiring entry point.
 */
package com.galbelix.store.appstore.ui.detail;

import dagger.MembersInjector;
import javax.inject.Provider;

import dagger.internal.MembersInjectors;
import dagger.internal.Factory;

import com.dalsaria.mvparchitecture.viewer.MvpView;

public final class AppDetailPresenterFactory implements Factory<AppDetailPresenter> {
    private final MembersInjector<AppDetailPresenter> membersInjector;
    private final Provider<MvpView> viewProvider;

    public AppDetailPresenterFactory(
            MembersInjector<AppDetailPresenter> membersInjector, Provider<MvpView> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override
    public AppDetailPresenter get() {
        // Construction comes before injection, so the constructor itself must not touch
        // repository.
        AppDetailPresenter presenter = new AppDetailPresenter(viewProvider.get());
        MembersInjectors.injectMembers(membersInjector, presenter);
        return presenter;
    }

    public static Factory<AppDetailPresenter> create(
            MembersInjector<AppDetailPresenter> membersInjector, Provider<MvpView> viewProvider) {
        return new AppDetailPresenterFactory(membersInjector, viewProvider);
    }
}
