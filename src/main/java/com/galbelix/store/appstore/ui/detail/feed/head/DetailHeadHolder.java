/*
 * Header row of the app detail page that shows one AppDetailHeadVM and keeps its download and
 * install state in step with incoming events. U pulls the item from the shared adapter into
 * currentVm. onCarpoEvent and onAppEntityChanged then change that item's AppDownloadComb in place
 * and ask the view to redraw only the download state.
 */
package com.galbelix.store.appstore.ui.detail.feed.head;

import android.view.ViewGroup;

import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.galbelix.store.appstore.ui.detail.adapter.head.vm.AppDetailHeadVM;
import com.galbelix.store.appstore.ui.detail.view.AppDetailHeadView;
import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.provider.bll.application.configuration.carpo.CarpoEvent;
import com.galbelix.store.provider.bll.application.configuration.carpo.EmCarpoEventResultType;
import com.galbelix.store.provider.bll.application.configuration.carpo.EmCarpoEventType;
import com.galbelix.store.provider.bll.interactor.comb.appcomb.AppDownloadComb;
import com.galbelix.store.provider.bll.interactor.comb.appcomb.EmAppStatusType;
import com.galbelix.store.provider.dal.net.http.entity.base.RankApp;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

/**
 * 详情页顶部信息
 */

public class DetailHeadHolder extends SeizeViewHolder {
    /**
     * Item last bound. Events are ignored while it is null or has no download info.
     */
    private AppDetailHeadVM currentVm;
    private FocusFilterAdapter<AppDetailHeadVM> vmAdapter;

    public DetailHeadHolder(ViewGroup parent, FocusFilterAdapter<AppDetailHeadVM> vmAdapter, AppDetailHeadView.AppDetailHeadListener listener) {
        super(new AppDetailHeadView(parent.getContext()));
        ((AppDetailHeadView) itemView).setOnAppDetailHeadViewListener(listener);
        this.vmAdapter = vmAdapter;
    }

    @Override
    public void U(SeizeViewHolder viewHolder, SeizePosition seizePosition) {
        // currentVm is replaced before the null check, so a missing item also stops later events
        // from changing the previously bound item.
        this.currentVm = vmAdapter.getItemOrNull(seizePosition.getSubSourcePosition());
        if (currentVm == null) {
            return;
        }

        ((AppDetailHeadView) itemView).bindData(currentVm);
    }

    public void onCarpoEvent(CarpoEvent carpoEvent) {
        // Also covers events that arrive before any item has been bound.
        if (currentVm == null || currentVm.getAppDetailDownloadInfoComb() == null) {
            return;
        }
        String eventStr = "CarpoEvent = " + carpoEvent.toString();
        // Assumes the download comb and its package name are non-null once the download info
        // exists.
        AppDownloadComb downloadComb = currentVm.getAppDetailDownloadInfoComb().getAppDownloadComb();
        // Any event for this package redraws the download state, including event types the mapping
        // below does not handle.
        if (downloadComb.getPackageName().equals(carpoEvent.getPackageName())) {
            // Install and update share one mapping. WAITING gives INSTALL_WAITING and START gives
            // INSTALLING. CANCEL and FAILURE clear installing and go back to DOWNLOAD_COMPLETED.
            // SUCCESS gives INSTALLED_RUN with appStatus installed.
            if (carpoEvent.getCarpoEventType() == EmCarpoEventType.INSTALL || carpoEvent.getCarpoEventType() == EmCarpoEventType.UPDATE) {
                switch (carpoEvent.getCarpoEventResultType()) {
                    case WAITING:
                        downloadComb.setInstallWaiting(true);
                        downloadComb.setEmAppStatusType(EmAppStatusType.INSTALL_WAITING);
                        break;
                    case START:
                        downloadComb.setInstalling(true);
                        downloadComb.setEmAppStatusType(EmAppStatusType.INSTALLING);

                        break;
                    case CANCEL:
                        downloadComb.setInstalling(false);
                        downloadComb.setEmAppStatusType(EmAppStatusType.DOWNLOAD_COMPLETED);
                        break;
                    case FAILURE:
                        downloadComb.setInstalling(false);
                        downloadComb.setEmAppStatusType(EmAppStatusType.DOWNLOAD_COMPLETED);
                        break;
                    // SUCCESS does not touch the installing flag; only the status type and
                    // appStatus change.
                    case SUCCESS:
                        downloadComb.setEmAppStatusType(EmAppStatusType.INSTALLED_RUN);
                        downloadComb.appStatus = RankApp.AppStatus.installed;
                        break;
                }
            }
            ((AppDetailHeadView) itemView).bindDownloadState(currentVm);
        }

        // A successful uninstall of this package resets the comb to a not-downloaded state: idle
        // status, notInstalled, progress 0, empty file path and length 0.
        if (carpoEvent.getCarpoEventResultType() == EmCarpoEventResultType.SUCCESS &&
                carpoEvent.getCarpoEventType() == EmCarpoEventType.UNINSTALL &&
                downloadComb.getPackageName().equals(carpoEvent.getPackageName())) {
            String state = "state :" + carpoEvent.getCarpoEventResultType() + " current :" + carpoEvent.getCarpoEventType() + " appName: " + currentVm.getModel().getPackname() + " packName :" + carpoEvent.getPackageName();
            downloadComb.setEmAppStatusType(EmAppStatusType.DOWNLOAD_IDEL);
            downloadComb.appStatus = RankApp.AppStatus.notInstalled;
            downloadComb.getAppEntity().setDownloadProgress(0f);
            downloadComb.getAppEntity().setDownloadStatus(DownloadStatus.idle);
            downloadComb.getAppEntity().setDownloadFilePath("");
            downloadComb.getAppEntity().setCurrentLength(0L);

            ((AppDetailHeadView) itemView).bindDownloadState(currentVm);
        }
    }

    /**
     * A download-side update replaces the whole entity rather than copying fields into it, then
     * redraws the download state.
     */
    public void onAppEntityChanged(PhrikeAppEntity phrikeAppEntity) {
        if (currentVm == null || currentVm.getAppDetailDownloadInfoComb() == null) {
            return;
        }
        AppDownloadComb appDownloadComb = currentVm.getAppDetailDownloadInfoComb().getAppDownloadComb();
        // Entities for other packages are ignored.
        if (appDownloadComb.getPackageName().equals(phrikeAppEntity.getPackageName())) {
            appDownloadComb.setAppEntity(phrikeAppEntity);
            ((AppDetailHeadView) itemView).bindDownloadState(currentVm);
        }
    }
}
