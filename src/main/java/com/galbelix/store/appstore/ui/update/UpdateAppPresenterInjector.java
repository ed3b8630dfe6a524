package com.galbelix.store.appstore.ui.update;

import c.a_2;

import com.galbelix.store.provider.repository.UpdateApi;

/**
 * Fills updateRepository on a presenter. fetchUpdateData reads that field, so injection has to
 * happen first.
 */
public final class UpdateAppPresenterInjector implements a_2<UpdateAppPresenter> {
    private final d.a.a_2<UpdateApi> repositoryProvider;

    public UpdateAppPresenterInjector(d.a.a_2<UpdateApi> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static a_2<UpdateAppPresenter> create(d.a.a_2<UpdateApi> repositoryProvider) {
        return new UpdateAppPresenterInjector(repositoryProvider);
    }

    public void injectMembers(UpdateAppPresenter instance) {
        // A null instance is refused before the provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.updateRepository = (UpdateApi) this.repositoryProvider.get();
        }
    }

}
