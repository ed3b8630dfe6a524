/*
 * Immutable event that carries two ints, an update count and a code, each read back through its
 * getter.
 */
package com.galbelix.store.appstore.ui.home.event;

import java.io.Serializable;

public class HomeUpdateAppEvent implements Serializable {

    private int updateNum;
    private int code;

    public HomeUpdateAppEvent(int updateNum,int code) {
        this.updateNum = updateNum;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getUpdateNum() {

        return updateNum;
    }
}
