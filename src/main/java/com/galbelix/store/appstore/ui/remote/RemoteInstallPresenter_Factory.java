/*
 * Dagger factory that builds a new presenter on each get call. It constructs
 * RemoteInstallPresenter with the view from viewProvider, then runs membersInjector on the new
 * instance, so the injected fields are set before it is returned.
 */
package com.galbelix.store.appstore.ui.remote;

import com.dalsaria.mvparchitecture.viewer.MvpView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RemoteInstallPresenter_Factory implements Factory<RemoteInstallPresenter> {
    private final MembersInjector<RemoteInstallPresenter> membersInjector;

    private final Provider<MvpView> viewProvider;

    public RemoteInstallPresenter_Factory(
            MembersInjector<RemoteInstallPresenter> membersInjector, Provider<MvpView> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override
    public RemoteInstallPresenter get() {
        // Construction must come first, because injection writes fields of the built instance.
        return MembersInjectors.injectMembers(
                membersInjector, new RemoteInstallPresenter(viewProvider.get()));
    }

    public static Factory<RemoteInstallPresenter> create(
            MembersInjector<RemoteInstallPresenter> membersInjector,
            Provider<MvpView> viewProvider) {
        return new RemoteInstallPresenter_Factory(membersInjector, viewProvider);
    }
}
