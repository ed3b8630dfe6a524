/*
 * Declares the controls for a media engine: setting a URL data source, which may throw
 * IOException, and preparing, starting, pausing, seeking, stopping, resetting and releasing, plus
 * a Surface that receives frames. Setters take listeners for readiness, first frame, completion,
 * errors and state. Time values are longs, playback speed is a float and video size is given as
 * ints.
 */
package com.galbelix.store.appstore.base.baseview.ext.video.player2;

import android.view.Surface;

import com.galbelix.store.appstore.base.baseview.ext.video.listener2.CompletionListener;
import com.galbelix.store.appstore.base.baseview.ext.video.listener2.ErrorListener;
import com.galbelix.store.appstore.base.baseview.ext.video.listener2.FirstFrameListener;
import com.galbelix.store.appstore.base.baseview.ext.video.listener2.PreparedListener;
import com.galbelix.store.appstore.base.baseview.ext.video.listener2.StateListener;

import java.io.IOException;

public interface MediaPlayerCore {
    void setFirstFrameListener(FirstFrameListener videoView);

    void seekTo(long time);
    void setStateListener(StateListener videoSizeListener);

    void prepare();
    void pause();
    void reset();
    String getDataSource();
    long getDuration();
    void setSpeed(float speed);
    void setPreparedListener(PreparedListener preparedListener);
    void setCompletionListener(CompletionListener completionListener);

    void start();

    void stop();

    boolean isPlaying();

    void setDataSource(String url) throws IOException;

    void release();
    void setErrorListener(ErrorListener errorListener);

    long getCurrentPosition();

    void setSurface(Surface surface);

    int getVideoWidth();
    int getVideoHeight();
}
