/*
 * A ranking column's fields, with getters only, so its values come from whatever builds the
 * object.
 */
package com.galbelix.store.provider.dal.net.http.entity.home.common;

import java.util.List;

/**
 * A ranking column: its title and its ranked apps.
 */
public class HomeCommonAppRankItem extends HomeCommonRowItem {

    private int id;
    private String cid;
    /**
     * col_num is held as a String, not a number.
     */
    private String col_num;
    private String title;
    /**
     * getList hands out the list field itself, which stays null when nothing fills it.
     */
    private List<HomeCommonAppRankContentItem> list;

    public int getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public String getCol_num() {
        return col_num;
    }

    public String getTitle() {
        return title;
    }

    public List<HomeCommonAppRankContentItem> getList() {
        return list;
    }
}
