/*
 * Fills AppDetailPresenter's package-private repository field from a provider each time
 * injectMembers runs, and rejects a null instance with a NullPointerException carrying a fixed
 * message.
 */
package com.galbelix.store.appstore.ui.detail;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.galbelix.store.provider.repository.AppDetailApi;

import java.util.Objects;

public final class AppDetailPresenterMembersInjector implements MembersInjector<AppDetailPresenter> {
    private final Provider<AppDetailApi> repositoryProvider;

    public AppDetailPresenterMembersInjector(
            Provider<AppDetailApi> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<AppDetailPresenter> create(
            Provider<AppDetailApi> repositoryProvider) {
        return new AppDetailPresenterMembersInjector(repositoryProvider);
    }

    @Override
    public void injectMembers(AppDetailPresenter instance) {
        Objects.requireNonNull(instance, "Cannot inject members into a null reference");
        // The provider is asked again on each injection, so whether presenters share one
        // repository depends on the provider's scope.
        instance.repository = repositoryProvider.get();
    }
}
