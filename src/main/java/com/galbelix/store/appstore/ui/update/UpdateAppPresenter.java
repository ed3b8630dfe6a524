/*
 * Loads or receives update data and reorders its app list so that entries with a finished download
 * or an available update come first. The result goes to an UpdateAppView held through a
 * WeakReference. fetchUpdateData requests the data from the injected UpdateApi, while
 * dispatchUpdateData wraps data already in hand. Both run the same pipeline: observe on the event
 * scheduler, run a loading action, sort in doOnNext, then deliver to showUpdateData or showError.
 * Each subscription's Disposable is registered with the BaseDisposableController base.
 * updateRepository must be set by the injector before fetchUpdateData runs.
 */
package com.galbelix.store.appstore.ui.update;

import android.content.Context;

import com.dalsaria.mvparchitecture.presenter.MvpPresenter;
import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.galbelix.store.appstore.base2.BaseDisposableController;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.provider.bll.interactor.comb.appcomb.AppDownloadComb;
import com.galbelix.store.provider.util.PackageHelper;
import com.galbelix.store.provider.collection.CollectionUtils;
import com.galbelix.store.provider.dal.net.http.entity.base.RankApp;
import com.galbelix.store.provider.dal.net.http.entity.update.UpdateAppData;
import com.galbelix.store.provider.dal.net.http.entity.update.UpdateEntity;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.galbelix.store.provider.repository.UpdateApi;
import com.galbelix.store.provider.module.phrike.PhrikeEntities;
import com.galbelix.store.provider.module.phrike.PhrikeManager;
import com.galbelix.store.provider.rx.compat.CompatObserver;
import com.galbelix.store.provider.rx.compat.CompatTransforms;
import com.galbelix.store.provider.support.bridge.compat.subscriber.RxCompatException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class UpdateAppPresenter extends BaseDisposableController implements MvpPresenter {
    /**
     * Package-visible so UpdateAppPresenterInjector can assign it; it stays null until injection
     * has run.
     */
    UpdateApi updateRepository;
    /**
     * The view is held weakly, so this presenter does not keep it reachable.
     */
    private WeakReference<UpdateAppView> viewRef;

    public UpdateAppPresenter(MvpView view) {
        viewRef = new WeakReference<>((UpdateAppView) view);
    }


    /**
     * Stable partition by needsUpdate: for [A, B, C] where only B and C need an update, the result
     * is [B, C, A], and order inside each group is kept.
     */
    private List<UpdateEntity> sortByDownloadState(List<UpdateEntity> list) {
        // Null or empty input yields a new empty list rather than null, so setList always receives
        // a list.
        if (CollectionUtils.isEmpty(list)) return new ArrayList<>();
        List<UpdateEntity> updateList = new ArrayList<>();
        List<UpdateEntity> appList = new ArrayList<>();

        for (UpdateEntity updateEntity : list) {
            AppDownloadComb appDownloadComb = new AppDownloadComb(updateEntity.getPackname(), updateEntity.getCode(), updateEntity.getVersion());
            // Gets or creates the download entity for this app and attaches it to the update
            // entity, so needsUpdate and the adapter's bindStatus can read its download status
            // later.
            PhrikeAppEntity phrikeAppEntity = PhrikeEntities.getOrCreateEntity(PhrikeManager.getInstance(), updateEntity.getId(), updateEntity.getDownurl(), updateEntity.getReurl(), updateEntity.getReurl2(), updateEntity.getContentLength(), updateEntity.getMd5v(), updateEntity.getPackname(), updateEntity.getCode(), updateEntity.getTitle(), updateEntity.getIconLong(), updateEntity.getVersion());
            appDownloadComb.setAppEntity(phrikeAppEntity);
            updateEntity.setAppEntity(phrikeAppEntity);
            if (needsUpdate(updateEntity)) {
                updateList.add(updateEntity);
            } else {
                appList.add(updateEntity);
            }
        }
        List<UpdateEntity> appEntities = new ArrayList<>();
        appEntities.addAll(updateList);
        appEntities.addAll(appList);
        return appEntities;
    }

    private void prepareAppList(UpdateAppData updateAppData) throws Exception {
        // Replaces the list on the same UpdateAppData object, so the value reaching onCompatNext
        // already carries the reordered list.
        updateAppData.setList(sortByDownloadState(updateAppData.getList()));

    }

    private void showAppLoading() {
        viewRef.get().hideLoading();
    }

    /**
     * 传递过来更新的数据排序
     */
    private void prepareUpdateList(UpdateAppData updateAppData) throws Exception {
        updateAppData.setList(sortByDownloadState(updateAppData.getList()));
    }

    private void showUpdateLoading() {
        viewRef.get().hideLoading();
    }


    public void dispatchUpdateData(UpdateAppData updateAppData) {
        // Wraps data already in hand in a one-item Observable, so it goes through the same
        // scheduling, sorting and error path as fetched data.
        io.reactivex.Observable.just(updateAppData)
                .observeOn(EventBusHelper.observeEvent())
                .compose(CompatTransforms.applyAction(() -> {
                    showUpdateLoading();
                }))
                .doOnNext(val -> {
                    // An exception thrown while sorting goes down the observer's error path
                    // instead of reaching onCompatNext.
                    prepareUpdateList(val);
                })
                .subscribe(new CompatObserver<UpdateAppData>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        // Registering the Disposable with the controller base tracks it alongside
                        // the presenter's other subscriptions.
                        UpdateAppPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onCompatNext(UpdateAppData updateAppData) {
                        viewRef.get().showUpdateData(updateAppData);
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);


                        // Network failures pass null so the view can choose its own text; other
                        // failures pass the exception message.
                        if (e.isNetWorkError()) {
                            viewRef.get().showError(null);
                        } else {
                            viewRef.get().showError(e.getMessage());
                        }
                    }

                });
    }


    public void fetchUpdateData(String pkg, Context context) {
        // The loading message is shown before the request is built, with an empty string as its
        // text.
        viewRef.get().showLoadingMessage("");
        updateRepository
                .checkAppUpdate(pkg)
                .observeOn(EventBusHelper.observeEvent())
                .compose(CompatTransforms.applyAction(() -> {
                    showAppLoading();
                }))
                .doOnNext(val -> {
                    prepareAppList(val);
                })
                .subscribe(new CompatObserver<UpdateAppData>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        UpdateAppPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onCompatNext(UpdateAppData updateAppData) {
                        viewRef.get().showUpdateData(updateAppData);
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);

                        if (e.isNetWorkError()) {

                            viewRef.get().showError(null);
                        } else {

                            viewRef.get().showError(e.getMessage());
                        }
                    }

                });
    }


    /**
     * A completed download counts as needing an update whatever version is installed; otherwise
     * the result depends on PackageHelper reporting update status for this package and version.
     */
    public boolean needsUpdate(UpdateEntity item) {
        if (item.getAppEntity() != null && item.getAppEntity().getDownloadStatus() == DownloadStatus.completed) {
            return true;
        }
        return item != null && PackageHelper.getAppStatus(item.getPackname(), 1, item.getVersion()) == RankApp.AppStatus.update;
    }
}
