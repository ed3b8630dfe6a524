/*
 * Event payload with a single public flag; the row fragment posts it with false after showing new
 * rows.
 */
package com.galbelix.store.appstore.ui.home.event;

import java.io.Serializable;

public class HomeRecommendFocusedEvent implements Serializable {

    public boolean titleShow;

    public HomeRecommendFocusedEvent(boolean titleShow) {
        this.titleShow = titleShow;
    }
}
