/*
 * Loads one page of category data from SpecificApi and passes the result, or an error, to the view
 * it holds through a weak reference. Each subscription is handed to addDisposable so the base
 * controller can dispose it. The applyAction step calls notifyRetry, which hides the view's
 * loading indicator.
 */
package com.galbelix.store.appstore.ui.specific;

import com.galbelix.store.appstore.base2.BaseDisposableController;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.provider.dal.net.http.entity.specific.SpecificCategoryData;
import com.galbelix.store.provider.repository.SpecificApi;
import com.galbelix.store.provider.rx.compat.CompatObserver;
import com.galbelix.store.provider.rx.compat.CompatTransforms;
import com.galbelix.store.provider.support.bridge.compat.subscriber.RxCompatException;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

class SpecificCategoryPresenter extends BaseDisposableController implements com.dalsaria.mvparchitecture.presenter.MvpPresenter {
    /**
     * Set by SpecificCategoryPresenter_MembersInjector after construction, so loadData can only
     * run once injection has finished.
     */
    SpecificApi dataSource;

    private WeakReference<SpecificCategoryView> viewRef;

    public SpecificCategoryPresenter(com.dalsaria.mvparchitecture.viewer.MvpView view) {
        viewRef = new WeakReference<>((SpecificCategoryView) view);
    }

    public void loadData(int page, int categoryId) {

        // Results are delivered on the scheduler from EventBusHelper before reaching the view
        // callbacks.
        dataSource.getSpecificCategory(page, categoryId)
                .observeOn(EventBusHelper.observeEvent())
                .compose(CompatTransforms.applyAction(this::notifyRetry))
                .subscribe(new CompatObserver<SpecificCategoryData>() {
                    @Override public void onCompatNext(SpecificCategoryData berthData) {
                        viewRef.get().showData(berthData);
                    }

                    @Override public void handleSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override public void handleError(RxCompatException e) {
                        super.handleError(e);
                        // Network failures pass a null message and other failures pass the
                        // exception message; the activity shows its no-data view in both cases.
                        if (e.isNetWorkError()) {
                            viewRef.get().showError(null);
                        } else {
                            viewRef.get().showError(e.getMessage());
                        }
                    }
                });
    }

    private void notifyRetry() {
        viewRef.get().hideLoading();
    }
}
