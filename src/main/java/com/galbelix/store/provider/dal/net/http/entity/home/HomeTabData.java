/*
 * Serializable holder for a list of HomeTabItemEntity values. The setter stores the given list
 * reference without copying, and toString prints the list through its own toString.
 */
package com.galbelix.store.provider.dal.net.http.entity.home;

import java.io.Serializable;
import java.util.List;

public class HomeTabData implements Serializable {

    private List<HomeTabItemEntity> list;

    public List<HomeTabItemEntity> getList() {
        return list;
    }

    public void setList(List<HomeTabItemEntity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "HomeTabData{" +
                "list=" + list +
                '}';
    }
}
