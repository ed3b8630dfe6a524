package com.galbelix.store.provider.dal.net.http.entity.specific;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a category's apps, with the category's title and background.
 */
public class SpecificCategoryData implements Serializable {

    private String title;
    private String bg;
    private int pageNum;
    private List<SpecificCategoryItemListEntity> list;

    public String getTitle() {
        return title;
    }

    public String getBg() {
        return bg;
    }

    public int getPageNum() {
        return pageNum;
    }

    public List<SpecificCategoryItemListEntity> getList() {
        return list;
    }
}
