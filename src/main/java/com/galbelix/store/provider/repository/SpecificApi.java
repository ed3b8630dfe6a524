/*
 * Declares one paged call that emits SpecificCategoryData for a page index and page size.
 */
package com.galbelix.store.provider.repository;

import com.galbelix.store.provider.dal.net.http.entity.specific.SpecificCategoryData;

import io.reactivex.Observable;

public interface SpecificApi {
    /*
    get specific category
     */
    Observable<SpecificCategoryData> getSpecificCategory(int pageIndex, int pageSize);
}
