/*
 * Dagger members injector that fills the package-visible presenter field of UpdateAppActivity from
 * a Provider. create is the static way to obtain one, and each injectMembers call assigns whatever
 * provider.get() returns at that moment.
 */
package com.galbelix.store.appstore.ui.update;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class UpdateAppActivityInjector implements MembersInjector<UpdateAppActivity> {
    private final Provider<UpdateAppPresenter> presenterProvider;

    public UpdateAppActivityInjector(Provider<UpdateAppPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<UpdateAppActivity> create(Provider<UpdateAppPresenter> presenterProvider) {
        return new UpdateAppActivityInjector(presenterProvider);
    }

    public void injectMembers(UpdateAppActivity instance) {
        // A null target fails fast with NullPointerException instead of silently skipping
        // injection.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = (UpdateAppPresenter) this.presenterProvider.get();
        }
    }

}
