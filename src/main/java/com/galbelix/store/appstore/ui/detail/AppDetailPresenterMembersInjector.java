package com.galbelix.store.appstore.ui.detail;

import c.a_2;

import com.galbelix.store.provider.repository.AppDetailApi;

import java.util.Objects;

public final class AppDetailPresenterMembersInjector implements a_2<AppDetailPresenter> {
    private final d.a.a_2<AppDetailApi> repositoryProvider;

    public AppDetailPresenterMembersInjector(
            d.a.a_2<AppDetailApi> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static a_2<AppDetailPresenter> create(
            d.a.a_2<AppDetailApi> repositoryProvider) {
        return new AppDetailPresenterMembersInjector(repositoryProvider);
    }

    @Override
    public void injectMembers(AppDetailPresenter instance) {
        // A null instance fails at once with NullPointerException and this message.
        Objects.requireNonNull(instance, "Cannot inject members into a null reference");
        // Only repository is injected; each call stores a fresh value from the provider.
        instance.repository = repositoryProvider.get();
    }
}
