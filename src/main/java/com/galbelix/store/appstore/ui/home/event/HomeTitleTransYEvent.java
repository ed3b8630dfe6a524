package com.galbelix.store.appstore.ui.home.event;

import java.io.Serializable;

/**
 * Posted while the rows scroll: the summed scroll offset that the title bar follows.
 */
public class HomeTitleTransYEvent implements Serializable {

    private final int y;

    public HomeTitleTransYEvent(int y) {
        this.y = y;
    }

    public int getY() {
        return y;
    }
}
