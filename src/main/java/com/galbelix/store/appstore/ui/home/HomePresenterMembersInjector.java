package com.galbelix.store.appstore.ui.home;

import c.a_2;
import com.galbelix.store.provider.repository.HomeApi;

import java.util.Objects;

 public final class HomePresenterMembersInjector implements a_2<HomePresenter> {
    private final d.a.a_2<HomeApi> repositoryProvider;

    public HomePresenterMembersInjector(d.a.a_2<HomeApi> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(HomePresenter instance) {
        Objects.requireNonNull(instance, "Cannot inject members into a null reference");
        instance.repository = this.repositoryProvider.get();
    }

    public static a_2<HomePresenter> create(d.a.a_2<HomeApi> repositoryProvider) {
        return new HomePresenterMembersInjector(repositoryProvider);
    }

}
