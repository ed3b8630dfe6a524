/*
 * Dagger factory that builds an UpdateAppPresenter in two steps. It first constructs the presenter
 * with the MvpView from viewProvider, then runs the members injector to fill fields such as the
 * repository. Each get call returns a new presenter, and create is the static entry point that
 * wraps the two providers.
 */
package com.galbelix.store.appstore.ui.update;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.dalsaria.mvparchitecture.viewer.MvpView;

import dagger.internal.MembersInjectors;
import dagger.internal.Factory;

public final class UpdateAppPresenterFactory implements Factory<UpdateAppPresenter> {
    private final MembersInjector<UpdateAppPresenter> membersInjector;

    private final Provider<MvpView> viewProvider;

    public UpdateAppPresenterFactory(MembersInjector<UpdateAppPresenter> membersInjector,
                                     Provider<MvpView> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override
    public UpdateAppPresenter get() {
        UpdateAppPresenter presenter = new UpdateAppPresenter(viewProvider.get());
        // Injection runs after construction, so the presenter's constructor cannot use injected
        // fields.
        MembersInjectors.injectMembers(membersInjector, presenter);
        return presenter;
    }

    public static Factory<UpdateAppPresenter> create(
            MembersInjector<UpdateAppPresenter> membersInjector, Provider<MvpView> viewProvider) {
        return new UpdateAppPresenterFactory(membersInjector, viewProvider);
    }
}
