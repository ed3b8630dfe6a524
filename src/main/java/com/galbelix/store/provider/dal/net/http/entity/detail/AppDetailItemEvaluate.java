package com.galbelix.store.provider.dal.net.http.entity.detail;

/**
 * The rating section of the detail feed; its type is the view type of its row.
 */
public class AppDetailItemEvaluate extends AppDetailFeedItem {

    private int type;

    public int getType() {
        return type;
    }
}
