/*
 * Fetches share link data for a ShareLinkView, delivers it on EventBusHelper's observe scheduler
 * and registers the subscription through addDisposable. Unlike ShareCodePresenter it needs no
 * injected service: it builds its own ShareRemoteImpl on each loadShareLink call, and it shows no
 * loading message.
 */
package com.galbelix.store.appstore.ui.setting;

import com.dalsaria.mvparchitecture.presenter.MvpPresenter;
import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.galbelix.store.appstore.base2.BaseDisposableController;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.provider.home.data.ShareRemoteImpl;
import com.galbelix.store.provider.dal.net.http.entity.share.LinkData;
import com.galbelix.store.provider.rx.compat.CompatObserver;
import com.galbelix.store.provider.support.bridge.compat.subscriber.RxCompatException;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 *获取分享
 */
class ShareLinkPresenter extends BaseDisposableController implements MvpPresenter {

    private WeakReference<ShareLinkView> viewRef;


    public ShareLinkPresenter(MvpView view) {
        // Because of this cast, the view must implement ShareLinkView or construction throws a
        // ClassCastException.
        this.viewRef = new WeakReference<>((ShareLinkView) view);
    }

    //分享url相关
    public void loadShareLink() {
        new ShareRemoteImpl().getShareLink()
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new CompatObserver<LinkData>() {
                    @Override
                    public void handleError(RxCompatException e) {
                            // Errors reach only the base handling; the view is not told.
                            super.handleError(e);
                    }

                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onCompatNext(LinkData results) {
                        // Null results are dropped, so showLinkData is only ever given data.
                        if (null == results)
                            return;
                        viewRef.get().showLinkData(results);
                    }
                });
    }
}
