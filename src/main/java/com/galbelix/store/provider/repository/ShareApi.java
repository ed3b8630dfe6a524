/*
 * Declares two Observable calls: one emits LinkData with no input, the other emits a ShareEntity
 * for a share id.
 */
package com.galbelix.store.provider.repository;

import com.galbelix.store.provider.dal.net.http.entity.share.LinkData;
import com.galbelix.store.provider.dal.net.http.entity.share.ShareEntity;

import io.reactivex.Observable;

public interface ShareApi {
    Observable<LinkData> getShareLink();

    Observable<ShareEntity> getShare(String shareId);

}
