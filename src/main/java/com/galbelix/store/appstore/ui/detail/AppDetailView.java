/*
 * Callbacks the detail presenter uses to drive the page: the loading state, the head model with
 * its download info, the feed rows, the background image and updates to the evaluate row. It also
 * takes on the head row's listener callbacks.
 */
package com.galbelix.store.appstore.ui.detail;

import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.galbelix.store.appstore.ui.detail.adapter.head.vm.AppDetailHeadVM;
import com.galbelix.store.appstore.ui.detail.view.AppDetailHeadView;
import com.galbelix.store.appstore.ui.detail.vm.AppDetailFeedVM;
import com.galbelix.store.provider.bll.interactor.comb.appcomb.AppDetailDownloadInfoComb;

import java.util.List;

public interface AppDetailView extends MvpView, AppDetailHeadView.AppDetailHeadListener {

    void setLoadingVisible(boolean visible);

    void setDownloadInfo(AppDetailDownloadInfoComb vm, AppDetailHeadVM headVM);

    void showFeeds(List<AppDetailFeedVM> vms);

    /**
     * 设置背景
     */
    void showBackgroundImage(String imageUrl);

    void removeEvaluateItem();
}
