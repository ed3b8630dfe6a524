/*
 * Groups one row of SpecificCategoryItemListEntity items under an integer type, with plain
 * accessors and a toString for logging.
 */
package com.galbelix.store.provider.dal.net.http.entity.specific;

import java.io.Serializable;
import java.util.List;

public class SpecificCategoryRowListEntity implements Serializable {


    private int type;
    private List<SpecificCategoryItemListEntity> items;

    public List<SpecificCategoryItemListEntity> getItems() {
        return items;
    }

    public int getType() {
        return type;
    }

    public void setItems(List<SpecificCategoryItemListEntity> items) {
        this.items = items;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // No field comes before type, so the text begins with a comma after the brace. Items print
        // through the list's toString, which calls each item's toString; a null list prints as
        // null.
        return "SpecificCategoryRowListEntity{" +
                ", type=" + type +
                ", items=" + items +
                '}';
    }
}
