/*
 * Wraps one AppUserEvaluate record as a serializable event payload; the record is fixed in the
 * constructor and only read back through the getter.
 */
package com.galbelix.store.provider.bll.interactor.event;

import com.galbelix.store.provider.dal.db.model.AppUserEvaluate;

import java.io.Serializable;

public class AppUserEvaluateEvent implements Serializable {

    private final AppUserEvaluate appUserEvaluate;

    public AppUserEvaluateEvent(AppUserEvaluate appUserEvaluate) {
        this.appUserEvaluate = appUserEvaluate;
    }

    public AppUserEvaluate getAppUserEvaluate() {
        return appUserEvaluate;
    }
}
