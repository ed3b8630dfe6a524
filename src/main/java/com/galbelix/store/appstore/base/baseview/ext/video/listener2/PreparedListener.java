package com.galbelix.store.appstore.base.baseview.ext.video.listener2;

import com.galbelix.store.appstore.base.baseview.ext.video.player2.MediaPlayerCore;

/**
 * ExoPlayerWrapper calls this synchronously at the end of prepare, before playback reports ready.
 */
public interface PreparedListener {

    /**
     * Called once the media source has been handed to the player.
     *
     */
    void onPrepared(MediaPlayerCore mp);

}
