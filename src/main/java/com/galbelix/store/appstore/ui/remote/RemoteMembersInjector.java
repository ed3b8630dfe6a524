/*
 * Fills the RecommendApi dependency of a RemoteInstallPresenter after the presenter has been
 * constructed. Each injectMembers call asks the provider for a value and writes it straight into
 * the presenter's fileRepository field.
 */
package com.galbelix.store.appstore.ui.remote;

import com.galbelix.store.provider.repository.RecommendApi;

import java.util.Objects;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RemoteMembersInjector implements MembersInjector<RemoteInstallPresenter> {
    private final Provider<RecommendApi> repositoryProvider;

    public RemoteMembersInjector(Provider<RecommendApi> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<RemoteInstallPresenter> create(Provider<RecommendApi> repositoryProvider) {
        return new RemoteMembersInjector(repositoryProvider);
    }

    @Override
    public void injectMembers(RemoteInstallPresenter instance) {
        // A null presenter fails here with this message, before the provider is ever queried.
        Objects.requireNonNull(instance, "Cannot inject members into a null reference");
        // The provider is asked on every injection, so whether instances share one repository
        // depends on how the provider is bound.
        instance.fileRepository = this.repositoryProvider.get();
    }
}
