/*
 * Declares the eight playback events a listener receives, from preparation through buffering and
 * seeking to completion, errors and release.
 */
package com.galbelix.store.appstore.base.baseview.ext.video.listener;

public interface PlaybackCallback {

    public void onPrepared();

    public void onStarted();

    public void onPaused();

    public void onCompleted();

    public void onError(Throwable e);

    public void onBuffering();

    public void onSeekComplete();

    public void onReleased();
}
