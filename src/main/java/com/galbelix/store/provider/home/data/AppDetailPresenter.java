/*
 * Serves the app-detail screen: it loads detail data over HTTP, posts and stores ratings, and
 * drives download, install, open and uninstall actions. The collaborator fields are filled by
 * injection started in the constructor, so every method depends on it having run. Network calls
 * pass through checkBizSucceed, so subscribers see a business failure as an error. Download
 * actions go from operateDownload through operateApp and autoNetAppOperate to
 * autoOperateDownloadTask, which picks a step from the install and download statuses.
 */
package com.galbelix.store.provider.home.data;

import android.content.Context;

import com.dalsaria.carpo.paulwalker.EmInstallerTaskStatus;
import com.galbelix.store.provider.bll.interactor.comb.appcomb.AppDownloadComb;
import com.galbelix.store.provider.bll.interactor.event.AppUserEvaluateEvent;
import com.galbelix.store.provider.base.json.gson.GsonHolder;
import com.galbelix.store.provider.api.ApiPaths;
import com.galbelix.store.provider.request.RequestFactory;
import com.galbelix.store.provider.common.storage.db.evaluate.EvaluateStore;
import com.galbelix.store.provider.util.Md5Utils;
import com.galbelix.store.provider.util.StringUtils;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.repository.AppDetailApi;
import com.galbelix.store.provider.core.data.rx.ResponseTransformers;
import com.galbelix.store.provider.install.CarpoCreator;
import com.galbelix.store.provider.install.InstallHelper;
import com.galbelix.store.provider.module.phrike.PhrikeEntities;
import com.galbelix.store.provider.module.phrike.PhrikeManager;
import com.galbelix.store.provider.dal.db.model.AppUserEvaluate;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailDataRoot;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailEvaluateOptionItem;
import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;
import com.galbelix.store.provider.dal.net.http.response.detail.AppDetailResponse;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.galbelix.store.provider.rx.bus.EventBus;
import com.wangjiegulu.dal.request.gson.GsonConverter;

import net.http.request.core.client.holder.RequestHolder;
import io.reactivex.Observable;

public class AppDetailPresenter extends ResponseTransformers implements AppDetailApi {

    RequestFactory appDetailRepo;

    /**
     * Download task manager: autoOperateDownloadTask pauses, resumes or starts tasks on it, and
     * createDownloadComb passes it to PhrikeEntities.
     */
    PhrikeManager downloadHelper;

    /**
     * Installer gateway used for install, open, uninstall and status queries.
     */
    CarpoCreator downloadManager;

    EvaluateStore evaluateStore;

    public AppDetailPresenter() {
        // Injects this instance through the AppComponent from getPrefsRepo; the fields above stay
        // null until this call returns.
        getPrefsRepo().injectTask(this);
    }

    /**
     * Acts on the download entity's status. A completed download is installed, resumed,
     * downloading or waiting tasks are paused, paused ones resumed and idle ones started.
     * With no entity, or any other status, the comb comes back untouched.
     */
    private AppDownloadComb autoOperateDownloadTask(Context context, AppDownloadComb appDownloadComb) throws Exception {
        String value = " == autoOperateDownloadTask ==  " + appDownloadComb;
        PhrikeAppEntity appEntity = appDownloadComb.getAppEntity();
        // A comb without a download entity has nothing to act on.
        if (appEntity == null) return appDownloadComb;
        // There is no default branch, so an unlisted download status takes no action.
        switch (appEntity.getDownloadStatus()){
            case completed:
                // A finished download goes to installation rather than to the download helper.
                startDownload(context, appEntity.getDownloadId(), appEntity.getDownloadFilePath(), appEntity.getPackageName());
                break;
            case resumed:
            case downloading:
            case waiting:
                downloadHelper.pauseTask(appEntity);
                break;
            case paused:
                downloadHelper.resumeTask(appEntity);
                break;
            case idle:
                downloadHelper.startTask(appEntity);
                break;
        }
        return appDownloadComb;
    }

    /**
     * Runs the dispatch only for its side effects; operateDownload emits its own reference to the
     * comb.
     */
    private void operateApp(Context context, AppDownloadComb appDownloadComb) throws Exception {
        autoNetAppOperate(context, appDownloadComb);
    }

    //填充评分数据
    private void fillUserEvaluate(AppDetailEvaluateOptionItem entity, AppDetailEvaluateOptionItem temp) throws Exception {
        // Looks up by app id and version together. Results are written into temp, which
        // loadEvaluateOption passes as the same object as entity.
        AppUserEvaluate appUserEvaluate = evaluateStore.getEvaluate(entity.getAppId(), entity.getVersion());
        if (appUserEvaluate != null) {
            temp.setScore(appUserEvaluate.getScore());
            temp.setHasMark(true);
        } else {
            // With no stored rating, the score is reset to zero and the mark flag cleared, so
            // earlier values on temp do not carry over.
            temp.setScore(0.0f);
            temp.setHasMark(false);
        }
    }

    private void saveEvaluate(AppUserEvaluate appUserEvaluate) throws Exception {
        // Saving comes first: if save throws, no event is posted and the exception reaches the
        // caller.
        evaluateStore.save(appUserEvaluate);
        EventBus.getInstance().post(new AppUserEvaluateEvent(appUserEvaluate));
    }

    /***
     * 自动判断状态进行安装或者下载
     * 更新数据到本地并下载
     *
     * @param context
     */
    public AppDownloadComb autoNetAppOperate(Context context, AppDownloadComb appDownloadComb) throws Exception {
        String value = AppDetailPresenter.class.getName()
                + "------autoNetAppOperate-------" + appDownloadComb.appStatus;
        // notInstalled always goes to the download step. update and installed check isUninstall
        // first; if it is false, update falls back to the download step and installed opens the
        // app. Any other status does nothing, and the same comb is returned in every case.
        switch (appDownloadComb.appStatus) {
            case notInstalled:
                autoOperateDownloadTask(context, appDownloadComb);
                break;
            case update:
                if (appDownloadComb.isUninstall()) {
                    uninstallApp(context, appDownloadComb);
                }else {
                    autoOperateDownloadTask(context, appDownloadComb);
                }
                break;
            case installed:
                if (appDownloadComb.isUninstall()) {
                    uninstallApp(context, appDownloadComb);
                } else {
                  openApp(context,appDownloadComb.getPackageName());
                }
                break;
        }
        return appDownloadComb;
    }

    public void startDownload(Context context, String downloadId, String downloadFilePath, String packageName) {
        // The installer id is downloadId, or the MD5 of downloadFilePath when downloadId is empty.
        // For example, an empty id with path p gives md5(p), so the same file always maps to the
        // same id.
        downloadManager.install(context,StringUtils.isEmpty(downloadId)?Md5Utils.md5(downloadFilePath):downloadId, downloadFilePath , packageName);
    }

    public void openApp(Context context, String packageName) {
        downloadManager.openApp(context,packageName);
    }

    public void uninstallApp(Context context, AppDownloadComb appDownloadComb) {
        PhrikeAppEntity appEntity = appDownloadComb.getAppEntity();
        if (appEntity == null){
            return;
        }
        // Uses the same id rule as startDownload, so install and uninstall address the same task
        // for a given entity.
        downloadManager.uninstall(context,StringUtils.isEmpty(appEntity.getDownloadId())?Md5Utils.md5(appEntity.getDownloadFilePath()):appEntity.getDownloadId(),appEntity.getPackageName(),false);
    }

    /*
    loadAppDetail
     */
    @Override
    public Observable<AppDetailDataRoot> getAppDetail(String appId) {

        // Builds a GET to the detail path with the app id as parameter "id", a cache time of 600
        // and a Gson converter from the shared holder.
        RequestHolder request = RequestFactory.createRequest(ApiPaths.AppPaths.detailPath);
        request.setCacheTime(600);
        request.addParameter("id", appId);
        request.methodGet();
        request.setConverter(GsonConverter.create(GsonHolder.getGson()));

        // Runs on the alternate retry scheduler. Only a response that passed checkBizSucceed
        // reaches getData, so subscribers never receive the data of a failed response.
        return request.execute(AppDetailResponse.class)
                .subscribeOn(RetryRequests.getAlternateSource())
                .compose(checkBizSucceed())
                .map(AppDetailResponse::getData);
    }

    @Override
    public Observable<Boolean> postEvaluate(AppUserEvaluate appUserEvaluate) {
        // Stores the rating locally and emits true without any network request. subscribeOn moves
        // the save onto the network-error scheduler, and a save that throws ends the stream with
        // an error instead of true.
        return Observable.just(appUserEvaluate)
                .doOnNext(entity -> this.saveEvaluate(entity))
                .subscribeOn(RetryRequests.getNetworkErrorSource())
                .flatMap(entity -> Observable.just(true));
    }

    /*
    getDownloadComb
     */
    @Override
    public AppDownloadComb createDownloadComb(Integer source, String downloadId, String downloadUrl, String downloadFilePath, Long downloadFileSize, String appName, String packageName, Integer versionCode, String versionName, String appLogoUrl, String downloadMd5) throws Exception {
                 /*
                拼装种子
                 */
        AppDownloadComb appDownloadComb = new AppDownloadComb(packageName, versionCode, versionName);
        /*
                状态拼装
                 */
        PhrikeAppEntity phrikeAppEntity = PhrikeEntities.getOrCreateEntity(
                downloadHelper, source, downloadId, downloadUrl,
                downloadFilePath, downloadFileSize, appName, packageName, versionCode,
                appLogoUrl, downloadMd5, versionName);
        phrikeAppEntity.setSource(1);
        // Attaches the entity so later download actions reach it through getAppEntity.
        appDownloadComb.setAppEntity(phrikeAppEntity);
        /*
        Task
        */
        EmInstallerTaskStatus status = downloadManager.queryStatus(packageName,true);
        // An install that InstallHelper reports as running overrides the queried status, so the
        // comb is marked as installing.
        if (InstallHelper.isInstalling( packageName)) {
            status = EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING;
        }
        // STARTING sets the installing flag and IDLE sets the waiting flag; any other status
        // leaves both unset.
        if (status == EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING) {
            appDownloadComb.setInstalling(true);
        } else if (status == EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_IDLE) {
            appDownloadComb.setInstallWaiting(true);
        }
        return appDownloadComb;
    }

    /*
    中心型评分
     */
    @Override
    public Observable<Boolean> updateEvaluate(AppUserEvaluate appUserEvaluate) {
        // Posts the app id, score and getVcode value as parameters appid, score and code.
        RequestHolder request = RequestFactory.createRequest(ApiPaths.AppPaths.scoreStatPath);
        request.addParameter("appid", appUserEvaluate.getAppId());
        request.addParameter("score", appUserEvaluate.getScore());
        request.addParameter("code", appUserEvaluate.getVcode());
        request.methodPost();

        // A failed response ends the stream with an error instead of emitting false; a passing one
        // emits its isBizSucceed(true) result.
        return  request.execute(BaseHttpResponse.class)
                .subscribeOn( RetryRequests.getAlternateSource())
                .compose(checkBizSucceed())
                .map(response -> response.isBizSucceed(true));
    }

    @Override
    public Observable<AppDownloadComb> operateDownload(Context context, AppDownloadComb appDownloadComb) {
        // Emits the same comb after the dispatch runs on the network-error scheduler; if the
        // dispatch throws, the stream errors and no comb is emitted.
        return Observable.just(appDownloadComb)
                .subscribeOn(RetryRequests.getNetworkErrorSource())
                .doOnNext(entity -> this.operateApp(context, entity));
    }

    /*
    evaluateOption
     */
    @Override
    public Observable<AppDetailEvaluateOptionItem> loadEvaluateOption(AppDetailEvaluateOptionItem option) {
        // The caller's option is both the lookup source and the target, so it is changed in place
        // and then re-emitted.
        return Observable.just(option)
                .subscribeOn(RetryRequests.getNetworkErrorSource())
                .doOnNext(entity -> this.fillUserEvaluate(option, entity));
    }
}
