/*
 * Holds one section of the detail feed: a nullable Integer type code and the list of items in that
 * section.
 */
package com.galbelix.store.provider.dal.net.http.entity.detail;

import java.io.Serializable;
import java.util.List;

public class AppDetailFeed implements Serializable {

    private Integer type;
    private List<AppDetailFeedItem> items;

    public List<AppDetailFeedItem> getItems() {
        return items;
    }

    public Integer getType() {
        return type;
    }

    public void setItems(List<AppDetailFeedItem> items) {
        this.items = items;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PlayDetailFeed{" +
                "type=" + type +
                ", items=" + items +
                '}';
    }

    /**
     * Unboxes type with a fallback. For example, getType(-1) on a section with no type returns -1,
     * which AppDetailItemType.convert maps to UNKNOWN.
     */
    public int getType(int defalut) {
        return this.type != null ? this.type : defalut;
    }
}
