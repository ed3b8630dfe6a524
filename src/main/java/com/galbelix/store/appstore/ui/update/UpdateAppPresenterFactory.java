package com.galbelix.store.appstore.ui.update;

import c.a_2;

import com.dalsaria.mvparchitecture.viewer.MvpView;

import dagger.internal.MembersInjectors;
import dagger.internal.b_2;

/**
 * Each get() builds a new presenter for the view from viewProvider.
 */
public final class UpdateAppPresenterFactory implements b_2<UpdateAppPresenter> {
    private final a_2<UpdateAppPresenter> membersInjector;

    private final d.a.a_2<MvpView> viewProvider;

    public UpdateAppPresenterFactory(a_2<UpdateAppPresenter> membersInjector,
                                     d.a.a_2<MvpView> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override
    public UpdateAppPresenter get() {
        // updateRepository is a field rather than a constructor argument, so it is filled in after
        // construction.
        UpdateAppPresenter presenter = new UpdateAppPresenter(viewProvider.get());
        MembersInjectors.a(membersInjector, presenter);
        return presenter;
    }

    public static b_2<UpdateAppPresenter> create(
            a_2<UpdateAppPresenter> membersInjector, d.a.a_2<MvpView> viewProvider) {
        return new UpdateAppPresenterFactory(membersInjector, viewProvider);
    }
}
