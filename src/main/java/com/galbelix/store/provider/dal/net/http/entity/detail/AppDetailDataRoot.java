/*
 * Top-level detail payload that holds a title, a package name and the list of feed sections in
 * order.
 */
package com.galbelix.store.provider.dal.net.http.entity.detail;

import java.io.Serializable;
import java.util.List;

public class AppDetailDataRoot implements Serializable {

    private List<AppDetailFeed> list;
    /**
     * The field is named packname, but its accessors are getPackagename and setPackagename;
     * anything that binds by field name sees packname.
     */
    private String packname;
    private String title;

    public List<AppDetailFeed> getList() {
        return list;
    }

    public String getPackagename() {
        return packname;
    }

    public String getTitle() {
        return title;
    }

    public void setList(List<AppDetailFeed> list) {
        this.list = list;
    }

    public void setPackagename(String packname) {
        this.packname = packname;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints only the list, not the title or the package name.
        return "AppDetailDataRoot{" +
                "list=" + list +
                '}';
    }
}
