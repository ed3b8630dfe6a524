/*
 * Base for the video views. On construction it puts a surface or texture render view into itself,
 * chosen by PlayerManager's render type. startPlay gets a player from PlayerManager and registers
 * this view for its events. The surface is handed to the player either then or in
 * onSurfaceCreated, whichever comes second. A self-reposting task reports the progress percentage,
 * and player states are turned into PlaybackCallback calls.
 */
package com.galbelix.store.appstore.base.baseview.ext.video.fullscreen;

import android.content.Context;
import android.view.Surface;
import android.widget.RelativeLayout;

import com.galbelix.store.appstore.base.baseview.ext.video.hqplayer.constant.HqPlayerState;
import com.galbelix.store.appstore.base.baseview.ext.video.hqplayer.constant.HqRenderType;
import com.galbelix.store.appstore.base.baseview.ext.video.listener.PlaybackCallback;
import com.galbelix.store.appstore.base.baseview.ext.video.player.PlayerManager;
import com.galbelix.store.appstore.base.baseview.ext.video.player2.VideoPlayer;
import com.galbelix.store.appstore.base.baseview.ext.video.render.RenderView;
import com.galbelix.store.appstore.base.baseview.ext.video.render.SurfaceListener;
import com.galbelix.store.appstore.base.baseview.ext.video.render.SurfaceRenderView;
import com.galbelix.store.appstore.base.baseview.ext.video.render.TextureRenderView;

import java.io.IOException;

/**
 * Plays a url with PlayerManager's player on a render view filling this view, follows the player's
 * states and reports progress while it plays. Subclasses add the controls of the normal and the
 * fullscreen form.
 */
public abstract class BaseVideoView extends RelativeLayout implements PlayerStateListener, SurfaceListener {
    /**
     * Period of the progress task in milliseconds.
     */
    private static final long PROGRESS_INTERVAL_MS = 500;

    private VideoPlayer player;
    private RenderView renderView;
    private Surface surface;
    private PlaybackCallback playbackCallback;
    private float volume = 1f;
    /**
     * Filled in onMeasure and returned as this same array by getRenderViewSize, so callers see
     * later updates.
     */
    private final int[] renderSize = new int[2];

    /**
     * Reposts itself every period even while paused or stopped; only removeCallbacks ends the
     * loop. At position 30000 and duration 120000 it reports 30000*100/120000 = 25; the long math
     * keeps the multiplication from overflowing.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                long duration = player.getDuration();
                onProgressUpdate(duration > 0 ? (int) (player.getCurrentPosition() * 100 / duration) : 0);
            }
            postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public BaseVideoView(Context context) {
        super(context);
        initViews();
    }

    public void initViews() {
        // The render type is read once; later changes in PlayerManager do not affect an existing
        // view.
        renderView = PlayerManager.getInstance().getRenderType() == HqRenderType.SURFACE_VIEW
                ? new SurfaceRenderView(getContext()) : new TextureRenderView(getContext());
        renderView.setSurfaceListener(this);
        // The render view reports its surface events back to this view through the listener set
        // just above.
        renderView.attachTo(this);
    }

    /**
     * Subclass hooks that setFullscreen runs, one after another in the order listed there.
     */
    protected abstract void applyControlsState();

    protected abstract void applyBottomBarState();

    protected abstract void applyTopBarState();

    protected abstract void applyProgressState();

    protected abstract void applyVolumeState();

    protected abstract void applyBrightnessState();

    protected abstract void applyLockState();

    public abstract String getVideoUrl();

    /**
     * Called every PROGRESS_INTERVAL_MS while the player plays, with the played percentage (0 while
     * the duration is not known).
     */
    protected void onProgressUpdate(int percent) {
    }

    /**
     * Each hook runs once, in this fixed order; the flag itself is not passed to them.
     */
    public void setFullscreen(boolean fullscreen) {
        applyControlsState();
        applyBottomBarState();
        applyTopBarState();
        applyProgressState();
        applyVolumeState();
        applyBrightnessState();
        applyLockState();
    }

    public void setHqVideoViewListener(PlaybackCallback playbackCallback) {
        this.playbackCallback = playbackCallback;
    }

    /**
     * Kept for the player; the player core takes no volume.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /**
     * The event listener is set before prepare, so the PREPARING state reaches the callback. An
     * IOException goes to onError, and a null player returns without starting the progress task.
     */
    public void startPlay(String url) {
        try {
            player = PlayerManager.getInstance().preparePlayer(getContext(), url);
        } catch (IOException e) {
            onError(e);
            return;
        }
        if (player == null) {
            return;
        }
        player.setEventListener(this);
        // If the surface does not exist yet, onSurfaceCreated hands it to the player later.
        if (surface != null) {
            player.setSurface(surface);
        }
        player.prepare();
        // Removing first keeps repeated calls from running two progress loops.
        removeCallbacks(progressTask);
        post(progressTask);
    }

    public void stopPlay() {
        removeCallbacks(progressTask);
        if (player != null) {
            player.stop();
        }
    }

    public void releasePlayer() {
        // Stops the progress loop and the player before releasing.
        stopPlay();
        if (player != null) {
            // Cleared first, so no state or error callbacks reach this view during or after
            // release.
            player.setEventListener(null);
            player.release();
            player = null;
            if (playbackCallback != null) {
                // onReleased is sent only when a player existed.
                playbackCallback.onReleased();
            }
        }
    }

    /**
     * Tells the PlaybackCallback what the state means for it.
     */
    public void onPlayerStateChanged(HqPlayerState state) {
        if (playbackCallback == null) {
            return;
        }
        // States not listed here are ignored. Errors reach the callback through onError instead.
        switch (state) {
            case PLAYER_STATE_PREPARING:
                playbackCallback.onBuffering();
                break;
            case PLAYER_STATE_PREPARED:
                playbackCallback.onPrepared();
                break;
            case PLAYER_STATE_PLAYING_CLEAR:
                playbackCallback.onStarted();
                break;
            case PLAYER_STATE_PAUSED:
                playbackCallback.onPaused();
                break;
            case PLAYER_STATE_SEEKING_SHOW:
                playbackCallback.onSeekComplete();
                break;
            case PLAYER_STATE_COMPLETED:
                playbackCallback.onCompleted();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStateChanged(HqPlayerState state) {
        // Every state the player reports goes through onPlayerStateChanged, so subclasses can
        // override that one method.
        onPlayerStateChanged(state);
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onPlayerAttached(VideoPlayer player) {
    }

    @Override
    public void onError(Throwable e) {
        // Gets both the IOException from startPlay and errors the player reports.
        if (playbackCallback != null) {
            playbackCallback.onError(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Records the sizes from the measure specs before measuring; for wrap_content these are
        // upper limits, not final sizes.
        renderSize[0] = MeasureSpec.getSize(widthMeasureSpec);
        renderSize[1] = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public int[] getRenderViewSize() {
        return renderSize;
    }

    @Override
    public void onSurfaceCreated(Surface surface) {
        // Kept so that a player started later gets it in startPlay.
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceChanged(Surface surface, int width, int height) {
        // A changed surface is handled like a new one and handed to the player again.
        onSurfaceCreated(surface);
    }

    @Override
    public boolean onSurfaceDestroyed(Surface surface) {
        // Cleared so that a later startPlay does not pass on a destroyed surface.
        this.surface = null;
        if (player != null) {
            player.setSurface(null);
        }
        return true;
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the progress loop stops here; the player keeps running until stopPlay or
        // releasePlayer.
        removeCallbacks(progressTask);
        super.onDetachedFromWindow();
    }
}
