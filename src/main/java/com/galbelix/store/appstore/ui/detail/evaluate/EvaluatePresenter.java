/*
 * Sends a user evaluation through AppDetailApi.updateEvaluate. On a true answer it also fires
 * postEvaluate, and in both cases it passes the answer to the view. evaluateService is set by
 * EvaluatePresenter_MembersInjector after construction, so submitEvaluate must not run before
 * injection.
 */
package com.galbelix.store.appstore.ui.detail.evaluate;

import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.galbelix.store.appstore.base2.BaseDisposableController;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.provider.repository.AppDetailApi;
import com.galbelix.store.provider.dal.db.model.AppUserEvaluate;
import com.galbelix.store.provider.rx.compat.CompatObserver;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.Disposable;

public class EvaluatePresenter extends BaseDisposableController {
    AppDetailApi evaluateService;
    /**
     * Weak reference, so the presenter does not keep the dialog reachable.
     */
    private WeakReference<EvaluateListener> viewRef;

    public EvaluatePresenter(MvpView view) {
        // The view must be an EvaluateListener, otherwise this cast throws ClassCastException.
        this.viewRef = new WeakReference<EvaluateListener>((EvaluateListener) view);
    }

    public void submitEvaluate(AppUserEvaluate evaluate) {
        evaluateService.updateEvaluate(evaluate)
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new CompatObserver<Boolean>() {
                    @Override
                    public void handleSubscribe(Disposable disposable) {
                        EvaluatePresenter.this.addDisposable(disposable);
                    }

                    @Override
                    public void onCompatNext(Boolean result) {
                        if (result) {
                            // postEvaluate is subscribed with no observer, so its outcome is not
                            // reported anywhere.
                            evaluateService.postEvaluate(evaluate).subscribe();
                        }
                        viewRef.get().onEvaluateResult(result);
                    }
                });
    }
}
