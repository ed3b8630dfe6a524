/*
 * An icon row item holding id, title, packname, col_num and position_name, with getters only.
 */
package com.galbelix.store.provider.dal.net.http.entity.home.common;

/**
 * An icon with its name, in a row of five.
 */
public class HomeCommonFiveIconNameItem extends HomeCommonRowItem {

    private int id;
    private String title;
    private String packname;
    /**
     * As in the other row items, col_num is a String.
     */
    private String col_num;
    private String position_name;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPackname() {
        return packname;
    }

    public String getCol_num() {
        return col_num;
    }

    public String getPosition_name() {
        return position_name;
    }
}
