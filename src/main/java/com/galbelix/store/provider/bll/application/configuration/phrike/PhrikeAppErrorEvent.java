/*
 * Serializable error event that pairs a PhrikeAppEntity with a message text. There are no setters,
 * so both values stay as they were given to the constructor.
 */
package com.galbelix.store.provider.bll.application.configuration.phrike;

import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;

import java.io.Serializable;

public class PhrikeAppErrorEvent implements Serializable {
    private PhrikeAppEntity appEntity;
    private String message;

    public PhrikeAppErrorEvent(PhrikeAppEntity appEntity, String message) {
        this.appEntity = appEntity;
        this.message = message;
    }

    public PhrikeAppEntity getAppEntity() {
        return appEntity;
    }

    public String getMessage() {
        return message;
    }
}
