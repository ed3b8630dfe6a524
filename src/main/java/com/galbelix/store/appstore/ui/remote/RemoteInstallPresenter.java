/*
 * Fetches app recommendations for opening a file of a given extension and reports them to the
 * install screen through a weakly held view. requestRecommend shows a loading message on subscribe
 * and hides it when the request ends. A non-null result goes to onRecommendsLoaded, while an error
 * falls back to onOpenFileRequested. The subscription is registered with the base controller's
 * disposables.
 */
package com.galbelix.store.appstore.ui.remote;

import com.dalsaria.mvparchitecture.presenter.MvpPresenter;
import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.galbelix.store.appstore.base2.BaseDisposableController;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.provider.dal.net.http.response.remote.OpenRecommendResponse;
import com.galbelix.store.provider.repository.RecommendApi;
import com.galbelix.store.provider.rx.compat.CompatObserver;
import com.galbelix.store.provider.rx.compat.CompatTransforms;
import com.galbelix.store.provider.support.bridge.compat.subscriber.RxCompatException;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class RemoteInstallPresenter extends BaseDisposableController implements MvpPresenter {
    /**
     * Held weakly, so a pending request does not keep the activity reachable through the
     * presenter.
     */
    private WeakReference<RemoteInstallView> viewRef;

    /**
     * Not set by the constructor; the members injector the factory applies fills it before
     * requestRecommend can use it.
     */
    RecommendApi fileRepository;

    public RemoteInstallPresenter(MvpView view) {
        viewRef = new WeakReference<>((RemoteInstallView) view);
    }


    private void onSubscribeStart(Disposable disposable) throws Exception {
        viewRef.get().showLoadingMessage("");
    }

    private void onRequestComplete() {
        viewRef.get().hideLoading();
    }

    public void requestRecommend(String ext) {
        fileRepository.getOpenRecommend(ext)
                .observeOn(EventBusHelper.observeEvent())
                .doOnSubscribe(disposable -> onSubscribeStart(disposable))
                .compose(CompatTransforms.applyAction(this::onRequestComplete))
                .subscribe(new CompatObserver<OpenRecommendResponse.RecommendEntity>() {
                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                        // After the base error handling, the screen tries installed apps without
                        // server recommendations.
                        viewRef.get().onOpenFileRequested();
                    }

                    @Override
                    public void handleSubscribe(Disposable d) {
                        // Registering the disposable with the controller lets the request be
                        // disposed along with the presenter's other work.
                        RemoteInstallPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onCompatNext(OpenRecommendResponse.RecommendEntity recommendEntity) {
                        // A null result is dropped without any view callback.
                        if (recommendEntity == null) {
                            return;
                        }
                        viewRef.get().onRecommendsLoaded(recommendEntity);
                    }
                });
    }
}
