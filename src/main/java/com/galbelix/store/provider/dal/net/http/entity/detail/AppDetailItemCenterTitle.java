package com.galbelix.store.provider.dal.net.http.entity.detail;

/**
 * A centred section title of the detail feed.
 */
public class AppDetailItemCenterTitle extends AppDetailFeedItem {

    private String title;

    public String getTitle() {
        return title;
    }
}
