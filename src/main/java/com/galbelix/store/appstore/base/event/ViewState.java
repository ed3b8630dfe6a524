/*
 * Holds a visibility flag, read through isVisible and false by default.
 */
package com.galbelix.store.appstore.base.event;

public class ViewState  {
    private boolean visible;

    public boolean isVisible() {
        return visible;
    }

}
