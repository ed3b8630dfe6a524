/*
 * Dagger members injector that sets ApkActivity's presenter field from the provider, calling get()
 * once per injection.
 */
package com.galbelix.store.appstore.ui.apk;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ApkActivityMembersInjector implements MembersInjector<ApkActivity> {
    private final Provider<ApkPresenter> presenterProvider;

    public ApkActivityMembersInjector(Provider<ApkPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    /**
     * This static factory does the same as the constructor.
     */
    public static MembersInjector<ApkActivity> create(Provider<ApkPresenter> presenterProvider) {
        return new ApkActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ApkActivity instance) {
        // A null activity fails with NullPointerException instead of being injected.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }
}
