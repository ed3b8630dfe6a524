/*
 * The three network calls share one chain. Each builds a GET request for its path, executes it
 * into a response class, subscribes on RetryRequests' alternate source, and then passes through
 * checkBizSucceed from ResponseTransformers. getSuggestHome writes each answer it emits to the
 * config prefs as JSON. getSuggestHomeCached reads that JSON back without a request, so it can
 * only return what an earlier getSuggestHome kept.
 */
package com.galbelix.store.provider.bll.interactor.impl;

import com.galbelix.store.provider.api.ApiPaths;
import com.galbelix.store.provider.base.json.gson.GsonHolder;
import com.galbelix.store.provider.bll.interactor.contract.BrowserInteractor;
import com.galbelix.store.provider.core.data.rx.ResponseTransformers;
import com.galbelix.store.provider.dal.net.http.entity.home.HomeUpdateEntity;
import com.galbelix.store.provider.dal.net.http.entity.home.HomeUpdateSelfResponse;
import com.galbelix.store.provider.dal.net.http.entity.suggest.ConfigResponse;
import com.galbelix.store.provider.dal.net.http.entity.suggest.SuggestHomeResponse;
import com.galbelix.store.provider.dal.prefs.SpUtil;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.request.RequestFactory;

import java.util.NoSuchElementException;

import io.reactivex.Observable;

/**
 * The suggestion cards fetched last are kept in the config prefs (SP_BROWSER_DATA), so the start
 * screen can show them before the fresh ones arrive.
 */
public class BrowserInteractorImpl extends ResponseTransformers implements BrowserInteractor {

    @Override
    public Observable<SuggestHomeResponse> getSuggestHome() {
        // The prefs write sits after checkBizSucceed in the chain, so it only sees responses that
        // step passes on. If no response gets through, the previously kept cards stay in place.
        return RequestFactory.createRequest(ApiPaths.BrowserPaths.recommendPath)
                .methodGet()
                .execute(SuggestHomeResponse.class)
                .subscribeOn(RetryRequests.getAlternateSource())
                .compose(checkBizSucceed())
                .doOnNext(response -> SpUtil.putConfigString(SpUtil.SpKey.SP_BROWSER_DATA, GsonHolder.getGson().toJson(response)));
    }

    @Override
    public Observable<ConfigResponse> getConfig() {
        // Same chain as getSuggestHome, but nothing is kept.
        return RequestFactory.createRequest(ApiPaths.BrowserPaths.configPath)
                .methodGet()
                .execute(ConfigResponse.class)
                .subscribeOn(RetryRequests.getAlternateSource())
                .compose(checkBizSucceed());
    }

    /**
     * Errors when nothing is kept yet.
     */
    @Override
    public Observable<SuggestHomeResponse> getSuggestHomeCached() {
        // fromCallable runs the read on each subscription, on the scheduler from
        // getNetworkErrorSource(), and turns any exception into onError.
        return Observable.fromCallable(() -> {
            // The empty default makes a missing key and an empty stored string lead to the same
            // error.
            String json = SpUtil.getConfigString(SpUtil.SpKey.SP_BROWSER_DATA, "");
            if (json.isEmpty()) {
                throw new NoSuchElementException("no suggestions kept");
            }
            // Both the write and the read use getGson(), so the kept JSON is parsed with the same
            // Gson configuration that wrote it.
            return GsonHolder.getGson().fromJson(json, SuggestHomeResponse.class);
        }).subscribeOn(RetryRequests.getNetworkErrorSource());
    }

    /**
     * The entity's id is null when this version is the latest.
     */
    @Override
    public Observable<HomeUpdateEntity> getHomeUpdate() {
        // The map to getData emits the payload alone. In RxJava 2 a null payload cannot be
        // emitted, so it would end the stream with an error.
        return RequestFactory.createRequest(ApiPaths.BrowserPaths.selfUpdatePath)
                .methodGet()
                .execute(HomeUpdateSelfResponse.class)
                .subscribeOn(RetryRequests.getAlternateSource())
                .compose(checkBizSucceed())
                .map(HomeUpdateSelfResponse::getData);
    }
}
