package com.galbelix.store.appstore.ui.language;

import com.dalsaria.mvparchitecture.b.a_2;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LanguagePresenter_Factory implements Factory<LanguagePresenter> {
    private final MembersInjector<LanguagePresenter> membersInjector;
    private final Provider<a_2> viewProvider;

    public LanguagePresenter_Factory(
            MembersInjector<LanguagePresenter> membersInjector, Provider<a_2> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override
    public LanguagePresenter get() {
        return
                MembersInjectors.injectMembers(
                        membersInjector, new LanguagePresenter(viewProvider.get()));
    }

    public static Factory<LanguagePresenter> create(
            MembersInjector<LanguagePresenter> membersInjector, Provider<a_2> viewProvider) {
        return new LanguagePresenter_Factory(membersInjector, viewProvider);
    }
}
