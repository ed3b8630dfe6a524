/*
 * Loads the completed downloads whose APK files still exist and hands them to an ApkView. loadData
 * shows a loading message and emits once. It builds the list inside map on the RetryRequests
 * alternate scheduler, then switches to the EventBusHelper scheduler. Loading is hidden through
 * CompatTransforms.applyAction, and the result goes to showApkList or the error to showMessage.
 * Each subscription is handed to the base controller through addDisposable. The view is reached
 * through viewRef.get() at every use.
 */
package com.galbelix.store.appstore.ui.apk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dalsaria.mvparchitecture.presenter.MvpPresenter;
import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.galbelix.store.appstore.base2.BaseDisposableController;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.provider.bll.inject.phrike.exception.DownloadException;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.module.phrike.PhrikeManager;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.galbelix.store.provider.rx.compat.CompatObserver;
import com.galbelix.store.provider.rx.compat.CompatTransforms;
import com.galbelix.store.provider.support.bridge.compat.subscriber.RxCompatException;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ApkPresenter extends BaseDisposableController implements MvpPresenter {

    /**
     * Weak reference, so the presenter does not keep the view alive.
     */
    private WeakReference<ApkView> viewRef;

    public ApkPresenter(MvpView view) {
        // The cast fails with ClassCastException unless the supplied MvpView is an ApkView.
        this.viewRef = new WeakReference<>((ApkView) view);
    }

    /**
     * Runs inside map on the background scheduler. The emitted string arrives as the argument, and
     * the list comes from buildApkList.
     */
    private List<ApkBean> loadApks(String version) throws Exception {
        return buildApkList();
    }

    /**
     * Passed to CompatTransforms.applyAction in loadData.
     */
    private void hideLoading(){
        viewRef.get().hideLoading();
    }
    /**
     * Reads the version name from the APK archive itself rather than from the download record. Any
     * exception, including an archive PackageManager cannot parse, leaves the result as the empty
     * string.
     */
    private String getVersionName(String apkPath) {
        File file = new File(apkPath);
        String versionName = "";
        try {
            Context context = viewRef.get().getContext();
            PackageManager pm = context.getPackageManager();
            // 返回包含在给定APK归档文件中的应用程序信息。
            PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(),
                    PackageManager.GET_ACTIVITIES);
            // 得到应用程序的版本号
            versionName = packageInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Keeps only records whose file is still on disk and with the completed status. If reading the
     * records throws DownloadException, the entries collected so far are returned, possibly none.
     */
    private List<ApkBean> buildApkList() {
        List<ApkBean> apkList = new ArrayList<ApkBean>();
        try {
            List<PhrikeAppEntity> apps = PhrikeManager.getInstance().getAllEntities();
            for (PhrikeAppEntity app : apps) {
                // The empty-path check runs before any File is built from the path.
                if (!TextUtils.isEmpty(app.getDownloadFilePath()) && new File(app.getDownloadFilePath()).exists()) {
                    if (app.getDownloadStatus() == DownloadStatus.completed) {
                        ApkBean apk = new ApkBean();
                        apk.setDownId(app.getDownloadId());
                        apk.setIcon(app.getIcon());
                        apk.setMd5(app.getMd5());
                        // Parses the archive once per kept entry, so load time grows with the
                        // number of completed downloads.
                        apk.setVersionName(getVersionName(app.getDownloadFilePath()));
                        apk.setName(app.getAppName());
                        apk.setPackname(app.getPackageName());
                        apk.setDownFilePath(app.getDownloadFilePath());
                        apk.setPhrikeAppEntity(app);
                        apkList.add(apk);
                    }

                }

            }
        } catch (DownloadException e) {
            e.printStackTrace();
        }
        return apkList;
    }

    /**
     * Must be called while the view is still reachable, because the view is dereferenced
     * immediately and again in each callback.
     */
    public void loadData() {
        viewRef.get().showLoadingMessage("");
        // A single dummy emission triggers exactly one load per call.
        io.reactivex.Observable.just("")
                .subscribeOn(RetryRequests.getAlternateSource())
                .map(this::loadApks)
                .observeOn(EventBusHelper.observeEvent())
                .compose(CompatTransforms.applyAction(this::hideLoading))
                .subscribe(new CompatObserver<List<ApkBean>>() {
                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                        // Network errors pass null to showMessage; other errors pass the
                        // exception's message.
                        if (e.isNetWorkError()) {
                            viewRef.get().showMessage(null);
                        } else {
                            viewRef.get().showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void handleSubscribe(Disposable d) {
                        // Registers the subscription with the base controller so it can be
                        // disposed with the presenter.
                        ApkPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onCompatNext(List<ApkBean> apks) {
                        viewRef.get().showApkList(apks);
                    }
                });
    }
}
