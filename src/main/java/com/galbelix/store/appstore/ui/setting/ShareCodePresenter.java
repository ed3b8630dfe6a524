/*
 * Calls the share service for the code entry screen. loadShareLink fetches link data with a
 * loading message shown on subscribe and hidden through the composed action, and verifyShareCode
 * looks up a share by its code. Both deliver results on EventBusHelper's observe scheduler and
 * register their subscriptions through addDisposable on the base controller. The view is held
 * weakly and reached through ShareCodeView callbacks. shareService is set by injection after
 * construction, so neither method can run before that.
 */
package com.galbelix.store.appstore.ui.setting;

import com.dalsaria.mvparchitecture.presenter.MvpPresenter;
import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.galbelix.store.appstore.base2.BaseDisposableController;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.provider.repository.ShareApi;
import com.galbelix.store.provider.dal.net.http.entity.share.LinkData;
import com.galbelix.store.provider.dal.net.http.entity.share.ShareEntity;
import com.galbelix.store.provider.rx.compat.CompatObserver;
import com.galbelix.store.provider.rx.compat.CompatTransforms;
import com.galbelix.store.provider.support.bridge.compat.subscriber.RxCompatException;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 *获取分享码
 */
class ShareCodePresenter extends BaseDisposableController implements MvpPresenter {
    ShareApi shareService;
    /**
     * Held weakly, so the presenter does not keep the screen alive.
     */
    private WeakReference<ShareCodeView> viewRef;

    public ShareCodePresenter(MvpView view) {
        // Because of this cast, the view passed in must implement ShareCodeView or construction
        // throws a ClassCastException.
        this.viewRef = new WeakReference<>((ShareCodeView) view);
    }

    /**
     * Declared to throw so that it fits the consumer doOnSubscribe expects; it shows the loading
     * message with empty text.
     */
    private void showLoadingDialog(Disposable disposable) throws Exception {
        viewRef.get().showLoadingMessage("");
    }

    private void hideLoadingDialog() {
        viewRef.get().hideLoading();
    }
    //分享url相关
    public void loadShareLink() {
        shareService.getShareLink()
                .observeOn(EventBusHelper.observeEvent())
                .doOnSubscribe(disposable -> showLoadingDialog(disposable))
                .compose(CompatTransforms.applyAction(()->hideLoadingDialog()))
                .subscribe(new CompatObserver<LinkData>() {
                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                        // The base error handling runs first, and then the view is told so that it
                        // can clear the dialog tips.
                        viewRef.get().onLinkError();
                    }

                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onCompatNext(LinkData results) {
                        viewRef.get().onLinkLoaded(results);
                    }
                });
    }


    public void verifyShareCode(String code) {
        shareService.getShare(code)
                .doOnNext(entity -> entity.setShareCode(code))
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new CompatObserver<ShareEntity>() {
                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                        viewRef.get().onShareCodeError(e);
                    }

                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onCompatNext(ShareEntity results) {
                        viewRef.get().onShareEntityLoaded(results);
                    }
                });
    }
}
