package com.galbelix.store.provider.dal.net.http.entity.detail;

/**
 * A section title of the detail feed.
 */
public class AppDetailItemTitle extends AppDetailFeedItem {

    private String title;

    public String getTitle() {
        return title;
    }
}
