/*
 * Serializable event that carries one PhrikeAppEntity for a download. The entity is stored by
 * reference, and the setter can replace it on an existing event.
 */
package com.galbelix.store.provider.bll.application.configuration.phrike;

import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;

import java.io.Serializable;

public class PhrikeAppDownloadEvent implements Serializable {
    private PhrikeAppEntity appEntity;

    public PhrikeAppDownloadEvent(PhrikeAppEntity appEntity) {
        this.appEntity = appEntity;
    }

    public PhrikeAppEntity getAppEntity() {
        return appEntity;
    }

    public void setAppEntity(PhrikeAppEntity appEntity) {
        this.appEntity = appEntity;
    }
}
