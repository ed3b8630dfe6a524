/*
 * Prepares the list of apps for the update screen and hands it to the UpdateView. loadUpdateList
 * fetches update data for the given package names through the injected appRepository.
 * loadUpdateInfo takes data already in hand and first restores its order from the stored rank
 * numbers. Both paths attach a download entity to each item and move updatable apps ahead of the
 * rest before calling onUpdateLoaded, and both report failures through onError. Subscriptions are
 * added to the controller's disposables.
 */
package com.galbelix.store.appstore.ui.app;

import android.content.Context;

import com.dalsaria.mvparchitecture.presenter.MvpPresenter;
import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.galbelix.store.appstore.base2.BaseDisposableController;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.provider.bll.interactor.comb.appcomb.AppDownloadComb;
import com.galbelix.store.provider.repository.UpdateApi;
import com.galbelix.store.provider.module.phrike.PhrikeEntities;
import com.galbelix.store.provider.module.phrike.PhrikeManager;
import com.galbelix.store.provider.dal.net.http.entity.base.RankApp;
import com.galbelix.store.provider.dal.net.http.entity.update.UpdateAppData;
import com.galbelix.store.provider.dal.net.http.entity.update.UpdateEntity;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.galbelix.store.provider.util.PackageHelper;
import com.galbelix.store.provider.collection.CollectionUtils;
import com.galbelix.store.provider.rx.compat.CompatObserver;
import com.galbelix.store.provider.rx.compat.CompatTransforms;
import com.galbelix.store.provider.support.bridge.compat.subscriber.RxCompatException;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UpdatePresenter extends BaseDisposableController implements MvpPresenter {

    /**
     * Set by UpdatePresenter_MembersInjector; loadUpdateList needs it.
     */
    UpdateApi appRepository;
    /**
     * The view is held weakly, so the presenter does not keep it reachable.
     */
    private WeakReference<UpdateView> viewRef;

    public UpdatePresenter(MvpView aView) {
        this.viewRef = new WeakReference<>((UpdateView) aView);
    }

    /**
     * 将可升级的排在前面
     */
    private List<UpdateEntity> sortByUpdatable(List<UpdateEntity> appEntitys) {
        // Null or empty input yields a new empty list. Each item gets a rankNum equal to its input
        // index and gets its download entity, then goes into one of two lists. Updatable items
        // come first, and each group keeps its input order. Example: A, B, C with only B updatable
        // gives B, A, C, with ranks A=0, B=1, C=2.
        if (CollectionUtils.isEmpty(appEntitys)) return new ArrayList<>();
        List<UpdateEntity> list1 = new ArrayList<>();
        List<UpdateEntity> list2 = new ArrayList<>();
        int ranknum = 0;
        for (UpdateEntity item : appEntitys) {
            item.setRankNum(ranknum++);
            AppDownloadComb appDownloadComb = new AppDownloadComb(item.getPackname(), item.getCode(), item.getVersion());
            // The download entity built from the item's id, URLs, size, md5, package, code, title,
            // icon and version is stored on the item, where the cell's badge and progress display
            // read it.
            PhrikeAppEntity phrikeAppEntity = PhrikeEntities.getOrCreateEntity(
                    PhrikeManager.getInstance(), item.getId(), item.getDownurl(),
                    item.getReurl(), item.getReurl2(),
                    item.getContentLength(), item.getMd5v(),
                    item.getPackname(), item.getCode(),
                    item.getTitle(), item.getIconLong(), item.getVersion());
            appDownloadComb.setAppEntity(phrikeAppEntity);
            item.setAppEntity(phrikeAppEntity);
            if (isUpdatable(item)) {
                list1.add(item);
            } else {
                list2.add(item);
            }
        }
        List<UpdateEntity> appList = new ArrayList<>();
        appList.addAll(list1);
        appList.addAll(list2);
        return appList;
    }

    public void loadUpdateInfo(UpdateAppData updateAppData) {
        // Makes no request: the given data goes through sortByRank on the EventBusHelper scheduler
        // before it reaches the view.
        io.reactivex.Observable.just(updateAppData)
                .observeOn(EventBusHelper.observeEvent())
                .compose(CompatTransforms.applyAction(this::showLoading))
                .doOnNext(item -> sortByRank(item))
                .subscribe(new CompatObserver<UpdateAppData>() {
                    @Override
                    public void onCompatNext(UpdateAppData updateAppData) {
                        viewRef.get().onUpdateLoaded(updateAppData);
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                        // Network errors pass a null message to onError; other errors pass the
                        // exception message.
                        if (e.isNetWorkError()) {
                            viewRef.get().onError(null);
                        } else {
                            viewRef.get().onError(e.getMessage());
                        }
                    }

                    @Override
                    public void handleSubscribe(Disposable d) {
                        UpdatePresenter.this.addDisposable(d);
                    }
                });
    }

    public void loadUpdateList(String packageNames, Context context) {
        // Shows the loading message with empty text before the request. The fetched data is only
        // partitioned by prepareData, without a rank sort.
        viewRef.get().showLoadingMessage("");
        appRepository.checkAppUpdate(packageNames)
                .observeOn(EventBusHelper.observeEvent())
                .compose(CompatTransforms.applyAction(this::hideLoading))
                .doOnNext(item -> prepareData(item))
                .subscribe(new CompatObserver<UpdateAppData>() {
                    @Override
                    public void onCompatNext(UpdateAppData updateAppData) {
                        viewRef.get().onUpdateLoaded(updateAppData);
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                        if (e.isNetWorkError()) {
                            viewRef.get().onError(null);
                        } else {
                            viewRef.get().onError(e.getMessage());
                        }
                    }

                    @Override
                    public void handleSubscribe(Disposable d) {
                        UpdatePresenter.this.addDisposable(d);
                    }
                });
    }

    private void showLoading() {
        viewRef.get().hideLoading();
    }

    /**
     * Sorts ascending by the items' existing rankNum, then partitions again; sortByUpdatable then
     * renumbers the ranks in the new order.
     */
    private void sortByRank(UpdateAppData appEntitys) throws Exception {
        Collections.sort(appEntitys.getList(), new Comparator<UpdateEntity>() {
            @Override
            public int compare(UpdateEntity o1, UpdateEntity o2) {
                return o1.getRankNum() - o2.getRankNum();
            }
        });
        appEntitys.setList(sortByUpdatable(appEntitys.getList()));
    }

    private void hideLoading() {
        viewRef.get().hideLoading();
    }

    private void prepareData(UpdateAppData updateAppData) throws Exception {
        updateAppData.setList(sortByUpdatable(updateAppData.getList()));
    }

    /**
     * A null entity is not updatable; otherwise only PackageHelper's update status for the package
     * and version counts.
     */
    public boolean isUpdatable(UpdateEntity appEntity) {
        if (appEntity == null) {
            return false;
        }
        RankApp.AppStatus appStatus = PackageHelper.getAppStatus(appEntity.getPackname(), 1, appEntity.getVersion());
        return appStatus == RankApp.AppStatus.update;
    }
}
