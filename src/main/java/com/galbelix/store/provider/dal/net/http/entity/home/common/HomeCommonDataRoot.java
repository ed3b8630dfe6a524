/*
 * One page of home rows, with read-only getters for page, pageNum and the row list.
 */
package com.galbelix.store.provider.dal.net.http.entity.home.common;

import java.io.Serializable;
import java.util.List;

/**
 * One page of home rows.
 */
public class HomeCommonDataRoot implements Serializable {

    /**
     * page and pageNum are returned as stored; nothing here ties one to the other.
     */
    private int page;
    private int pageNum;
    private List<HomeCommonRowEntity> list;

    public int getPage() {
        return page;
    }

    public int getPageNum() {
        return pageNum;
    }

    public List<HomeCommonRowEntity> getList() {
        return list;
    }
}
