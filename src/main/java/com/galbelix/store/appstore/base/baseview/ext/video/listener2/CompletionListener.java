package com.galbelix.store.appstore.base.baseview.ext.video.listener2;

import com.galbelix.store.appstore.base.baseview.ext.video.player2.MediaPlayerCore;

/**
 * ExoPlayerWrapper calls this each time playback state 4 is reported, passing itself.
 */
public interface CompletionListener {

    /**
     * Called when the end of a media source has been reached during playback.
     */

    void onCompletion(MediaPlayerCore mp);

}
