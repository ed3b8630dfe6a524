/*
 * Callbacks through which SearchPresenter hands results, failures and loading state back to the
 * search screen.
 */
package com.galbelix.store.appstore.ui.search;

import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.galbelix.store.provider.dal.net.http.response.search.SearchResponse;

/**
 * 搜索view接口
 */
interface SearchView extends MvpView {


    /**
     * 展示搜索结果
     */
    void showSearchResult(SearchResponse.SearchResultData searchResult);

    /**
     * 展示无搜索结果
     */
    void showEmptyResult();

    /**
     * Called when a search page request fails, so the screen can roll back its paging state.
     */
    void onPageLoadFailed();

    /**
     * 展示推荐
     */
    void showRecommendResult(SearchResponse.SearchResultData recommendResult);

    /**
     * Receives the feedback url, which is shown as a QR code.
     */
    void showFeedbackLink(String url);
}
