package com.galbelix.store.provider.dal.net.http.entity.home.common;

/**
 * The title of a title row.
 */
public class HomeCommonTitleItem extends HomeCommonRowItem {

    private String title;

    public String getTitle() {
        return title;
    }
}
