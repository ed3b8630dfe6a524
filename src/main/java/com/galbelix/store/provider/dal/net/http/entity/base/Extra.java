package com.galbelix.store.provider.dal.net.http.entity.base;

import java.io.Serializable;

/**
 * A tile's corner tag: its text and colour.
 */
public class Extra implements Serializable {

    private String tag;

    private String tagColor;

    public String getTag() {
        return tag;
    }

    public String getTagColor() {
        return tagColor;
    }
}
