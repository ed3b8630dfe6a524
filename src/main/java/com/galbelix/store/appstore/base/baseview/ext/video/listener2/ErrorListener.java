package com.galbelix.store.appstore.base.baseview.ext.video.listener2;

/**
 * ExoPlayerWrapper forwards playback exceptions here; with no listener set they are dropped.
 */
public interface ErrorListener {

    /**
     * Called to indicate an error.
     *
     */
    void onError(Throwable exception);

}
