/*
 * Supplies UpdatePresenter instances to Dagger, pairing a view provider with the members injector
 * that fills appRepository.
 */
package com.galbelix.store.appstore.ui.app;

import com.dalsaria.mvparchitecture.viewer.MvpView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Dagger factory that builds the presenter with the provided MvpView and then injects its fields.
 * The constructor alone leaves appRepository null.
 */
public final class UpdatePresenter_Factory implements Factory<UpdatePresenter> {
    private final MembersInjector<UpdatePresenter> membersInjector;

    private final Provider<MvpView> viewProvider;

    public UpdatePresenter_Factory(
            MembersInjector<UpdatePresenter> membersInjector,
            Provider<MvpView> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override
    public UpdatePresenter get() {
        // Each call builds a new presenter from a freshly obtained view and injects it before
        // returning it.
        return (UpdatePresenter)
                MembersInjectors.injectMembers(membersInjector, new UpdatePresenter(viewProvider.get()));
    }

    /**
     * Static entry point that does the same as the constructor.
     */
    public static Factory<UpdatePresenter> create(
            MembersInjector<UpdatePresenter> membersInjector,
            Provider<MvpView> viewProvider) {
        return new UpdatePresenter_Factory(membersInjector, viewProvider);
    }
}
