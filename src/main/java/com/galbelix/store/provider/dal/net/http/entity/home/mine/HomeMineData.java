/*
 * Serializable holder pairing a bg string with a list of HomeMineEntity items through plain
 * getters and setters. Setters store the given references without copying or checking them, and
 * toString prints null for an unset field instead of throwing.
 */
package com.galbelix.store.provider.dal.net.http.entity.home.mine;

import java.io.Serializable;
import java.util.List;

public class HomeMineData implements Serializable{

    private String bg;

    private List<HomeMineEntity> list;

    public String getBg() {
        return bg;
    }

    public List<HomeMineEntity> getList() {
        return list;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setList(List<HomeMineEntity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "HomeMineData{" +
                "bg='" + bg + '\'' +
                ", list=" + list +
                '}';
    }
}
