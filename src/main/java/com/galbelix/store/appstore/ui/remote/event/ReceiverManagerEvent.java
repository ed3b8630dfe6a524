package com.galbelix.store.appstore.ui.remote.event;

import java.io.Serializable;

/**
 * A receiver's news for the remote install screen; type 0 asks it to restart its server.
 */
public class ReceiverManagerEvent implements Serializable {

    private int type;

    public ReceiverManagerEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
