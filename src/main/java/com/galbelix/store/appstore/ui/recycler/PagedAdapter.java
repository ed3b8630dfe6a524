/*
 * Holds paging state for a list: page number, total count, and the loading, refreshing and empty
 * flags. The adapter never changes these values itself, so callers must update them around each
 * load.
 */
package com.galbelix.store.appstore.ui.recycler;

public class PagedAdapter<T> extends GridItemAdapter<T> {
    /**
     * All fields start at 0 or false and change only through their setters.
     */
    private int page;
    private int totalCount;
    private boolean loading;
    private boolean refreshing;
    private boolean empty;

    public PagedAdapter() {
    }

    public int getPage() {
        return this.page;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public boolean isLoading() {
        return this.loading;
    }

    public boolean isRefreshing() {
        return this.refreshing;
    }

    public boolean isEmpty() {
        return this.empty;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
