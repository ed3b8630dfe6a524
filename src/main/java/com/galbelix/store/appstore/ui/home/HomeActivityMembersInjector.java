package com.galbelix.store.appstore.ui.home;

import c.a_2;

import java.util.Objects;

/**
 * Sets HomeActivity.presenter from the provider after the activity exists.
 */
public final class HomeActivityMembersInjector implements a_2<HomeActivity> {
    private final d.a.a_2<HomePresenter> presenterProvider;

    public HomeActivityMembersInjector(d.a.a_2<HomePresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(HomeActivity instance) {
        // A null activity throws NullPointerException with this message before the provider is
        // asked.
        Objects.requireNonNull(instance, "Cannot inject members into a null reference");
        instance.presenter = this.presenterProvider.get();
    }

    public static a_2<HomeActivity> create(d.a.a_2<HomePresenter> presenterProvider) {
        return new HomeActivityMembersInjector(presenterProvider);
    }


}
