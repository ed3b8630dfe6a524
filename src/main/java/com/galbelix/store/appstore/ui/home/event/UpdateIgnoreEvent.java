/*
 * Field-less marker event with an explicit empty constructor; its type alone is the signal.
 */
package com.galbelix.store.appstore.ui.home.event;

import java.io.Serializable;

public class UpdateIgnoreEvent implements Serializable {

    public UpdateIgnoreEvent() {}
}
