/*
 * Callback contract for player events: state transitions, readiness, attachment of a VideoPlayer,
 * and errors delivered as a Throwable.
 */
package com.galbelix.store.appstore.base.baseview.ext.video.fullscreen;

import com.galbelix.store.appstore.base.baseview.ext.video.hqplayer.constant.HqPlayerState;
import com.galbelix.store.appstore.base.baseview.ext.video.player2.VideoPlayer;

public interface PlayerStateListener {
    void onStateChanged(HqPlayerState state);
    void onPrepared();
    void onPlayerAttached(VideoPlayer player);
    void onError(Throwable e);
}
