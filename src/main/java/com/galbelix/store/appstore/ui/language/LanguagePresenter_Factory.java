/*
 * A Dagger factory for LanguagePresenter. Each get() asks viewProvider for the current view,
 * builds a new presenter around it, and then runs the members injector over that instance before
 * returning it.
 */
package com.galbelix.store.appstore.ui.language;

import com.dalsaria.mvparchitecture.viewer.MvpView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LanguagePresenter_Factory implements Factory<LanguagePresenter> {
    private final MembersInjector<LanguagePresenter> membersInjector;
    private final Provider<MvpView> viewProvider;

    public LanguagePresenter_Factory(
            MembersInjector<LanguagePresenter> membersInjector, Provider<MvpView> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override
    public LanguagePresenter get() {
        // The view is resolved on each call, so each presenter is tied to whatever view the
        // provider holds at that moment. injectMembers returns the same instance it was given.
        return
                MembersInjectors.injectMembers(
                        membersInjector, new LanguagePresenter(viewProvider.get()));
    }

    public static Factory<LanguagePresenter> create(
            MembersInjector<LanguagePresenter> membersInjector, Provider<MvpView> viewProvider) {
        return new LanguagePresenter_Factory(membersInjector, viewProvider);
    }
}
