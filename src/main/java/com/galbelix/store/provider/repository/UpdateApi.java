/*
 * Declares one call that emits UpdateAppData for a package name.
 */
package com.galbelix.store.provider.repository;

import com.galbelix.store.provider.dal.net.http.entity.update.UpdateAppData;

import io.reactivex.Observable;

public interface UpdateApi {
    /*
    请求检查更新
     */
    Observable<UpdateAppData> checkAppUpdate(String packageName);
}
