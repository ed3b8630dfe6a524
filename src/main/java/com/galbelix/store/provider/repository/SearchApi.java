/*
 * Declares a paged search by query string and getSearchHot; both emit SearchResultData through
 * Observables.
 */
package com.galbelix.store.provider.repository;

import com.galbelix.store.provider.dal.net.http.response.search.SearchResponse;

import io.reactivex.Observable;

public interface SearchApi {

    Observable<SearchResponse.SearchResultData> search(int pageIndex, String search);

    Observable<SearchResponse.SearchResultData> getSearchHot();
}
