/*
 * Serializable item with a packname and an iconLong string, the element type of HomeMineData's
 * list. Setters store values unchecked, and toString quotes both, printing 'null' inside the
 * quotes when a field is unset.
 */
package com.galbelix.store.provider.dal.net.http.entity.home.mine;

import java.io.Serializable;

public class HomeMineEntity implements Serializable {
    private String packname;
    private String iconLong;

    public String getIconLong() {
        return iconLong;
    }

    public String getPackname() {
        return packname;
    }

    public void setIconLong(String iconLong) {
        this.iconLong = iconLong;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    @Override
    public String toString() {
        return "HomeMineEntity{" +
                "packname='" + packname + '\'' +
                ", iconLong='" + iconLong + '\'' +
                '}';
    }
}
