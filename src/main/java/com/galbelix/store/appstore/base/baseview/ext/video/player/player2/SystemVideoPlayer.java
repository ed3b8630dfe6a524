/*
 * Adapts ExoPlayerWrapper to VideoPlayer and keeps a HqPlayerState. Control calls set the state
 * after the wrapper call returns, and the wrapper's prepared, completion, error and first-frame
 * callbacks set it too. Each setState is forwarded to the event listener's onStateChanged. The
 * optional per-event listeners are called after the state is set, and the state listener is handed
 * straight to the wrapper.
 */
package com.galbelix.store.appstore.base.baseview.ext.video.player.player2;

import android.content.Context;
import android.view.Surface;

import com.galbelix.store.appstore.base.baseview.ext.video.exoplayer.ExoPlayerWrapper;
import com.galbelix.store.appstore.base.baseview.ext.video.fullscreen.PlayerStateListener;
import com.galbelix.store.appstore.base.baseview.ext.video.hqplayer.constant.HqPlayerState;
import com.galbelix.store.appstore.base.baseview.ext.video.hqplayer.constant.HqPlayerType;
import com.galbelix.store.appstore.base.baseview.ext.video.listener2.CompletionListener;
import com.galbelix.store.appstore.base.baseview.ext.video.listener2.ErrorListener;
import com.galbelix.store.appstore.base.baseview.ext.video.listener2.FirstFrameListener;
import com.galbelix.store.appstore.base.baseview.ext.video.listener2.PreparedListener;
import com.galbelix.store.appstore.base.baseview.ext.video.listener2.StateListener;
import com.galbelix.store.appstore.base.baseview.ext.video.player2.VideoPlayer;

import java.io.IOException;

/**
 * The player PlayerManager hands out. ExoPlayerWrapper plays; this keeps the HqPlayerState that
 * its calls and the wrapper's callbacks lead to, and reports each state to the event listener.
 */
public class SystemVideoPlayer implements VideoPlayer {
    private final ExoPlayerWrapper core;
    /**
     * Starts at IDLE; reset returns it there.
     */
    private HqPlayerState state = HqPlayerState.PLAYER_STATE_IDLE;
    private PlayerStateListener eventListener;
    private PreparedListener preparedListener;
    private CompletionListener completionListener;
    private ErrorListener errorListener;
    private FirstFrameListener firstFrameListener;

    public SystemVideoPlayer(Context context) {
        core = new ExoPlayerWrapper(context);
        // The order is: state PREPARED, then the event listener's onPrepared, then the prepared
        // listener.
        core.setPreparedListener(mp -> {
            setState(HqPlayerState.PLAYER_STATE_PREPARED);
            if (eventListener != null) {
                eventListener.onPrepared();
            }
            if (preparedListener != null) {
                preparedListener.onPrepared(this);
            }
        });
        // The event listener hears of completion only through the COMPLETED state.
        core.setCompletionListener(mp -> {
            setState(HqPlayerState.PLAYER_STATE_COMPLETED);
            if (completionListener != null) {
                completionListener.onCompletion(this);
            }
        });
        // State becomes ERROR before either listener hears of the error.
        core.setErrorListener(e -> {
            setState(HqPlayerState.PLAYER_STATE_ERROR);
            if (eventListener != null) {
                eventListener.onError(e);
            }
            if (errorListener != null) {
                errorListener.onError(e);
            }
        });
        // First frame moves the state to PLAYING_SHOW.
        core.setFirstFrameListener(() -> {
            setState(HqPlayerState.PLAYER_STATE_PLAYING_SHOW);
            if (firstFrameListener != null) {
                firstFrameListener.onFirstFrame();
            }
        });
    }

    @Override
    public void setEventListener(PlayerStateListener listener) {
        this.eventListener = listener;
        if (listener != null) {
            listener.onPlayerAttached(this);
        }
    }

    @Override
    public HqPlayerState getState() {
        return state;
    }

    @Override
    public void setState(HqPlayerState state) {
        // Every call is forwarded, repeats of the same state included.
        this.state = state;
        if (eventListener != null) {
            eventListener.onStateChanged(state);
        }
    }

    @Override
    public HqPlayerType getType() {
        return HqPlayerType.EXO_PLAYER;
    }

    @Override
    public void setFirstFrameListener(FirstFrameListener firstFrameListener) {
        this.firstFrameListener = firstFrameListener;
    }

    @Override
    public void setStateListener(StateListener stateListener) {
        // Not kept here; the wrapper calls it directly.
        core.setStateListener(stateListener);
    }

    @Override
    public void setPreparedListener(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * The wrapper starts playback as it prepares, so PLAYING_CLEAR follows PREPARED at once.
     */
    @Override
    public void prepare() {
        // PREPARING is reported before the wrapper prepares. Only IllegalStateException is caught;
        // it ends in ERROR and reaches the event listener alone, not the error listener. Other
        // exceptions propagate with the state left at PREPARING.
        setState(HqPlayerState.PLAYER_STATE_PREPARING);
        try {
            core.prepare();
        } catch (IllegalStateException e) {
            setState(HqPlayerState.PLAYER_STATE_ERROR);
            if (eventListener != null) {
                eventListener.onError(e);
            }
            return;
        }
        setState(HqPlayerState.PLAYER_STATE_PLAYING_CLEAR);
    }

    @Override
    public void start() {
        // The state is set after the wrapper call returns; if that call throws, the state stays as
        // it was.
        core.start();
        setState(HqPlayerState.PLAYER_STATE_PLAYING_CLEAR);
    }

    @Override
    public void pause() {
        core.pause();
        setState(HqPlayerState.PLAYER_STATE_PAUSED);
    }

    @Override
    public void stop() {
        core.stop();
        setState(HqPlayerState.PLAYER_STATE_STOPPED);
    }

    @Override
    public void reset() {
        core.reset();
        setState(HqPlayerState.PLAYER_STATE_IDLE);
    }

    @Override
    public void release() {
        // Leaves the state unchanged.
        core.release();
    }

    @Override
    public void seekTo(long time) {
        // No state change is reported for a seek.
        core.seekTo(time);
    }

    @Override
    public String getDataSource() {
        return core.getDataSource();
    }

    @Override
    public void setDataSource(String url) throws IOException {
        core.setDataSource(url);
    }

    @Override
    public long getDuration() {
        return core.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return core.getCurrentPosition();
    }

    @Override
    public void setSpeed(float speed) {
        core.setSpeed(speed);
    }

    @Override
    public boolean isPlaying() {
        return core.isPlaying();
    }

    @Override
    public void setSurface(Surface surface) {
        core.setSurface(surface);
    }

    @Override
    public int getVideoWidth() {
        return core.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return core.getVideoHeight();
    }
}
