/*
 * Declares the ranking calls; RankPresenter sends each colId as request parameter "mid".
 */
package com.galbelix.store.provider.repository;

import com.galbelix.store.provider.dal.net.http.response.rank.RankResultResponse;
import com.galbelix.store.provider.dal.net.http.response.rank.RankTypeResponse;

import io.reactivex.Observable;

public interface RankApi {

    Observable<RankResultResponse.RankResultData> getRankResult(int colId);

    Observable<RankTypeResponse.TypeData> getRankType(int colId);

}
