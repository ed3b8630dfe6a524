/*
 * Dagger members injector for the home activity. It stores a presenter provider, and each
 * injectMembers call throws a NullPointerException for a null activity or else assigns the
 * provider's result to the activity's presenter field.
 */
package com.galbelix.store.appstore.ui.home;

import dagger.MembersInjector;

import java.util.Objects;

public final class HomeActivityMembersInjector implements MembersInjector<HomeActivity> {
    private final javax.inject.Provider<HomePresenter> presenterProvider;

    public HomeActivityMembersInjector(javax.inject.Provider<HomePresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(HomeActivity instance) {
        Objects.requireNonNull(instance, "Cannot inject members into a null reference");
        instance.presenter = this.presenterProvider.get();
    }

    public static MembersInjector<HomeActivity> create(javax.inject.Provider<HomePresenter> presenterProvider) {
        return new HomeActivityMembersInjector(presenterProvider);
    }


}
