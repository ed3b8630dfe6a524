/*
 * Fetches search data for SearchView and pushes it back: loadRecommend gets the recommendation
 * list, loadSearchResults one page of a keyword search, and loadFeedbackLink the feedback QR url.
 * Each request observes on the EventBusHelper scheduler and registers its subscription with the
 * controller through addDisposable. The view is held weakly, so the presenter does not keep the
 * activity alive.
 */
package com.galbelix.store.appstore.ui.search;

import com.galbelix.store.appstore.base2.BaseDisposableController;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.provider.dal.net.http.entity.share.LinkData;
import com.galbelix.store.provider.dal.net.http.response.search.SearchResponse;
import com.galbelix.store.provider.home.data.ShareRemoteImpl;
import com.galbelix.store.provider.repository.SearchApi;
import com.galbelix.store.provider.rx.compat.CompatObserver;
import com.galbelix.store.provider.rx.compat.CompatTransforms;
import com.galbelix.store.provider.net.util.NetworkErrors;
import com.galbelix.store.provider.support.bridge.compat.subscriber.RxCompatException;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

class SearchPresenter extends BaseDisposableController implements com.dalsaria.mvparchitecture.presenter.MvpPresenter {

    /**
     * Filled by injection, not by the constructor, and must be set before any load call.
     */
    SearchApi repository;
    private WeakReference<SearchView> viewRef;

    /**
     * The view must implement SearchView; otherwise the cast throws ClassCastException here.
     */
    public SearchPresenter(com.dalsaria.mvparchitecture.viewer.MvpView view) {
        this.viewRef = new WeakReference<SearchView>((SearchView) view);
    }

    /**
     * Shows the keyboard's loading indicator when the request is subscribed; load-more uses the
     * same view method.
     */
    private void onRecommendSubscribe(Disposable subscription) throws Exception {
        viewRef.get().showLoadingMessage("");
    }

    private void onRecommendError() {
        viewRef.get().hideLoading();
    }

    private void onSearchError() {
        viewRef.get().hideLoading();
    }

    private void onLoadMoreSubscribe(Disposable disposable) throws Exception {
        viewRef.get().showLoadingMessage("");
    }

    /**
     * Recommendation request: loading is shown on subscribe, and hideLoading is passed to
     * CompatTransforms.applyAction. Only network errors turn into the empty-result state; other
     * errors change the screen only through the base handling.
     */
    public void loadRecommend() {
        repository.getSearchHot()//
                .observeOn(EventBusHelper.observeEvent())//
                .doOnSubscribe(subscription -> onRecommendSubscribe(subscription))
                .compose(CompatTransforms.applyAction(() -> onRecommendError()))
                .subscribe(new CompatObserver<SearchResponse.SearchResultData>() {

                    @Override
                    public void handleError(RxCompatException rxCompatException) {
                        super.handleError(rxCompatException);
                        if (viewRef.get() != null) {
                            if (NetworkErrors.isNetworkError(rxCompatException)
                                    || rxCompatException.isNetWorkError()) {
                                viewRef.get().showEmptyResult();
                            }
                        }
                    }

                    @Override
                    public void handleSubscribe(Disposable subscription) {
                        SearchPresenter.this.addDisposable(subscription);
                    }

                    @Override
                    public void onCompatNext(SearchResponse.SearchResultData recommendResult) {
                        viewRef.get().showRecommendResult(recommendResult);
                    }
                });
    }

    /**
     * pageNumber is 1-based, as SearchActivity counts it. On error, the view's onPageLoadFailed
     * undoes its page increment and clears its paging flags.
     */
    public void loadSearchResults(int pageNumber, String keyStr) {

        String requestLog = "请求第" + pageNumber;
        repository.search(pageNumber, keyStr)//
                .observeOn(EventBusHelper.observeEvent())//
                .doOnSubscribe(subscription -> onLoadMoreSubscribe(subscription))
                .compose(CompatTransforms.applyAction(() -> onSearchError()))
                .subscribe(new CompatObserver<SearchResponse.SearchResultData>() {

                    @Override
                    public void handleError(RxCompatException rxCompatException) {
                        super.handleError(rxCompatException);
                        viewRef.get().onPageLoadFailed();
                    }

                    @Override
                    public void handleSubscribe(Disposable subscription) {
                        SearchPresenter.this.addDisposable(subscription);
                    }

                    @Override
                    public void onCompatNext(SearchResponse.SearchResultData searchResult) {
                        String pageLog = "当前页数" + searchResult.getPage();
                        String totalLog = "总页数" + searchResult.getPageNum();
                        viewRef.get().showSearchResult(searchResult);
                    }
                });
    }

    /**
     * Fetches the store's links; their feedback url becomes the feedback dialog's QR code.
     */
    public void loadFeedbackLink() {
        // Unlike the other two requests, this one shows no loading state and adds no error
        // handling beyond CompatObserver's own.
        new ShareRemoteImpl().getShareLink()
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new CompatObserver<LinkData>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        SearchPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onCompatNext(LinkData data) {
                        if (viewRef.get() != null) viewRef.get().showFeedbackLink(data.getFeedbackUrl());
                    }
                });
    }
}
