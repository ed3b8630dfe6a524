/*
 * The share's fields are read-only apart from shareCode, which has the only setter, so it is the
 * one value callers can change after the object is built.
 */
package com.galbelix.store.provider.dal.net.http.entity.share;

import java.io.Serializable;
import java.util.List;

/**
 * The apps shared under one share code, with the sharer's name and picture.
 */
public class ShareEntity implements Serializable {

    private int id;
    private String title;
    private String pic;
    private String shareCode;
    /**
     * getDataList returns the list field itself, which is null when nothing filled it.
     */
    private List<ShareItemEntity> dataList;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public List<ShareItemEntity> getDataList() {
        return dataList;
    }
}
