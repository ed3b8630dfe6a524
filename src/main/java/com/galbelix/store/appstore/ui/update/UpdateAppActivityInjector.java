package com.galbelix.store.appstore.ui.update;

import c.a_2;

/**
 * Sets the activity's presenter field. Each injectMembers call asks the provider again.
 */
public final class UpdateAppActivityInjector implements a_2<UpdateAppActivity> {
    private final d.a.a_2<UpdateAppPresenter> presenterProvider;

    public UpdateAppActivityInjector(d.a.a_2<UpdateAppPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static a_2<UpdateAppActivity> create(d.a.a_2<UpdateAppPresenter> presenterProvider) {
        return new UpdateAppActivityInjector(presenterProvider);
    }

    public void injectMembers(UpdateAppActivity instance) {
        // A null instance is refused before the provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = (UpdateAppPresenter) this.presenterProvider.get();
        }
    }

}
