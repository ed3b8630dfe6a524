/*
 * Dagger members injector for home presenters. injectMembers throws a NullPointerException with a
 * fixed message for a null presenter; otherwise it sets the presenter's package-private repository
 * field from the stored provider. The static create method wraps a provider in a new injector.
 */
package com.galbelix.store.appstore.ui.home;

import dagger.MembersInjector;
import com.galbelix.store.provider.repository.HomeApi;

import java.util.Objects;

 public final class HomePresenterMembersInjector implements MembersInjector<HomePresenter> {
    private final javax.inject.Provider<HomeApi> repositoryProvider;

    public HomePresenterMembersInjector(javax.inject.Provider<HomeApi> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(HomePresenter instance) {
        Objects.requireNonNull(instance, "Cannot inject members into a null reference");
        instance.repository = this.repositoryProvider.get();
    }

    public static MembersInjector<HomePresenter> create(javax.inject.Provider<HomeApi> repositoryProvider) {
        return new HomePresenterMembersInjector(repositoryProvider);
    }

}
