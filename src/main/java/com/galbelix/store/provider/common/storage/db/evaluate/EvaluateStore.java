package com.galbelix.store.provider.common.storage.db.evaluate;

import com.galbelix.store.provider.dal.db.model.AppUserEvaluate;

/**
 * The user's ratings, kept on the device.
 */
public interface EvaluateStore {

    /**
     * The rating of that version of the app, or null when there is none.
     */
    AppUserEvaluate getEvaluate(int appId, long version) throws Exception;

    /**
     * Keeps the rating; it replaces the app's earlier one.
     */
    void save(AppUserEvaluate appUserEvaluate) throws Exception;
}
