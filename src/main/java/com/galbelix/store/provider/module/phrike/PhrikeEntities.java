/*
 * Builds PhrikeAppEntity download records and decides whether a stored record can be reused.
 * getOrCreateEntity looks up the app id through getValidEntity and, if that gives nothing, falls
 * back to createEntity, which delegates to buildEntity with no extra info. A stored entity counts
 * as current when its version code is at least the requested one. An older stored task is deleted.
 * A missing entity or any DownloadException yields null, so a manager that was never initialised
 * leads to a freshly built entity instead of a failure.
 */
package com.galbelix.store.provider.module.phrike;

import com.galbelix.store.provider.bll.inject.phrike.exception.DownloadException;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;

public class PhrikeEntities {

    /**
     * Same as buildEntity, with extraInfo passed as null.
     */
    public static PhrikeAppEntity createEntity(Integer appId,
                                               String downloadUrl1,
                                               String downloadUrl2,
                                               String downloadUrl3,
                                               Long totalLength,
                                               String md5,
                                               String packageName,
                                               Integer versionCode,
                                               String appName,
                                               String icon,
                                               String versionName) {
        return buildEntity(appId, downloadUrl1, downloadUrl2, downloadUrl3, totalLength, md5, null, packageName, versionCode, appName, icon, versionName);
    }

    /**
     * The numeric app id becomes its decimal string, which is the key form PhrikeManager lookups
     * take: 42 becomes "42", and a null id becomes "null".
     */
    public static PhrikeAppEntity buildEntity(Integer appId,
                                              String downloadUrl1,
                                              String downloadUrl2,
                                              String downloadUrl3,
                                              Long totalLength,
                                              String md5,
                                              String extraInfo,
                                              String packageName,
                                              Integer versionCode,
                                              String appName,
                                              String icon,
                                              String versionName) {
        return new PhrikeAppEntity(String.valueOf(appId),
                downloadUrl1,
                downloadUrl2,
                downloadUrl3,
                totalLength,
                md5,
                extraInfo,
                packageName,
                versionCode,
                appName,
                icon,
                versionName);
    }

    /**
     * Returns the stored entity only when its version code is at least versionCode. For a stored
     * version 5, a request for 5 or 3 returns it; a request for 6 deletes the stored task and
     * returns null so the caller can build a newer one.
     */
    public static PhrikeAppEntity getValidEntity(PhrikeManager entityManager, String appId, int versionCode) {
        try {
            PhrikeAppEntity appEntity = entityManager.getEntity(appId);
            if (appEntity == null) {
                return null;
            }
            if (appEntity.getVersionCode() >= versionCode) {
                return appEntity;
            }
            // If deleting fails, the catch below still returns null.
            entityManager.removeTask(appId);
            return null;
        } catch (DownloadException e) {
            return null;
        }
    }

    public static PhrikeAppEntity getOrCreateEntity(PhrikeManager entityManager,
                                                    Integer appId,
                                                    String downloadUrl1,
                                                    String downloadUrl2,
                                                    String downloadUrl3,
                                                    Long totalLength,
                                                    String md5,
                                                    String packageName,
                                                    Integer versionCode,
                                                    String appName,
                                                    String icon,
                                                    String versionName) {

        // versionCode is unboxed to int here, so a null versionCode throws NullPointerException
        // before any lookup.
        PhrikeAppEntity appEntity = getValidEntity(entityManager, String.valueOf(appId), versionCode);

        // A newly built entity carries no extraInfo.
        return appEntity == null ? createEntity(appId, downloadUrl1, downloadUrl2, downloadUrl3, totalLength, md5,packageName, versionCode, appName, icon, versionName) : appEntity;
    }
}
