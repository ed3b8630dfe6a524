/*
 * Declares home-screen calls. Four return RxJava Observables: two for common data by page index
 * and size, one for update info and one for a share link. getHomeText and isPageLoaded answer
 * synchronously.
 */
package com.galbelix.store.provider.repository;

import com.galbelix.store.provider.dal.net.http.entity.home.HomeUpdateEntity;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonDataRoot;
import com.galbelix.store.provider.dal.net.http.entity.share.LinkData;

import io.reactivex.Observable;

public interface HomeApi {
    Observable<HomeCommonDataRoot> getHomeCommonData(int pageIndex, int pageSize);

    Observable<HomeCommonDataRoot> getHomeCommonDataPage(int pageIndex, int pageSize);

    String getHomeText();

    /*
    update
     */
    Observable<HomeUpdateEntity> getHomeUpdate();

    boolean isPageLoaded(int pageIndex, int pageSize);

    /*
    share
     */
    Observable<LinkData> getShareLink();
}
