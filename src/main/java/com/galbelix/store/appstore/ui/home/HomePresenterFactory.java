/*
 * Dagger factory for home presenters. Each get call builds a new presenter from the view the view
 * provider supplies, runs it through the stored members injector (for example the one that sets
 * the repository), and returns it. Construction comes first because injection needs an existing
 * instance.
 */
package com.galbelix.store.appstore.ui.home;

import dagger.MembersInjector;
import com.dalsaria.mvparchitecture.viewer.MvpView;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

 public final class HomePresenterFactory implements Factory<HomePresenter> {
    private final MembersInjector<HomePresenter> membersInjector;
    private final javax.inject.Provider<MvpView> viewProvider;

    public HomePresenterFactory(MembersInjector<HomePresenter> membersInjector, javax.inject.Provider<MvpView> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override
    public HomePresenter get() {
        return (HomePresenter) MembersInjectors.injectMembers(
                this.membersInjector, new HomePresenter(this.viewProvider.get()));
    }

    public static Factory<HomePresenter> create(
            MembersInjector<HomePresenter> membersInjector, javax.inject.Provider<MvpView> viewProvider) {
        return new HomePresenterFactory(membersInjector, viewProvider);
    }
}
