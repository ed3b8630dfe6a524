// Stand-in for ExoPlayer 2 (not served; a player is not rebuilt): a player that decodes nothing; it keeps
// play/pause, position and surface, and reports buffering then ready after prepare, idle after stop.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.source.m;
import com.google.android.exoplayer2.video.n;

import java.util.ArrayList;
import java.util.List;

public class c0 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<u.a_2> listeners = new ArrayList<>();
    /**
     * Video listeners are kept but never called, so no size or first frame is ever reported, and
     * no listener ever hears an error through p.
     */
    private final List<n> videoListeners = new ArrayList<>();
    private int state = u.STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    private long playingSince = -1;
    private float volume = 1f;
    private Surface surface;
    private m source;

    public void E(u.a_2 listener) {
        listeners.add(listener);
    }

    public void G(n listener) {
        videoListeners.add(listener);
    }

    public void Q(u.a_2 listener) {
        listeners.remove(listener);
    }

    public void U(Surface surface) {
        this.surface = surface;
    }

    public void H() {
        this.surface = null;
    }

    /** Prepares the source: buffering now, ready on the main thread. */
    public void N(m source) {
        this.source = source;
        positionMs = 0;
        setState(u.STATE_BUFFERING);
        // Ready follows one main-thread turn later with nothing loaded, where ExoPlayer waits for
        // buffered media; this stub never reaches an ended state.
        handler.post(() -> {
            if (this.source == source && state == u.STATE_BUFFERING) {
                setState(u.STATE_READY);
            }
        });
    }

    public void T(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            savePosition();
            this.playWhenReady = playWhenReady;
            setState(state);
        }
    }

    public boolean K() {
        return playWhenReady;
    }

    public int L() {
        return state;
    }

    public void b(long positionMs) {
        this.positionMs = positionMs;
        playingSince = playing() ? SystemClock.elapsedRealtime() : -1;
    }

    public long h() {
        return playingSince < 0 ? positionMs : positionMs + SystemClock.elapsedRealtime() - playingSince;
    }

    /** Nothing is decoded, so the duration is not known. */
    public long J() {
        return 0;
    }

    public void W(float volume) {
        this.volume = volume;
    }

    public void c() {
        source = null;
        setState(u.STATE_IDLE);
    }

    public void P() {
        handler.removeCallbacksAndMessages(null);
        source = null;
        surface = null;
        savePosition();
        state = u.STATE_IDLE;
        listeners.clear();
        videoListeners.clear();
    }

    private boolean playing() {
        return playWhenReady && state == u.STATE_READY;
    }

    private void savePosition() {
        positionMs = h();
        playingSince = -1;
    }

    private void setState(int newState) {
        savePosition();
        state = newState;
        if (playing()) {
            playingSince = SystemClock.elapsedRealtime();
        }
        for (u.a_2 listener : new ArrayList<>(listeners)) {
            listener.i(playWhenReady, state);
        }
    }
}
