/*
 * Dagger members injector that assigns the presenter's package-visible updateRepository from a
 * Provider<UpdateApi>. It takes the value from provider.get() on each injectMembers call and
 * throws NullPointerException for a null target. The factory calls it right after constructing the
 * presenter.
 */
package com.galbelix.store.appstore.ui.update;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.galbelix.store.provider.repository.UpdateApi;

public final class UpdateAppPresenterInjector implements MembersInjector<UpdateAppPresenter> {
    private final Provider<UpdateApi> repositoryProvider;

    public UpdateAppPresenterInjector(Provider<UpdateApi> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<UpdateAppPresenter> create(Provider<UpdateApi> repositoryProvider) {
        return new UpdateAppPresenterInjector(repositoryProvider);
    }

    public void injectMembers(UpdateAppPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.updateRepository = (UpdateApi) this.repositoryProvider.get();
        }
    }

}
