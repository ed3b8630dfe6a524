/*
 * Drives the app detail screen. loadDetail fetches the detail root from the injected repository
 * and records its title and package. It then wraps each list entry in a feed view model, prepares
 * the header's download info and evaluate option, and hands the feeds to the view. onDownloadClick
 * tags and forwards a download operation, and loadEvaluateOption refreshes the first evaluate
 * entry. View calls go through a weak reference and each subscription's disposable is registered
 * with the base controller. loadEvaluateOption reads the option that bindHeadInfo builds, so a
 * successful loadDetail must come first.
 */
package com.galbelix.store.appstore.ui.detail;

import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.emotn.browser.R;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.base2.BaseDisposableController;
import com.galbelix.store.appstore.ui.detail.adapter.evaluate.vm.AppDetailEvaluateItemVM;
import com.galbelix.store.appstore.ui.detail.adapter.head.vm.AppDetailHeadVM;
import com.galbelix.store.appstore.ui.detail.vm.AppDetailFeedVM;
import com.galbelix.store.provider.collection.CollectionFinder;
import com.galbelix.store.provider.collection.CollectionUtils;
import com.galbelix.store.provider.device.crypto.AppDownloadRecorder;
import com.galbelix.store.provider.net.util.NetworkErrors;
import com.galbelix.store.provider.repository.AppDetailApi;
import com.galbelix.store.provider.rx.compat.CompatObserver;
import com.galbelix.store.provider.rx.compat.CompatTransforms;
import com.galbelix.store.provider.util.StringUtils;
import com.galbelix.store.provider.bll.interactor.comb.appcomb.AppDetailDownloadInfoComb;
import com.galbelix.store.provider.bll.interactor.comb.appcomb.AppDownloadComb;
import com.galbelix.store.provider.bll.interactor.comb.appcomb.EmAppStatusType;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailDataRoot;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailEvaluateOptionItem;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemEvaluate;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemHead;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemType;
import com.galbelix.store.provider.support.bridge.compat.subscriber.RxCompatException;

import com.dalsaria.mvparchitecture.presenter.MvpPresenter;
import com.dalsaria.mvparchitecture.viewer.MvpView;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description 组合多数据类型
 */
public class AppDetailPresenter
        extends BaseDisposableController
        implements MvpPresenter {

    private static final String TAG2 = "f0";

    /**
     * Package-private so AppDetailPresenterMembersInjector can assign it; it is null between
     * construction and injection, and each load or click method dereferences it.
     */
    AppDetailApi repository;

    /**
     * Held weakly so the presenter does not keep the view alive; get() returns null once the view
     * has been collected.
     */
    private WeakReference<AppDetailView> viewRef;

    /**
     * Both are set by applyDetailRoot and stay null until the first detail response arrives.
     */
    private String appTitle;
    private String packageName;

    /**
     * Built by bindHeadInfo from the header model; loadEvaluateOption may overwrite its version
     * before each request.
     */
    private AppDetailEvaluateOptionItem evaluateOptionItem;

    public AppDetailPresenter(MvpView view) {
        this.viewRef = new WeakReference<>((AppDetailView) view);
    }

    /**
     * Removes the entry at index 0 of the evaluate list only when its model is an evaluate option,
     * so a real review at the front is kept, and tells the view to drop the matching row.
     */
    private void removeFirstEvaluateOption(AppDetailFeedVM viewModel, AppDetailEvaluateOptionItem item) throws Exception {
        List<AppDetailEvaluateItemVM> list = viewModel.getItemVMList(AppDetailItemEvaluate.class, AppDetailEvaluateItemVM::new);

        AppDetailEvaluateItemVM itemVM = CollectionUtils.get(list, 0);
        if (itemVM != null && itemVM.getModel() instanceof AppDetailEvaluateOptionItem) {
            list.remove(0);
            viewRef.get().removeEvaluateItem();
        }
    }

    /**
     * Returns the emitted comb unchanged when infoComb already carries one; otherwise replaces it
     * with a comb built from infoComb's header fields.
     */
    private AppDownloadComb createAppDownloadComb(AppDetailDownloadInfoComb infoComb, AppDownloadComb downloadComb) throws Exception {
        if (infoComb.getAppDownloadComb() == null) {
            AppDetailItemHead head = infoComb.getAppDetailBaseInfo();
            AppDownloadComb photonDownloadComb = infoComb.getAppDownloadComb();

            downloadComb = repository.createDownloadComb(head.getId(), head.getDownUrl(), head.getReUrl(), head.getReUrl2(),
                    head.getContentLength(), head.getMd5v(), head.getPackname(), head.getCode(), head.getVersion(), head.getTitle(), head.getIcon());
        }

        return downloadComb;
    }

    private void applyDetailRoot(AppDetailDataRoot root) throws Exception {
        appTitle = root.getTitle();
        packageName = root.getPackagename();
    }

    private void loadHeadDownloadInfo(List<AppDetailFeedVM> viewModelList) throws Exception {
        // The header is the feed whose view type equals the HEAD code, and its first item view
        // model holds the header model.
        AppDetailFeedVM findViewModel = CollectionFinder.find(AppDetailItemType.HEAD.getCode(), viewModelList, (viewCode, viewModel) -> viewCode == viewModel.getViewType());
        if (findViewModel == null) return;

        List<AppDetailHeadVM> itemVMList = findViewModel.getItemVMList(AppDetailItemHead.class, AppDetailHeadVM::new);
        AppDetailHeadVM appDetailHeadVM = CollectionUtils.get(itemVMList, 0);
        if (appDetailHeadVM == null) return;

        // The comb is built from the same header model fields that createAppDownloadComb uses when
        // it rebuilds a missing comb.
        AppDownloadComb downloadComb = repository.createDownloadComb(appDetailHeadVM.getModel().getId(), appDetailHeadVM.getModel().getDownUrl(),
                appDetailHeadVM.getModel().getReUrl(), appDetailHeadVM.getModel().getReUrl2(), appDetailHeadVM.getModel().getContentLength(),
                appDetailHeadVM.getModel().getMd5v(), appDetailHeadVM.getModel().getPackname(), appDetailHeadVM.getModel().getCode(),
                appDetailHeadVM.getModel().getVersion(), appDetailHeadVM.getModel().getTitle(), appDetailHeadVM.getModel().getIcon());

        // The pair goes to the view and is also stored on the header view model, so the header row
        // can read it back.
        AppDetailDownloadInfoComb infoComb = new AppDetailDownloadInfoComb(appDetailHeadVM.getModel(), downloadComb);
        viewRef.get().setDownloadInfo(infoComb, appDetailHeadVM);
        appDetailHeadVM.setAppDetailDownloadInfoComb(infoComb);
    }

    /**
     * Runs after the switch to EventBusHelper.observeEvent(). It shows the header background and
     * seeds evaluateOptionItem with the header's id, title, package and code, which
     * loadEvaluateOption later sends.
     */
    private void bindHeadInfo(List<AppDetailFeedVM> viewModelList) throws Exception {
        AppDetailFeedVM findViewModel = CollectionFinder.find(AppDetailItemType.HEAD.getCode(), viewModelList, (viewCode, viewModel) -> viewCode == viewModel.getViewType());
        if (findViewModel == null) return;

        List<AppDetailHeadVM> itemVMList = findViewModel.getItemVMList(AppDetailItemHead.class, AppDetailHeadVM::new);
        AppDetailHeadVM appDetailHeadVM = CollectionUtils.get(itemVMList, 0);
        if (appDetailHeadVM == null) return;

        viewRef.get().showBackgroundImage(appDetailHeadVM.getModel().getBg());

        evaluateOptionItem = new AppDetailEvaluateOptionItem();
        evaluateOptionItem.setAppId(appDetailHeadVM.getModel().getId());
        evaluateOptionItem.setAppName(appDetailHeadVM.getModel().getTitle());
        evaluateOptionItem.setPackageName(appDetailHeadVM.getModel().getPackname());
        evaluateOptionItem.setVersion(appDetailHeadVM.getModel().getCode());
    }

    /* ******************************** Loading ******************************** */

    private void showLoading(Disposable disposable) throws Exception {
        // The loading message is empty; the disposable parameter exists only to match
        // doOnSubscribe's consumer.
        viewRef.get().showLoadingMessage("");
    }

    private void hideLoading() {
        viewRef.get().hideLoading();
    }

    /* ******************************** user-action ******************************** */

    public void onDownloadClick(AppDetailDownloadInfoComb infoComb) {
        AppDownloadComb appDownloadComb = infoComb.getAppDownloadComb();
        if (appDownloadComb == null) return;
        // A completed download whose app is still INSTALLING shows only the installing tip and
        // starts no new operation.
        if (infoComb.getAppDownloadComb().getAppEntity().getDownloadStatus() == DownloadStatus.completed
                && EmAppStatusType.INSTALLING.equals(appDownloadComb.getEmAppStatusType())) {
            viewRef.get().showResource(R.string.app_installing_tip);
            return;
        }

        // For unfinished downloads the entity's extra info records the screen and status, e.g.
        // status update with package "a.b" gives "detail:update:a.b"; any other status leaves it
        // unchanged.
        if (infoComb.getAppDownloadComb().getAppEntity().getDownloadStatus() != DownloadStatus.completed) {
            switch (appDownloadComb.appStatus) {
                case update:
                    appDownloadComb.getAppEntity().setExtraInfo("detail:update:" + infoComb.getAppDownloadComb().getPackageName());
                    break;
                case notInstalled:
                    appDownloadComb.getAppEntity().setExtraInfo("detail:notInstalled:" + infoComb.getAppDownloadComb().getPackageName());
                    break;
            }
        }

        // The result is delayed 700 ms and passed through createAppDownloadComb, which rebuilds a
        // missing comb from the header. It is then delivered on EventBusHelper.observeEvent().
        repository
                .operateDownload(viewRef.get().getContext(), appDownloadComb)
                .delay(700, TimeUnit.MILLISECONDS)
                .map(appDownloadComb2 -> createAppDownloadComb(infoComb, appDownloadComb2))
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new CompatObserver<AppDownloadComb>() {
                    @Override
                    public void handleError(RxCompatException exception) {
                        super.handleError(exception);
                        String tag = TAG2;
                        String message = "onErr = " + exception.toString();
                    }

                    @Override
                    public void handleSubscribe(Disposable d) {
                        // Registered with the base controller through addDisposable, like the
                        // other subscriptions here.
                        AppDetailPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onCompatNext(AppDownloadComb value) {
                        EmAppStatusType emAppStatusType = value.getEmAppStatusType();
                        // the status is read, but no state needs handling here
                        emAppStatusType.ordinal();
                    }
                });
    }

    /* ******************************** Data ******************************** */

    public void loadDetail(final String appId) {
        // Order matters. applyDetailRoot and loadHeadDownloadInfo run before observeOn, while
        // bindHeadInfo runs after the switch. Loading is shown on subscribe, and hideLoading is
        // handed to CompatTransforms.applyAction.
        repository.getAppDetail(appId)
                .doOnNext(root -> applyDetailRoot(root))   //restore title, package info
                .map(root -> {
                    List<AppDetailFeedVM> viewModelList = new ArrayList<>();
                    // One feed view model per root list entry, in list order, each tagged with
                    // appId.
                    CollectionUtils.forEach(root.getList(), model -> viewModelList.add(new AppDetailFeedVM(model, appId)));
                    return viewModelList;
                })
                .doOnNext(viewModel -> loadHeadDownloadInfo(viewModel))    //download header info
                .observeOn(EventBusHelper.observeEvent())
                .doOnNext(viewModel -> bindHeadInfo(viewModel))  //set background image, prepare evaluate option

                .doOnSubscribe(disposable -> showLoading(disposable))
                .compose(CompatTransforms.applyAction(() -> hideLoading()))
                .subscribe(new CompatObserver<List<AppDetailFeedVM>>() {
                    @Override
                    public void handleError(RxCompatException exception) {
                        super.handleError(exception);

                        // Errors that arrive after the view is gone are dropped; a network error,
                        // detected by either check, leaves the loading view visible.
                        if (viewRef.get() == null) return;
                        if (NetworkErrors.isNetworkError(exception) || exception.isNetWorkError())
                            viewRef.get().setLoadingVisible(true);
                    }

                    @Override
                    public void handleSubscribe(Disposable d) {
                        AppDetailPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onCompatNext(List<AppDetailFeedVM> viewModelList) {
                        // On success the feeds are shown and the loading view is hidden.
                        viewRef.get().showFeeds(viewModelList);
                        viewRef.get().setLoadingVisible(false);

                        AppDetailFeedVM detailFeedVM = CollectionFinder.find(AppDetailItemType.EVALUATE.getCode(), viewModelList, (viewCode, viewModel) -> viewCode == viewModel.getViewType());
                    }
                });
    }

    public void loadEvaluateOption(AppDetailFeedVM detailFeedVM) {
        // AppDownloadRecorder may hold a version string for the package. When it is non-empty it
        // replaces the header's code, e.g. "57" becomes 57L; a non-numeric string makes
        // Long.parseLong throw NumberFormatException.
        final String version = AppDownloadRecorder.getVersionCode(evaluateOptionItem.getPackageName());
        if (StringUtils.isNotEmpty(version)) {
            evaluateOptionItem.setVersion(Long.parseLong(version));
        }

        // The response first clears any option already at the head of the list, then decides
        // whether to insert the new one.
        repository.loadEvaluateOption(evaluateOptionItem)
                .doOnNext(item -> removeFirstEvaluateOption(detailFeedVM, item))
                .doOnNext(item -> {
                    List<AppDetailEvaluateItemVM> list = detailFeedVM.getItemVMList(AppDetailItemEvaluate.class, AppDetailEvaluateItemVM::new);

                    // The option goes to index 0 unless the app is marked and a recorded version
                    // exists. For example, hasMark true with version "57" skips the insert, and
                    // hasMark false always inserts.
                    if (!item.isHasMark() || StringUtils.isEmpty(version)) {
                        list.add(0, new AppDetailEvaluateItemVM(item));
                    }
                    if (item.isHasMark()) {
                        // When marked, the first item whose view type is 0 gets its mark flag set;
                        // this can be the option inserted just above.
                        AppDetailEvaluateItemVM itemVM = CollectionFinder.find(0, list, (code, entity) -> code == entity.getViewType());
                        if (itemVM != null) {
                            itemVM.setHasMark(true);
                        }
                    }
                })
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new CompatObserver<AppDetailEvaluateOptionItem>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        AppDetailPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onCompatNext(AppDetailEvaluateOptionItem item) {
                        // Runs on EventBusHelper.observeEvent() after both list edits have
                        // finished.
                        viewRef.get().removeEvaluateItem();
                    }
                });
    }

    /* ******************************** getter ******************************** */

    public String getAppTitle() {
        // Null until the first detail response has been applied.
        return appTitle;
    }

    public String getPackageName2() {
        return packageName;
    }

}
