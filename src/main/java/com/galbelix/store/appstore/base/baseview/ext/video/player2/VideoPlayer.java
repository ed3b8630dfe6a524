/*
 * Extends the core playback contract with an HqPlayerState that callers can both read and set, a
 * PlayerStateListener for events, and an HqPlayerType query.
 */
package com.galbelix.store.appstore.base.baseview.ext.video.player2;

import com.galbelix.store.appstore.base.baseview.ext.video.hqplayer.constant.HqPlayerState;
import com.galbelix.store.appstore.base.baseview.ext.video.hqplayer.constant.HqPlayerType;
import com.galbelix.store.appstore.base.baseview.ext.video.fullscreen.PlayerStateListener;

public interface VideoPlayer extends MediaPlayerCore {
    void setEventListener(PlayerStateListener listener);

    HqPlayerState getState();

    void setState(HqPlayerState state);

    void reset();

    HqPlayerType getType();
}
