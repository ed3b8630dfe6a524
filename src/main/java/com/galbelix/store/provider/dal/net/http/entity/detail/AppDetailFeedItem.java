/*
 * Empty serializable base type for the head, history, image and recommend detail items.
 */
package com.galbelix.store.provider.dal.net.http.entity.detail;

import java.io.Serializable;

public class AppDetailFeedItem implements Serializable {

    public AppDetailFeedItem() {
    }
}
