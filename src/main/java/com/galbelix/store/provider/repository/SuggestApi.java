/*
 * Declares four Observable calls. getSuggestHome and getSuggestHomeCached both emit
 * SuggestHomeResponse, getConfig emits ConfigResponse, and getHomeUpdate emits HomeUpdateEntity,
 * the same type HomeApi uses.
 */
package com.galbelix.store.provider.repository;

import com.galbelix.store.provider.dal.net.http.entity.home.HomeUpdateEntity;
import com.galbelix.store.provider.dal.net.http.entity.suggest.ConfigResponse;
import com.galbelix.store.provider.dal.net.http.entity.suggest.SuggestHomeResponse;

import io.reactivex.Observable;

public interface SuggestApi {



    Observable<SuggestHomeResponse> getSuggestHome();

    Observable<ConfigResponse> getConfig();


    Observable<SuggestHomeResponse> getSuggestHomeCached();

    /*
        更新相关
         */
    Observable<HomeUpdateEntity> getHomeUpdate();
}
