/*
 * Wraps one search item from the search response as a list view model, together with the query
 * text that produced it; its view type is the item's own type code.
 */
package com.galbelix.store.appstore.ui.search.adapter;

import com.galbelix.store.provider.bll.vm.VM;
import com.galbelix.store.provider.dal.net.http.response.search.SearchResponse;

public class SearchVM extends VM<SearchResponse.SearchResultData.SearchItemData> {
    /**
     * The constructor does not set this, so it stays null until setSearchKey runs;
     * SearchResultHolder sends this value as search_key.
     */
    private String searchKey;

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public SearchVM(SearchResponse.SearchResultData.SearchItemData searchItemData) {
        super(searchItemData);
    }

    @Override
    public int getViewType() {
        return getModel().getType();
    }
}
