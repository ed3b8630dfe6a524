/*
 * Dagger member injector for the install activity: it sets the activity's package-private
 * presenter field from a provider, asking the provider on each injectMembers call. A null target
 * is rejected with a NullPointerException.
 */
package com.galbelix.store.appstore.ui.remote;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class RemoteInstallActivity_MembersInjector implements MembersInjector<RemoteInstallActivity> {
    private final Provider<RemoteInstallPresenter> presenterProvider;

    public RemoteInstallActivity_MembersInjector(Provider<RemoteInstallPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<RemoteInstallActivity> create(Provider<RemoteInstallPresenter> presenterProvider) {
        return new RemoteInstallActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(RemoteInstallActivity instance) {
        Objects.requireNonNull(instance, "Cannot inject members into a null reference");
        instance.presenter = presenterProvider.get();
    }
}
