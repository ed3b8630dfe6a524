package com.galbelix.store.appstore.base.baseview.ext.video.listener2;

import com.galbelix.store.appstore.base.baseview.ext.video.player2.MediaPlayerCore;

/**
 * ExoPlayerWrapper sends only 701 and 702 here; 702 follows only a prior 701.
 */
public interface StateListener {

    /**
     * Called when a generic state change has occurred.
     *
     */
    void onStateChanged(MediaPlayerCore mp, int state);

}
