/*
 * One home tab: its id and an int selected value.
 */
package com.galbelix.store.provider.dal.net.http.entity.home;

import java.io.Serializable;

/**
 * One tab of the home screen.
 */
public class HomeTabItemEntity implements Serializable {

    private int id;

    /**
     * selected is an int, not a boolean, and is 0 until setSelected runs.
     */
    private int selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
