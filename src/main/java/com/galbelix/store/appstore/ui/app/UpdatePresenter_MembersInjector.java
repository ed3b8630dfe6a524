/*
 * Fills UpdatePresenter's appRepository field from a provider after the presenter is constructed.
 */
package com.galbelix.store.appstore.ui.app;

import com.galbelix.store.provider.repository.UpdateApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class UpdatePresenter_MembersInjector implements MembersInjector<UpdatePresenter> {
    private final Provider<UpdateApi> repositoryProvider;

    public UpdatePresenter_MembersInjector(Provider<UpdateApi> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(UpdatePresenter instance) {
        // A null instance fails at once with NullPointerException. Each injection asks the
        // provider again, so the provider decides whether presenters share a repository.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.appRepository = repositoryProvider.get();
    }

    public static MembersInjector<UpdatePresenter> create(Provider<UpdateApi> repositoryProvider) {
        return new UpdatePresenter_MembersInjector(repositoryProvider);
    }
}
