/*
 * Declares one call that emits a recommendation entity for the given colId string.
 */
package com.galbelix.store.provider.repository;

import com.galbelix.store.provider.dal.net.http.response.remote.OpenRecommendResponse;

import io.reactivex.Observable;

public interface RecommendApi {

    Observable<OpenRecommendResponse.RecommendEntity> getOpenRecommend(String colId);
}
