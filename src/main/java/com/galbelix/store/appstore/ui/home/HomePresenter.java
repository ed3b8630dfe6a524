/*
 * Presenter for the home screen. It fetches share-link data and update information through the
 * injected repository and reports update results to the view. Both requests are observed on the
 * EventBusHelper scheduler, and their subscriptions go to the base controller through
 * addDisposable. The view is held only weakly, and repository is filled by a members injector
 * after construction, so no request may start before injection.
 */
package com.galbelix.store.appstore.ui.home;

import com.dalsaria.mvparchitecture.presenter.MvpPresenter;
import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.galbelix.store.appstore.base2.BaseDisposableController;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.provider.dal.net.http.entity.home.HomeUpdateEntity;
import com.galbelix.store.provider.dal.net.http.entity.share.LinkData;
import com.galbelix.store.provider.dal.prefs.SpUtil;
import com.galbelix.store.provider.config.AppConfig;
import com.galbelix.store.provider.repository.HomeApi;
import com.galbelix.store.provider.rx.compat.CompatObserver;
import com.galbelix.store.provider.support.bridge.compat.subscriber.RxCompatException;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

class HomePresenter extends BaseDisposableController implements MvpPresenter {
    HomeApi repository;
    /**
     * A weak reference keeps the presenter from holding the activity alive; mView.get() returns
     * null once the view has been collected.
     */
    private WeakReference<HomeView> mView;

    public HomePresenter(MvpView view) {
        mView = new WeakReference<>((HomeView) view);
    }

    public void loadLinkData() {
        this.repository.getShareLink().observeOn(EventBusHelper.observeEvent())
                .subscribe(new CompatObserver<LinkData>() {

                    @Override
                    public void onCompatNext(LinkData data) {
                        // The link data's down_time value becomes the app config timeout.
                        AppConfig.getInstance().setTimeout(data.getDown_time());
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                    }

                    @Override
                    public void handleSubscribe(Disposable d) {
                        HomePresenter.this.addDisposable(d);
                    }
                });
    }

    /**
     * The update result is delayed by 2 seconds before it is delivered on the observe scheduler.
     */
    public void checkUpdate() {
        repository.getHomeUpdate()
                .delay(2, TimeUnit.SECONDS)
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new CompatObserver<HomeUpdateEntity>() {

                    @Override
                    public void onCompatNext(HomeUpdateEntity updateEntity) {
                        // A null entity changes nothing. A non-null entity with a null id records
                        // that the app is on the latest version, and one with an id records the
                        // opposite and asks the view to show the update dialog.
                        if (updateEntity != null) {
                            if (updateEntity == null || updateEntity.getId() == null) {
                                SpUtil.putConfigBoolean(SpUtil.SpKey.SP_KEY_IS_LAST_VERSION, true);
                            } else {
                                SpUtil.putConfigBoolean(SpUtil.SpKey.SP_KEY_IS_LAST_VERSION, false);
                                mView.get().showUpdate(updateEntity);
                            }

                        }
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                        // Network errors reach the view with a null message, and other errors
                        // carry the exception's message.
                        if (e.isNetWorkError()) {
                            mView.get().showError(null);
                        } else {
                            mView.get().showError(e.getMessage());
                        }
                    }

                    @Override
                    public void handleSubscribe(Disposable d) {
                        HomePresenter.this.addDisposable(d);
                    }
                });
    }
}
