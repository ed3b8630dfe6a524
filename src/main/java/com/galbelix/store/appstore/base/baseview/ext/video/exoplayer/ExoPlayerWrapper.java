/*
 * Adapts one c0 instance to the MediaPlayerCore contract. Control calls such as start, pause,
 * seekTo and setSurface are forwarded to the player only while the player field is non-null. The
 * player's callbacks d, e, i and p become calls on whichever listeners are registered. The wrapper
 * passes itself to E and G in the constructor and again after reset. setDataSource only stores the
 * URL; prepare must follow to build a source from it, hand it to the player and notify the
 * prepared listener.
 */
package com.galbelix.store.appstore.base.baseview.ext.video.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.c0;
import com.google.android.exoplayer2.i;
import com.google.android.exoplayer2.source.hls.l;
import com.google.android.exoplayer2.source.w;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.u;
import com.google.android.exoplayer2.upstream.m;
import com.google.android.exoplayer2.upstream.o;
import com.google.android.exoplayer2.upstream.q;
import com.google.android.exoplayer2.util.d0;
import com.google.android.exoplayer2.video.n;
import com.galbelix.store.appstore.base.baseview.ext.video.listener2.CompletionListener;
import com.galbelix.store.appstore.base.baseview.ext.video.listener2.ErrorListener;
import com.galbelix.store.appstore.base.baseview.ext.video.listener2.FirstFrameListener;
import com.galbelix.store.appstore.base.baseview.ext.video.listener2.PreparedListener;
import com.galbelix.store.appstore.base.baseview.ext.video.listener2.StateListener;
import com.galbelix.store.appstore.base.baseview.ext.video.player.PlayerManager;
import com.galbelix.store.appstore.base.baseview.ext.video.player2.MediaPlayerCore;

public final class ExoPlayerWrapper implements MediaPlayerCore, n, u.a_2 {

    /**
     * Replaced by reset and set to null by release; after release the null-checked methods do
     * nothing, and the getters return 0 or false.
     */
    private c0 player;

    /**
     * Held as the application context; reset and prepare use it to build a new player and the data
     * source factories.
     */
    private final Context appContext;
    /**
     * Written only by d, so both stay 0 until the player reports a video size.
     */
    private int videoWidth, videoHeight;

    private PreparedListener preparedListener;
    private CompletionListener completionListener;
    private ErrorListener errorListener;
    private FirstFrameListener firstFrameListener;
    private StateListener stateListener;
    private String dataSource;

    /**
     * True from a buffering report in i until the next ready report, so i sends 702 only after it
     * has sent 701.
     */
    private boolean buffering;

    /**
     * Builds the player with a new DefaultTrackSelector and passes this wrapper to E and G, the
     * same steps reset repeats.
     */
    public ExoPlayerWrapper(Context context) {
        this.appContext = context.getApplicationContext();
        player = i.g(context, new DefaultTrackSelector());

        player.E(this);
        player.G(this);
    }

    @Override
    public void setFirstFrameListener(FirstFrameListener firstFrameListener) {
        this.firstFrameListener = firstFrameListener;
    }

    @Override
    public void seekTo(long time) {
        if (player != null) {
            player.b(time);
        }
    }

    @Override
    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void setSurface(Surface surface) {
        if (player != null) {
            player.H();
            player.U(surface);
        }
    }

    @Override
    public int getVideoHeight() {
        return this.videoHeight;
    }

    @Override
    public void release() {
        // The field is cleared last, so a second release does nothing and later calls take the
        // null branches.
        if (player != null) {
            player.H();
            player.Q(this);
            player.P();
            player = null;
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.T(false);
        }
    }

    /**
     * Unlike release, this always ends with a fresh player built from appContext and registered
     * through E and G, so the wrapper is usable again even after release. dataSource, the
     * listeners and the stored video size are kept.
     */
    @Override
    public void reset() {
        if (player != null) {
            player.P();
            player.Q(this);
        }
        DefaultTrackSelector selector = new DefaultTrackSelector();
        player = i.g(appContext, selector);

        player.E(this);
        player.G(this);
    }

    /**
     * Only width and height are kept; rotation and pixel ratio are ignored.
     */
    @Override
    public void d(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    @Override
    public void e() {
        if (firstFrameListener != null) {
            firstFrameListener.onFirstFrame();
        }
    }

    @Override
    public String getDataSource() {
        return this.dataSource;
    }

    @Override
    public long getCurrentPosition() {
        return player != null ? player.h() : 0;
    }

    /**
     * Turns player state numbers into listener calls; playWhenReady is not read. Example: 2 then 3
     * sends 701 then 702, while 3 alone sends nothing because buffering is still false.
     */
    @Override
    public void i(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            // buffering
            case 2:
                if (stateListener != null) {
                    // 701: buffering started
                    stateListener.onStateChanged(this, 701);
                    buffering = true;
                }
                break;
            // ended
            case 4:
                if (this.completionListener != null) {
                    this.completionListener.onCompletion(this);
                }
                break;
            // ready
            case 3:
                // A ready report with no earlier buffering report returns here, so each 701 is
                // followed by at most one 702.
                if (!buffering) {
                    return;
                }
                if (stateListener != null) {
                    // 702: buffering ended
                    stateListener.onStateChanged(this, 702);
                    buffering = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setSpeed(float speed) {
        player.W(speed);
    }

    @Override
    public void setPreparedListener(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    /**
     * The ExoPlaybackException itself is passed on; with no error listener it is dropped.
     */
    @Override
    public void p(ExoPlaybackException error) {
        if (this.errorListener != null) {
            this.errorListener.onError(error);
        }
    }

    @Override
    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public void start() {
        if (player != null) {
            player.T(true);
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.c();
        }
    }

    /**
     * Example: state 3 with K returning true gives true, while state 4 gives false without calling
     * K.
     */
    @Override
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        int state = player.L();
        // only buffering (2) or ready (3) can be playing
        if ((state == 2 || state == 3)) {
            return player.K();
        }

        return false;
    }

    @Override
    public void setDataSource(String url) {
        this.dataSource = url;
    }

    /**
     * Wraps m in q and o using appContext and the value stored as userAgent. The number d0.K
     * returns for the parsed URI then picks the source builder.
     */
    @Override
    public void prepare() {
        m defDataSourceFactory = new m();
        String userAgent = d0.I(appContext, "ExoPlayerDemo");
        q httpDataSourceFactory = new q(userAgent, defDataSourceFactory);
        o dataSourceFactory = new o(appContext, defDataSourceFactory,
                httpDataSourceFactory);

        // dataSource must have been set by setDataSource before this call.
        String uri = this.dataSource;
        Uri mUri = Uri.parse(uri);
        int type = d0.K(mUri);
        com.google.android.exoplayer2.source.m pSource;
        // Only types 2 and 3 are accepted; any other value throws before the player is touched, so
        // the prepared listener is not called.
        switch (type) {
            // HLS
            case 2:
                pSource = new l.b_2(dataSourceFactory).a(mUri);
                break;
            case 3:
                pSource = new com.google.android.exoplayer2.source.u.b_2(dataSourceFactory).a(mUri);
                break;
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }

        // The buffer mode is used as a count. Values above 1 wrap the source in w with that count,
        // while 0 or 1 leave it unwrapped; for example, a mode of 3 gives new w(source, 3).
        int minLoadableRetryCount = PlayerManager.getInstance().getBufferMode();
        if (minLoadableRetryCount > 1) {
            pSource = new w(pSource, minLoadableRetryCount);
        }

        // After release, N and T are skipped, but the prepared listener below is still called.
        if (player != null) {
            player.N(pSource);
            player.T(true);
        }
        // Fires as soon as N and T(true) return, not when the player later reports the ready
        // state.
        if (preparedListener != null) {
            preparedListener.onPrepared(this);
        }
    }

    @Override
    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public long getDuration() {
        return player != null ? player.J() : 0;
    }

    @Override
    public int getVideoWidth() {
        return this.videoWidth;
    }
}
