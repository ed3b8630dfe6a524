/*
 * Turns the phrike library's download callbacks into a per-download PhrikeAppExEntity record,
 * sends that record through reportDownloadInfo to SpiderRepository, and posts EventBus events for
 * the UI. The record is created and attached in onDownloadCanceled. Most other callbacks read it
 * through getExEntity(), and a missing record there fails inside a try block that only prints the
 * exception. onProgress handles a finished file: it submits a "downloaded" tracking build and
 * schedules an install 300 ms later. The two fields are shared by every download this listener
 * receives.
 */
package com.galbelix.store.appstore.download.listener;

import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.dalsaria.phrike.aidl.listener.DownloadListener;
import com.dalsaria.phrike.config.DownloadConfig;
import com.flurry.android.FlurryAgent;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.SpiderRepository;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.provider.bll.application.configuration.phrike.PhrikeAppDownloadEvent;
import com.galbelix.store.provider.bll.application.configuration.phrike.PhrikeAppErrorEvent;
import com.galbelix.store.provider.bll.interactor.event.UMCustomExceptionEvent;
import com.galbelix.store.provider.util.StringUtils;
import com.galbelix.store.provider.config.AppConfig;
import com.galbelix.store.provider.core.app.download.DownloadPackageHelper;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.install.CarpoCreator;
import com.galbelix.store.provider.home.data.ShareRemoteImpl;
import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.galbelix.store.provider.dal.phrike.PhrikeAppExEntity;
import com.galbelix.store.provider.rx.bus.EventBus;
import com.galbelix.store.provider.rx.compat.CompatObserver;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives callbacks from the phrike download library, keeps each PhrikeAppEntity's
 * PhrikeAppExEntity status record up to date, reports it through SpiderRepository and posts EventBus
 * events for the UI.
 */
public class PhrikeDownloadListener implements DownloadListener {
    /**
     * Time in ms of the last PhrikeAppDownloadEvent posted by onDownloadComplete. One value covers
     * all downloads, so a recent post for one entity can also hold back another entity's update
     * within 100 ms.
     */
    private long lastUpdateTime;
    /**
     * Filled lazily in onDownloadFailed by reading the download library's directory through
     * reflection, then reused; it is read again only while StringUtils.isEmpty reports it empty.
     */
    private String cachedToken;

    /**
     * Asks ShareRemoteImpl for the QR link of this download id. The work runs on RetryRequests'
     * alternate scheduler and is observed on EventBusHelper's scheduler, so the method returns
     * before the request completes. It is called only from trackDownloadEvent, for sources other
     * than 1, 2 and 4.
     */
    private void sendDownloadReport(String downloadId) {
        new ShareRemoteImpl().fetchQrLink(downloadId)
                .subscribeOn(RetryRequests.getAlternateSource())
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new CompatObserver<BaseHttpResponse>() {
                    @Override
                    public void onCompatNext(BaseHttpResponse baseHttpResponse) {
                        String code = "" + baseHttpResponse.getCode();
                    }

                    @Override
                    public void handleSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * Builds a "dbstore_app_action" SpiderBuild with the app's identity and source, then submits
     * it. Sources map to app_from as follows: 1 or 2 give "1", 4 gives "3", and any other value
     * gives "2" and also triggers sendDownloadReport. For example, source 3 logs the Flurry event
     * "SharingCode_Download_Finish", sets app_from "2", requests the QR link and submits the
     * build.
     */
    private void trackDownloadEvent(String action, String packageName, String app_name, String md5, int source, String downloadId) {
        SpiderBuild spider = SpiderBuild.builder();
        spider.param("model", "dbstore_app_action");
        spider.param("function", "app");
        spider.param("action", action);
        spider.param("packagename", packageName);
        spider.param("app_name", app_name);
        spider.param("md5", md5);
        spider.param("source", String.valueOf(source));

        // Only sources 1 and 3 produce a Flurry event; sources 2 and 4 send only the spider build.
        if (source == 1) {
            FlurryAgent.logEvent("Detail_Download_Finish");
        } else if (source == 3) {
            FlurryAgent.logEvent("SharingCode_Download_Finish");
        }

        if (source != 1 && source != 2) {
            if (source == 4) {
                spider.param("app_from", "3");
            } else {
                spider.param("app_from", "2");
                // Exceptions raised while setting up the QR-link request are printed, so the
                // spider build below is still submitted.
                try {
                    sendDownloadReport(downloadId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            spider.param("app_from", "1");
        }
        SpiderBuildReporter.getInstance().submitBuild(spider);
    }

    @Override
    public void onDownloadStart(DownloadEntityParent downloadEntry) {
        String message = "onPhrikeConnect = " + downloadEntry.toString();
    }

    @Override
    public void onDownloadError(DownloadEntityParent downloadEntry, String errorMessage) {
        String message = "onPhrikeLog = " + downloadEntry.toString() + "\n" + "message = " + errorMessage;
    }

    /**
     * Posts a download event, then marks the record as failed with statusCode -1, downFinalStatus
     * 3 and the fixed message "onPhrikeNoSpace", and reports it.
     */
    @Override
    public void onDownloadPaused(DownloadEntityParent downloadEntry) {
        // The EventBus post below casts directly, so a null entry has to return first.
        if (downloadEntry == null) return;
        String message = "onPhrikeNoSpace = " + downloadEntry.toString();
        EventBus.getInstance().post(new PhrikeAppDownloadEvent((PhrikeAppEntity) downloadEntry));
        try {
            if (downloadEntry instanceof PhrikeAppEntity) {
                PhrikeAppEntity phrikeAppEntity = (PhrikeAppEntity) downloadEntry;
                PhrikeAppExEntity exEntity = phrikeAppEntity.getExEntity();
                exEntity.statusCode = -1;
                exEntity.downInfo.endDownTime = System.currentTimeMillis();
                // Duration since the record's start. For example, a start of 10_000 and an end of
                // 12_500 give a totalTime of 2_500 ms.
                exEntity.downInfo.totalTime = exEntity.downInfo.endDownTime - exEntity.downInfo.startDownTime;
                exEntity.downInfo.downFinalStatus = 3;
                exEntity.downInfo.downProgress = phrikeAppEntity.getDownloadProgress();
                exEntity.downInfo.updateTime = System.currentTimeMillis();
                exEntity.errorMessage = "onPhrikeNoSpace";
                reportDownloadInfo(exEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new status record for the entity with statusCode 1 and downFinalStatus 0. It copies
     * the id, package, version, md5, the three download URLs and the total length into ApkInfo,
     * and stamps the start and update times with the current time.
     */
    @Override
    public void onDownloadCanceled(DownloadEntityParent downloadEntry) {
        // 开始下载
        boolean phriketaskNullable = downloadEntry instanceof PhrikeAppEntity;
        String downloadId = downloadEntry.getDownloadId();
        String message = PhrikeDownloadListener.class.getName() + "-------------开始下载: " + downloadId;

        try {
            if (downloadEntry instanceof PhrikeAppEntity) {
                PhrikeAppEntity entity = (PhrikeAppEntity) downloadEntry;
                // A fresh record is created on each call, so values left from an earlier attempt
                // (end time, try count, error message) do not carry over.
                PhrikeAppExEntity exEntity = new PhrikeAppExEntity();
                exEntity.statusCode = 1;
                PhrikeAppExEntity.ApkInfo apkInfo = new PhrikeAppExEntity.ApkInfo();
                apkInfo.appId = entity.getDownloadId();
                apkInfo.packageName = entity.getPackageName();
                apkInfo.version = entity.getVersionName();
                apkInfo.md5Str = entity.getMd5();
                apkInfo.downUrl0 = entity.getDownloadUrl();
                apkInfo.downUrl1 = entity.getDownloadReUrl1();
                apkInfo.downUrl2 = entity.getDownloadReUrl2();
                apkInfo.contentLength = entity.getTotalLength();
                exEntity.apkInfo = apkInfo;

                PhrikeAppExEntity.DownInfo downInfo = new PhrikeAppExEntity.DownInfo();
                downInfo.startDownTime = System.currentTimeMillis();
                downInfo.downFinalStatus = 0;
                downInfo.downProgress = entity.getDownloadProgress();
                downInfo.updateTime = System.currentTimeMillis();
                exEntity.downInfo = downInfo;
                // Attaching the record to the entity is what lets the later callbacks find it
                // through getExEntity().
                entity.setExEntity(exEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a PhrikeAppErrorEvent and a "download_error" UMCustomExceptionEvent carrying the
     * message, then marks the record as failed (statusCode -1, downFinalStatus 3), keeps the
     * message and reports the record.
     */
    @Override
    public void onDownloadSuccess(DownloadEntityParent downloadEntry, final String errorMessage) {
        String message = "onPhrikeException = " + downloadEntry.toString() + "\n" + "e = " + errorMessage;

        // This cast and the two posts sit outside the try block, so the events go out before the
        // record is touched.
        PhrikeAppEntity phrikeAppEntity = (PhrikeAppEntity) downloadEntry;
        EventBus.getInstance().post(new PhrikeAppErrorEvent(phrikeAppEntity, "onPhrikeException = " + errorMessage));
        EventBus.getInstance().post(new UMCustomExceptionEvent("download_error", "onPhrikeException downloadEntry = " + downloadEntry + " exception = " + errorMessage, phrikeAppEntity.getPackageName()));

        try {
            if (downloadEntry instanceof PhrikeAppEntity) {
                PhrikeAppEntity phrikeAppEntity1 = (PhrikeAppEntity) downloadEntry;
                PhrikeAppExEntity exEntity = phrikeAppEntity1.getExEntity();
                exEntity.statusCode = -1;
                exEntity.downInfo.endDownTime = System.currentTimeMillis();
                exEntity.downInfo.totalTime = exEntity.downInfo.endDownTime - exEntity.downInfo.startDownTime;
                exEntity.downInfo.downFinalStatus = 3;
                exEntity.downInfo.downProgress = phrikeAppEntity1.getDownloadProgress();
                exEntity.downInfo.updateTime = System.currentTimeMillis();
                exEntity.errorMessage = errorMessage;
                reportDownloadInfo(exEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the library's text message and updates the record from it. A "download start" message
     * resets the record without reporting. A finish or success message is reported as
     * downFinalStatus 2 and any other message as 3. After a report, the record is reset for the
     * next attempt.
     */
    @Override
    public void onDownloadFailed(DownloadEntityParent downloadEntry, final String errorMessage) {
        String message = "onPhrikeTrace = " + downloadEntry.toString() + "\n" + "message = " + errorMessage;
        try {
            // Read the download library's private download directory once; messages containing it
            // (target file and URL traces) are skipped
            if (StringUtils.isEmpty(cachedToken)) {
                // Calls DownloadConfig's private resolveDownloadDir through reflection on the
                // singleton. A reflection failure goes to the outer catch, and the message is then
                // left unprocessed.
                DownloadConfig config = DownloadConfig.getInstance();
                Method fMethod = DownloadConfig.class.getDeclaredMethod("resolveDownloadDir");
                fMethod.setAccessible(true);
                cachedToken = (String) fMethod.invoke(config);
            }

            if (errorMessage.contains(cachedToken)) {
                return;
            }
            PhrikeAppEntity phrikeAppEntity = (PhrikeAppEntity) downloadEntry;
            PhrikeAppExEntity exEntity = phrikeAppEntity.getExEntity();

            // Captures exactly one digit after "TRY_TIMES: ". For example, "TRY_TIMES: 3" gives 3,
            // "TRY_TIMES: 12" gives 1, and a message without the marker leaves tryTimes at 0.
            Pattern p = Pattern.compile("TRY_TIMES: ([\\d])");
            Matcher m = p.matcher(errorMessage);
            int tryTimes = 0;
            if (m.find()) {
                tryTimes = Integer.parseInt(m.group(1));
            }
            exEntity.downInfo.tryTimes = tryTimes;
            // A new attempt starts timing from now. The method returns here, so nothing is
            // reported for the start message.
            if (errorMessage.contains("download start")) {
                exEntity.statusCode = 1;
                exEntity.downInfo.startDownTime = System.currentTimeMillis();
                exEntity.downInfo.endDownTime = 0L;
                exEntity.downInfo.totalTime = 0L;
                exEntity.downInfo.downFinalStatus = 0;
                exEntity.errorMessage = "";
                return;
            }
            // "downloading finish" or "download success" is reported as status 2. Any other message
            // counts as a failure.
            if (errorMessage.contains("downloading finish") || errorMessage.contains("download success")) {
                exEntity.statusCode = 1;
                exEntity.downInfo.downFinalStatus = 2;
            } else {
                exEntity.statusCode = -1;
                exEntity.downInfo.downFinalStatus = 3;
            }
            exEntity.errorMessage = errorMessage;
            exEntity.downInfo.endDownTime = System.currentTimeMillis();
            exEntity.downInfo.downProgress = phrikeAppEntity.getDownloadProgress();
            exEntity.downInfo.totalTime = exEntity.downInfo.endDownTime - exEntity.downInfo.startDownTime;
            reportDownloadInfo(exEntity);
            // Once reported, the record is put back into a running state: try count 0, start and
            // update times set to now, end and total cleared. The next outcome is then timed from
            // this point.
            exEntity.statusCode = 1;
            exEntity.downInfo.tryTimes = 0;
            exEntity.downInfo.startDownTime = System.currentTimeMillis();
            exEntity.downInfo.updateTime = System.currentTimeMillis();
            exEntity.downInfo.endDownTime = 0L;
            exEntity.downInfo.totalTime = 0L;
            exEntity.downInfo.downFinalStatus = 0;
            exEntity.errorMessage = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same failure path as onDownloadSuccess, but both event texts are prefixed
     * "onPhrikeIOException". The record is marked statusCode -1, downFinalStatus 3, and reported
     * with the given message.
     */
    @Override
    public void onInstallStart(DownloadEntityParent downloadEntry, final String errorMessage) {
        String message = "onPhrikeIOException = " + downloadEntry.toString() + "\n" + "e = " + errorMessage;
        PhrikeAppEntity phrikeAppEntity = (PhrikeAppEntity) downloadEntry;
        EventBus.getInstance().post(new PhrikeAppErrorEvent(phrikeAppEntity, "onPhrikeIOException = " + errorMessage));
        EventBus.getInstance().post(new UMCustomExceptionEvent("download_error",
                "onPhrikeIOException downloadEntry = " + downloadEntry + " exception = " + errorMessage,
                phrikeAppEntity.getPackageName()));

        try {
            if (downloadEntry instanceof PhrikeAppEntity) {
                PhrikeAppEntity phrikeAppEntity1 = (PhrikeAppEntity) downloadEntry;
                PhrikeAppExEntity exEntity = phrikeAppEntity1.getExEntity();
                exEntity.statusCode = -1;
                exEntity.downInfo.endDownTime = System.currentTimeMillis();
                exEntity.downInfo.totalTime = exEntity.downInfo.endDownTime - exEntity.downInfo.startDownTime;
                exEntity.downInfo.downFinalStatus = 3;
                exEntity.downInfo.downProgress = phrikeAppEntity1.getDownloadProgress();
                exEntity.downInfo.updateTime = System.currentTimeMillis();
                exEntity.errorMessage = errorMessage;
                reportDownloadInfo(exEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The progress argument is not read. The package is removed from DownloadPackageHelper and a
     * "downloaded" tracking build is submitted. If the entry has a file path, an install is
     * scheduled 300 ms later.
     */
    @Override
    public void onProgress(DownloadEntityParent downloadEntry, int progress) {
        String downloadId = downloadEntry.getDownloadId();
        boolean nullable = downloadEntry instanceof PhrikeAppEntity;
        if (nullable) {
            DownloadPackageHelper.remove(((PhrikeAppEntity) downloadEntry).getPackageName());
        }
        if (nullable) {
            PhrikeAppEntity app = (PhrikeAppEntity) downloadEntry;
            trackDownloadEvent("downloaded", app.getPackageName(), app.getAppName(), app.getMd5(), app.getSource(), downloadEntry.getDownloadId());
        }

        if (!StringUtils.isEmpty(downloadEntry.getDownloadFilePath())) {
            // The package name is computed before the timer, so the callback uses it as it was at
            // this point. It is null when the entry is not a PhrikeAppEntity.
            String packageName = nullable ? ((PhrikeAppEntity) downloadEntry).getPackageName() : null;
            Observable.timer(300L, TimeUnit.MILLISECONDS).subscribe(new CompatObserver<Long>() {
                @Override
                public void onCompatNext(Long tick) {
                    // BaseActivity.paused is read when the timer fires, not when onProgress ran,
                    // so the state 300 ms later chooses between trySilentInstall and install.
                    if (BaseActivity.paused) {
                        CarpoCreator.getInstance().trySilentInstall(AppConfig.getInstance().getApplication(), downloadEntry.getDownloadFilePath(), packageName);
                    } else {
                        CarpoCreator.getInstance().install(AppConfig.getInstance().getApplication()
                                , downloadEntry.getDownloadId(), downloadEntry.getDownloadFilePath(), packageName);
                    }
                }

                @Override
                public void handleSubscribe(Disposable disposable) {

                }
            });
            String message = PhrikeDownloadListener.class.getName() + "-----------------下载完成: " + downloadId;
        }
    }

    /**
     * First updates the status record: a pause is reported once, and a record with no update for
     * longer than AppConfig's timeout is reported as downFinalStatus 2. Then a
     * PhrikeAppDownloadEvent is posted unless throttled. The paused branch returns early, so no
     * event is posted for that call.
     */
    @Override
    public void onDownloadComplete(DownloadEntityParent downloadEntry) {
        if (downloadEntry == null) return;

        String message = "onPhrikeUpdate = " + downloadEntry.toString();

        try {
            if (downloadEntry instanceof PhrikeAppEntity) {
                PhrikeAppEntity phrikeAppEntity = (PhrikeAppEntity) downloadEntry;
                PhrikeAppExEntity exEntity = phrikeAppEntity.getExEntity();
                if (exEntity != null && exEntity.downInfo != null) {
                    // The downFinalStatus != 1 check makes repeated updates while paused report
                    // the pause only once.
                    if (phrikeAppEntity.isPaused() && exEntity.downInfo.downFinalStatus != 1) {
                        exEntity.downInfo.downFinalStatus = 1;
                        exEntity.downInfo.downProgress = phrikeAppEntity.getDownloadProgress();
                        exEntity.downInfo.endDownTime = System.currentTimeMillis();
                        exEntity.downInfo.totalTime = exEntity.downInfo.endDownTime - exEntity.downInfo.startDownTime;
                        exEntity.downInfo.updateTime = System.currentTimeMillis();
                        reportDownloadInfo(exEntity);
                        return;
                    }
                    // Time since the record's last update. For example, with a configured timeout
                    // of 30_000 and an updateTime 40_000 ms ago, the record is reported with
                    // downFinalStatus 2.
                    long timeout = System.currentTimeMillis() - exEntity.downInfo.updateTime;
                    long setOfTimeout = AppConfig.getInstance().getTimeout();
                    if (timeout > setOfTimeout) {
                        exEntity.downInfo.downFinalStatus = 2;
                        exEntity.downInfo.downProgress = phrikeAppEntity.getDownloadProgress();
                        exEntity.downInfo.endDownTime = System.currentTimeMillis();
                        exEntity.downInfo.totalTime = exEntity.downInfo.endDownTime - exEntity.downInfo.startDownTime;
                        reportDownloadInfo(exEntity);
                        // Refreshing updateTime after the report means the next timeout report
                        // needs another full interval without updates.
                        exEntity.downInfo.updateTime = System.currentTimeMillis();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Throttle update events while a download is still running
        if (System.currentTimeMillis() - lastUpdateTime < 100L
                && !downloadEntry.getCurrentLength().equals(downloadEntry.getTotalLength())
                && downloadEntry.getDownloadStatus() == DownloadStatus.downloading) {
            return;
        }
        lastUpdateTime = System.currentTimeMillis();
        EventBus.getInstance().post(new PhrikeAppDownloadEvent((PhrikeAppEntity) downloadEntry));
    }

    /**
     * Sends the record through SpiderRepository.reportAppStatus on RetryRequests' alternate
     * scheduler and observes on EventBusHelper's scheduler. It returns at once, and no result
     * reaches the caller.
     */
    public void reportDownloadInfo(final PhrikeAppExEntity statusEntity) {
        SpiderRepository.getInstance().reportAppStatus(statusEntity)
                .subscribeOn(RetryRequests.getAlternateSource())
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new CompatObserver<BaseHttpResponse>() {
                    @Override
                    public void onCompatNext(BaseHttpResponse baseHttpResponse) {
                        String code = "" + baseHttpResponse.getCode();
                    }

                    @Override
                    public void handleSubscribe(Disposable disposable) {

                    }
                });
    }
}
