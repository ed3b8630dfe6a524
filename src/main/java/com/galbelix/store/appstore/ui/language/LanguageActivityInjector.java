/*
 * A Dagger members injector that fills the package-private presenter field of
 * LanguageSettingActivity from a Provider, so the field is set only when injectMembers runs on an
 * instance.
 */
package com.galbelix.store.appstore.ui.language;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LanguageActivityInjector implements MembersInjector<LanguageSettingActivity> {
    private final Provider<LanguagePresenter> presenterProvider;


    public LanguageActivityInjector(
            Provider<LanguagePresenter> presenterProvider
    ) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<LanguageSettingActivity> create(
            Provider<LanguagePresenter> presenterProvider
    ) {
        return new LanguageActivityInjector(presenterProvider);
    }

    @Override
    public void injectMembers(LanguageSettingActivity instance) {
        // Null is rejected before any field is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // One get() per injection, and the provider decides whether that presenter is new or
        // shared.
        instance.presenter = presenterProvider.get();
    }
}
