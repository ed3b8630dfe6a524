/*
 * A rounded-corner container that shows a cover image and, while it is activated and its window
 * has focus, plays a video beneath that cover after a one-second delay. setActivated and
 * onWindowFocusChanged update the activated and windowFocused flags and call startPlayback or
 * stopPlayback. startPlayback tears down any earlier player, then schedules a delayed Rx emission
 * that is filtered on a non-empty videoUrl and on both flags before a VoiceSwitchView is created
 * and added. Corner flags set by setRoundCorners shape both the drawing clip and the cover image,
 * so they should be set before loadCoverImage.
 */
package com.galbelix.store.appstore.base.baseview.ext.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASRelativeLayout;
import com.galbelix.store.appstore.base.baseview.ext.video.listener.CallbackNotifier;
import com.galbelix.store.appstore.base.baseview.ext.video.listener.PlaybackCallback;
import com.galbelix.store.appstore.base.baseview.ext.video.player.PlayerManager;
import com.galbelix.store.appstore.base.baseview.ext.video.player.VoiceSwitchView;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.image.ImageLoader;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.ViewUtils;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.rx.compat.CompatObserver;
import com.galbelix.store.provider.util.StringUtils;
import com.galbelix.store.provider.dal.prefs.SpUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class CommonVideoViewParent extends ASRelativeLayout implements PlaybackCallback {

    private VoiceSwitchView videoView;
    private ASImageView coverImage;
    private boolean activated;
    private String videoUrl;
    private boolean windowFocused = true;

    //圆角
    private boolean roundTop;
    private boolean roundRight;
    private boolean roundBottom;
    private boolean roundLeft;
    /**
     * Eight values in Path.addRoundRect order: x and y radii for the top-left, top-right,
     * bottom-right and bottom-left corners. All zeros means no rounding.
     */
    private float[] cornerRadii = new float[] {0f,0f,0f,0f,0f,0f,0f,0f};


    public CommonVideoViewParent(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CommonVideoViewParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * The cover is the first child at full size. The video is later inserted at index 0, beneath
     * it.
     */
    private void initViews() {
        setClipChildren(true);
        setClipToPadding(true);
        coverImage = new ASImageView(getContext());
        addView(coverImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * True when videoUrl is non-empty; the emitted string is ignored. The throws clause lets the
     * method serve as an Rx predicate.
     */
    private boolean isUrlNotCached(String event) throws Exception {
        return !StringUtils.isEmpty(videoUrl);
    }

    /**
     * Re-checks both flags after the delay, because focus or activation may have changed during
     * the second of waiting.
     */
    private boolean isVisibleAndActive(String event) throws Exception {
        return windowFocused && activated;
    }

    /**
     * Handle to the pending delayed start, so stopPlayback can cancel a start that has not fired
     * yet.
     */
    private Disposable subscription;
    private void startPlayback() {
        // When no player is available, the method returns without stopping any current playback.
        if (!PlayerManager.getInstance().isPlayerAvailable()) {
            return;
        }
        // Stopping first keeps repeated starts, for example focus regained while already
        // activated, from stacking players.
        stopPlayback();

        Observable.just("")
                .delay(1000L, TimeUnit.MILLISECONDS) // delay display MS
                .filter(this::isUrlNotCached)
                .subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .filter(this::isVisibleAndActive)
                .subscribe(new CompatObserver<String>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        subscription = d;
                    }

                    @Override
                    public void onCompatNext(String e) {
                        videoView = new VoiceSwitchView(getContext());
                        // Shows the cover when onVoiceHidden is called with true and hides it when
                        // called with false; completion is ignored.
                        videoView.setOnVideoViewListener(new VoiceSwitchView.Listener() {
                            @Override
                            public void onVoiceHidden(boolean voiceHidden) {
                                if(voiceHidden) {
                                    ViewUtils.show(coverImage);
                                } else {
                                    ViewUtils.hide(coverImage);
                                }
                            }
                            @Override
                            public void onVideoCompleted() {
                            }
                        });
                        // The flags are checked once more before the view tree is changed.
                        if (windowFocused && CommonVideoViewParent.this.activated) {
                            // Index 0 places the video under the cover image, which stays on top
                            // until playback (onVoiceHidden(false)) hides it.
                            addView(videoView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            videoView.setHqVideoViewListener(CommonVideoViewParent.this);
                            videoView.show(videoUrl, "");
                        }
                    }
                });

    }

    /**
     * Disposal comes first so a delayed emission cannot create a new player after teardown. The
     * player is then stopped, released, removed and cleared.
     */
    private void stopPlayback() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        if (videoView != null) {
            videoView.stopPlay();
            videoView.releasePlayer();
            this.removeView(videoView);
            videoView = null;
        }
    }

    /**
     * Only cancels any pending image request for the cover view.
     */
    public void loadCover() {
        ImageLoader.cancelRequest(coverImage);
    }

    /**
     * Stores videoUrl for a later startPlayback but does not start playback. identityUrl is called
     * only once the view has been laid out with a positive width.
     */
    public void loadCoverImage(String coverImageUrl, String videoUrl) {
        this.videoUrl = videoUrl;
        if (getWidth() > 0) {
            ImageLoader.identityUrl(coverImageUrl, getWidth());
        }
        ImageLoader.loadRoundedImage(coverImageUrl, coverImage, getCommonRound(), roundTop, roundRight, roundBottom, roundLeft);
    }

    /**
     * Each flag rounds a single corner, following the index order of cornerRadii. For example,
     * setRoundCorners(true, false, false, false) fills indices 0 and 1 and rounds only the
     * top-left corner. Radii are taken from getCommonRound at call time.
     */
    public void setRoundCorners(boolean top, boolean right, boolean bottom, boolean left) {
        this.roundTop = top;
        this.roundRight = right;
        this.roundBottom = bottom;
        this.roundLeft = left;
        cornerRadii = new float[] {0f,0f,0f,0f,0f,0f,0f,0f};
        if(top) {
            cornerRadii[0] = getCommonRound();
            cornerRadii[1] = getCommonRound();
        }
        if(right) {
            cornerRadii[2] = getCommonRound();
            cornerRadii[3] = getCommonRound();
        }
        if(bottom) {
            cornerRadii[4] = getCommonRound();
            cornerRadii[5] = getCommonRound();
        }
        if(left) {
            cornerRadii[6] = getCommonRound();
            cornerRadii[7] = getCommonRound();
        }
    }

    /**
     * Clips every child, the video included, to the rounded rectangle on each frame.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, getWidth(),getHeight()),cornerRadii,Path.Direction.CW);
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }

    /**
     * Returns 0 on low-end devices, which disables rounding. Otherwise it returns
     * ResourceUtils.scaleWidth(16).
     */
    public int getCommonRound() {
        if(AppStoreApplication.getInstance().isLowEndDevice()) {
            return 0;
        }
        return ResourceUtils.scaleWidth(16);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        String message = "onWindowFocusChanged hasWindowFocus = " + hasWindowFocus;
        // Focus is always recorded, but playback changes only while the view is activated.
        windowFocused = hasWindowFocus;
        if (activated) {
            if (hasWindowFocus) {
                startPlayback();
            } else {
                stopPlayback();
            }
        }
    }

    public void toggleVolume() {
        SpUtil.SpKey spKey = SpUtil.SpKey.SP_KEY_VIDEO_VOLUME_SWITCH;
        // A stored 1 becomes 0 and any other value becomes 1; the unset default of 0 turns into 1.
        // The new value goes to the current video, if there is one, and is saved.
        int volume = SpUtil.getConfigInt(spKey, 0) == 1 ? 0 : 1;
        if (videoView != null) {
            videoView.setVolume(volume);
        }
        SpUtil.putConfigInt(spKey, volume);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        String message = "setActivated activated = " + activated;
        // When the view is not VISIBLE, the super state still changes, but the activated flag and
        // playback are left untouched.
        if(getVisibility()!= VISIBLE) {
            return;
        }
        this.activated = activated;
        if (activated) {
            startPlayback();
        } else {
            stopPlayback();
        }
    }

    /**
     * Each player callback is passed to CallbackNotifier with this view as its source; onPaused
     * passes nothing on.
     */
    @Override
    public void onPrepared() {
        CallbackNotifier.notifyStarted(this);
    }

    @Override
    public void onStarted() {
        CallbackNotifier.notifyResumed(this);
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onCompleted() {
        CallbackNotifier.notifyCompleted(this);
    }

    @Override
    public void onError(Throwable e) {
        CallbackNotifier.notifyError(this, e);
    }

    @Override
    public void onBuffering() {
        CallbackNotifier.notifyStopped(this);
    }

    @Override
    public void onSeekComplete() {
        CallbackNotifier.notifyBuffering(this);
    }

    @Override
    public void onReleased() {
        CallbackNotifier.notifyStopped(this);
    }
}
