/*
 * Fetches rank types and per-type results from the injected RankApi and delivers them to a view
 * held through a weak reference. Type loading shows and hides a loading message and reports
 * network errors. Result loading drops empty lists; then, on the network scheduler, it copies each
 * item's download status and progress from the download manager before switching to the event
 * scheduler to call showResultData. Every subscription's disposable is passed to addDisposable of
 * the base controller.
 */
package com.galbelix.store.appstore.ui.Rank;

import com.dalsaria.mvparchitecture.presenter.MvpPresenter;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.galbelix.store.appstore.base2.BaseDisposableController;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.provider.bll.inject.phrike.exception.DownloadException;
import com.galbelix.store.provider.collection.CollectionUtils;
import com.galbelix.store.provider.repository.RankApi;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.module.phrike.PhrikeManager;
import com.galbelix.store.provider.dal.net.http.response.rank.RankResultResponse;
import com.galbelix.store.provider.dal.net.http.response.rank.RankTypeResponse;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.galbelix.store.provider.rx.compat.CompatObserver;
import com.galbelix.store.provider.rx.compat.CompatTransforms;
import com.galbelix.store.provider.net.util.NetworkErrors;
import com.galbelix.store.provider.support.bridge.compat.subscriber.RxCompatException;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class RankingPresenter extends BaseDisposableController implements MvpPresenter {

    /**
     * Set by member injection after construction; the factory injects members before handing the
     * presenter out.
     */
    RankApi repository;

    /**
     * Does not keep the activity alive; get() returns null once the view is collected, and
     * handleError returns early in that case.
     */
    private WeakReference<RankingListView> viewRef;

    /**
     * The view must implement RankingListView, otherwise the cast throws ClassCastException.
     */
    public RankingPresenter(com.dalsaria.mvparchitecture.viewer.MvpView currentView) {
        viewRef = new WeakReference<>((RankingListView) currentView);
    }

    /**
     * Has the shape of a Consumer so that it can be used in doOnSubscribe.
     */
    private void showLoading(Disposable disposable) throws Exception {
        viewRef.get().showLoadingMessage("");
    }

    private void onRequestDone() {
        viewRef.get().hideLoading();
    }

    public void loadTypes(int categoryId) {
        repository.getRankType(categoryId)
                .observeOn(EventBusHelper.observeEvent())
                .doOnSubscribe(t -> showLoading(t))
                .compose(CompatTransforms.applyAction(() -> onRequestDone()))
                .subscribe(new CompatObserver<RankTypeResponse.TypeData>() {


                    @Override
                    public void onCompatNext(RankTypeResponse.TypeData typeData) {
                        viewRef.get().showTypes(typeData);
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                        if (viewRef.get() == null) {
                            return;
                        }
                        // Either check marks the error as a network error; other errors go only to
                        // super.handleError.
                        if (NetworkErrors.isNetworkError(e) || e.isNetWorkError()) {
                            viewRef.get().showNetworkError();
                        }
                    }

                    @Override
                    public void handleSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }
                });
    }

    public void loadResults(int typeId) {

        // No loading message and no error override here. Empty lists never reach the view, and
        // doOnNext updates the items before the view sees them, so cached lists start with current
        // download states.
        repository.getRankResult(typeId)
                .observeOn(RetryRequests.getNetworkErrorSource())
                .filter(resultData -> !CollectionUtils.isEmpty(resultData.getList()))
                .doOnNext(resultData -> updateAllItemStatus(resultData))
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new CompatObserver<RankResultResponse.RankResultData>() {

                    @Override
                    public void onCompatNext(RankResultResponse.RankResultData resultData) {
                        viewRef.get().showResultData(resultData);
                    }

                    @Override
                    public void handleSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }
                });

    }

    /**
     * Declared with throws Exception to fit doOnNext's Consumer.
     */
    private void updateAllItemStatus(RankResultResponse.RankResultData resultData) throws Exception {
        for (RankResultResponse.RankResultData.ResultItemData itemData : resultData.getList()) {
            syncItemStatus(itemData);
        }
    }

    /**
     * An item with a download entity takes its status and progress; one without becomes idle with
     * progress 0. On DownloadException the item keeps its parsed values.
     */
    private void syncItemStatus(RankResultResponse.RankResultData.ResultItemData resultItemData) {
        if (resultItemData == null) {
            return;
        }

        try {
            PhrikeAppEntity appEntity = PhrikeManager.getInstance().getEntity(String.valueOf(resultItemData.getAppid()));
            if (appEntity != null) {
                resultItemData.setDownloadStatus(appEntity.getDownloadStatus());
                resultItemData.setDownloadProgress(appEntity.getDownloadProgress());
            } else {
                resultItemData.setDownloadStatus(DownloadStatus.idle);
                resultItemData.setDownloadProgress(0);
            }
        } catch (DownloadException e) {
            e.printStackTrace();
        }

    }


}
