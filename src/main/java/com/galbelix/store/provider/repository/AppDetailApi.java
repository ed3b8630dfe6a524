/*
 * Declares the detail-screen contract that AppDetailPresenter implements. Most calls return RxJava
 * Observables, while createDownloadComb builds its result synchronously and may throw.
 */
package com.galbelix.store.provider.repository;

import android.content.Context;

import com.galbelix.store.provider.bll.interactor.comb.appcomb.AppDownloadComb;
import com.galbelix.store.provider.dal.db.model.AppUserEvaluate;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailDataRoot;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailEvaluateOptionItem;

import io.reactivex.Observable;

public interface AppDetailApi {

    /*
    loadAppDetail
     */
    Observable<AppDetailDataRoot> getAppDetail(String appId);

    /*
    evaluateOption
     */
    Observable<AppDetailEvaluateOptionItem> loadEvaluateOption(AppDetailEvaluateOptionItem option );

    /**
     * In AppDetailPresenter, this emits the given comb after the download, install, open or
     * uninstall step chosen from its statuses, or errors if that step throws.
     */
    Observable<AppDownloadComb> operateDownload(Context context, AppDownloadComb appDownloadComb);

    /*
    中心型评分
    */
    Observable<Boolean> updateEvaluate(AppUserEvaluate appUserEvaluate);

    /*
    getDownloadComb
     */
    AppDownloadComb createDownloadComb(Integer source, String downloadId, String downloadUrl, String downloadFilePath, Long downloadFileSize, String appName, String packageName, Integer versionCode, String versionName, String appLogoUrl, String downloadMd5) throws Exception;

    /*
    localScore
     */
    Observable<Boolean> postEvaluate(AppUserEvaluate appUserEvaluate);
}
