package com.galbelix.store.appstore.spider.model;

import com.galbelix.store.provider.base.json.gson.GsonHolder;

/**
 * One event in an upload's list: its action and its URL-encoded params.
 */
public class SpiderEventData {
    private String action;
    private String content;

    public void setAction(String action) {
        this.action = action;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return GsonHolder.getGson().toJson(this);
    }
}
