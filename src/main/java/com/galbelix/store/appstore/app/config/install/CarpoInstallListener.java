/*
 * Receives install and uninstall callbacks from the installer library. It turns them into
 * CarpoEvent posts on the app's EventBus and into Spider analytics reports. Most callbacks post a
 * CarpoEvent for the stage: START, WAITING, SUCCESS, FAILURE or CANCEL. Where an isInstall flag is
 * given, it chooses between INSTALL and UNINSTALL. Install success runs asynchronously: the task
 * is removed from PhrikeManager, and a second later the success event is posted and "installed" or
 * "updated" is reported. Failures also post a UMCustomExceptionEvent. Uninstall success only
 * reports "uninstalled" and posts no CarpoEvent.
 */
package com.galbelix.store.appstore.app.config.install;

import com.dalsaria.carpo.paulwalker.InstallerListener;
import com.dalsaria.carpo.result.EmInstallerFailedType;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.provider.module.phrike.PhrikeManager;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.bll.application.configuration.carpo.CarpoEvent;
import com.galbelix.store.provider.bll.application.configuration.carpo.EmCarpoEventResultType;
import com.galbelix.store.provider.bll.application.configuration.carpo.EmCarpoEventType;
import com.galbelix.store.provider.bll.interactor.event.UMCustomExceptionEvent;
import com.galbelix.store.provider.rx.bus.EventBus;
import com.galbelix.store.provider.rx.compat.CompatObserver;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CarpoInstallListener implements InstallerListener {

    public CarpoInstallListener() {
    }

    @Override
    public void onInstallSuccess(String taskId, final String packageName, String filePath,
                                 final boolean isUpdate) {
        String message = "onInstall-taskID:" + taskId + "\nfilePath:" + filePath + "\nisUpdate:" + isUpdate;
        // A single dummy emission carries the work onto the scheduler from RetryRequests.
        // delay(long, TimeUnit) then moves delivery to RxJava's computation scheduler, so
        // onCompatNext runs on that thread about one second later.
        Observable.just("").subscribeOn(RetryRequests.getNetworkErrorSource())
                .doOnNext(o -> {
                    // Runs before the delay, so the task is already gone from PhrikeManager when
                    // subscribers see the success event.
                    PhrikeManager.getInstance().removeTask(taskId);
                    String installedMessage = "安装完成的包为：---" + packageName;
                }).delay(1, TimeUnit.SECONDS)
                .subscribe(new CompatObserver<String>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                    }

                    @Override
                    public void onCompatNext(String o) {
                        // Any exception from posting or reporting is printed and swallowed here,
                        // so it never reaches the observer's error path.
                        try {
                            EventBus.getInstance().post(new CarpoEvent(packageName, EmCarpoEventType.INSTALL,
                                    EmCarpoEventResultType.SUCCESS));
                            // isUpdate true reports "updated"; false reports "installed".
                            if (isUpdate) {
                                reportAppAction("updated",packageName);
                            }else {
                                reportAppAction("installed",packageName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String statusMessage = "更新安装状态为true：---" + packageName;
                    }
                });
    }

    @Override
    public void onInstallFailed(String taskId, final String packageName, final boolean isInstall,
                                EmInstallerFailedType failedType, String errMsg) {
        String message = "onInstallerFailure-taskID:" + taskId + "\npackageName:" + packageName
                + "\nEmInstallerFailedType:" + failedType
                + "\nerrMsg:" + errMsg;
        // isInstall false turns this into an UNINSTALL failure. errMsg travels with the event in
        // both cases.
        EventBus.getInstance().post(new CarpoEvent(packageName, isInstall ? EmCarpoEventType
                .INSTALL : EmCarpoEventType.UNINSTALL, EmCarpoEventResultType.FAILURE,
                errMsg));

        // Posted for install and uninstall failures alike, always under the "install_error" tag
        // with the package name.
        EventBus.getInstance().post(new UMCustomExceptionEvent("install_error", errMsg, packageName));
    }

    @Override
    public void onInstallCancelled(String taskId, String packageName) {
        String message = "onCancelInstll-taskId:" + taskId + "\npackageName:" + packageName;
        // Always tagged INSTALL; uninstall cancellations arrive through onUninstallCancelled
        // instead.
        EventBus.getInstance().post(new CarpoEvent(packageName, EmCarpoEventType.INSTALL,
                EmCarpoEventResultType.CANCEL));
    }

    @Override
    public void onTaskStarted(String taskId, String packageName, boolean isInstall) {
        String message = "onInstallerExecing-taskId:" + taskId + "\npackageName:" + packageName + "\nisInstall:" +
                isInstall;
        EventBus.getInstance().post(new CarpoEvent(packageName, isInstall ? EmCarpoEventType
                .INSTALL : EmCarpoEventType.UNINSTALL, EmCarpoEventResultType.START));
    }

    @Override
    public void onUninstallSuccess(String taskId, String packageName) {
        String message = "onUninstall-taskId:" + taskId + "\npackageName:" + packageName;
        // Uninstall success reaches subscribers only through this analytics report, not as a
        // CarpoEvent.
        reportAppAction("uninstalled",packageName);
    }

    @Override
    public void onUninstallCancelled(String taskId, String packageName) {
        String message = "onCancelUninstall-taskId:" + taskId + "\npackageName:" + packageName;
        EventBus.getInstance().post(new CarpoEvent(packageName, EmCarpoEventType.UNINSTALL,
                EmCarpoEventResultType.CANCEL));
    }

    @Override
    public void onTaskWaiting(String taskId, String packageName, boolean isInstall) {
        String message = "onInstallerWaiting-taskId:" + taskId + "\npackageName:" + packageName + "\nisInstall:" +
                isInstall;
        String waitingMessage = "安装库监听:安装等待中。。。---" + packageName;
        EventBus.getInstance().post(new CarpoEvent(packageName, isInstall ? EmCarpoEventType
                .INSTALL : EmCarpoEventType.UNINSTALL, EmCarpoEventResultType.WAITING));
    }

    /**
     * Sends one dbstore_app_action event for the package, with function fixed to "app" and action
     * set to the given verb.
     */
    private void reportAppAction(String action, String packageName){
        SpiderBuild builder = SpiderBuild.builder();
        //页面名
        builder.param("model", "dbstore_app_action");
        //模块名
        builder.param("function", "app");
        builder.param("packagename", packageName);
        builder.param("action", action);
        SpiderBuildReporter.getInstance().submitBuild(builder);
    }

}
