/*
 * A FullscreenVideoView that plays one URL with no visible controls, progress bar or lock, and
 * shows a small voice tip over the video. show stores the URL and calls loadVideo, which restarts
 * playback from the start. Player states and progress updates go to the Listener as onVoiceHidden
 * and onVideoCompleted. setVolume switches the voice icon and tip text between on and off.
 * initViews must bind the voice views before setVolume is called, and detaching from the window
 * stops and releases the player.
 */
package com.galbelix.store.appstore.base.baseview.ext.video.player;

import android.content.Context;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASLinearLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ext.video.hqplayer.constant.HqPlayerState;
import com.galbelix.store.appstore.base.baseview.ext.video.fullscreen.FullscreenVideoView;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.ToastUtils;
import com.galbelix.store.appstore.util.ViewUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.screen.ScreenAdapter;
import com.galbelix.store.provider.util.StringUtil;
import com.galbelix.store.provider.util.StringUtils;

public class VoiceSwitchView extends FullscreenVideoView {

    private ASLinearLayout voiceInfoRoot;
    private ASImageView voiceSwitchIcon;
    private ASTextView voiceSwitchTip;

    private String videoUrl;
    /**
     * Starts false, so an early setVoiceInfoShow(false) does nothing and the tip keeps its layout
     * visibility.
     */
    private boolean voiceInfoShown;
    /**
     * Set on PREPARED and cleared again at the first PLAYING_CLEAR state.
     */
    private boolean prepared = false;
    private Listener listener;

    public VoiceSwitchView(Context context) {
        super(context);
    }


    @Override
    protected void onEnterFullscreen() {

    }

    @Override
    protected int getFullscreenLayoutId() {
        return R.layout.view_base_video_view;
    }

    @Override
    protected int getNormalLayoutId() {
        return R.layout.view_base_video_view;
    }

    /**
     * Repeats the lookups and the rounded translucent-black background of bindVoiceViews;
     * initViews calls both, this one second.
     */
    private void initVoiceInfo() {
        voiceInfoRoot = (ASLinearLayout) findViewById(R.id.view_base_video_voice_info_root);
        voiceSwitchIcon = (ASImageView) findViewById(R.id.view_base_video_voice_switch_iv);
        voiceSwitchTip = (ASTextView) findViewById(R.id.view_base_video_voice_switch_tip_tv);
        voiceInfoRoot.setBackground(DrawableUtils.createRoundedDrawable(
                ResourceUtils.getColor2(getContext(), R.color.translucent_black_80), ResourceUtils.scaleWidth(10)));
    }

    private void bindVoiceViews(){
        voiceInfoRoot = (ASLinearLayout) findViewById(R.id.view_base_video_voice_info_root);
        voiceSwitchIcon = (ASImageView) findViewById(R.id.view_base_video_voice_switch_iv);
        voiceSwitchTip = (ASTextView) findViewById(R.id.view_base_video_voice_switch_tip_tv);
        voiceInfoRoot.setBackground(DrawableUtils.createRoundedDrawable(
                ResourceUtils.getColor2(getContext(), R.color.translucent_black_80), ResourceUtils.scaleWidth(10)));
    }


    /**
     * The hidden signal goes out only outside fullscreen, and only when a listener is set.
     */
    private void notifyVoiceUnavailable() {
        if (!isFullscreen() && null != listener) {
            listener.onVoiceHidden(true);
        }
    }

    /**
     * Visibility changes only when the value flips: after true, true again returns early, and
     * false hides the tip.
     */
    private void setVoiceInfoShow(boolean show) {
        if (voiceInfoShown == show) {
            return;
        }

        voiceInfoShown = show;
        if (show) {
            ViewUtils.show(voiceSwitchTip);
        } else {
            ViewUtils.hide(voiceSwitchTip);
        }
    }


    public void show(String videoUrl, String voice) {
        // Made visible before loading, so the view is on screen while playback starts.
        setVisibility(VISIBLE);
        this.videoUrl = videoUrl;
        loadVideo();
    }


    /**
     * Nothing happens when StringUtil.isNetworkConnected() is false or the url is null or empty.
     * Otherwise the same url is restarted from the beginning on every call.
     */
    public void loadVideo() {
        if (!StringUtil.isNetworkConnected()) {
            return;
        }

        if (!StringUtils.isEmpty(videoUrl)) {
            // Stopping first makes a call with the same URL start over instead of being ignored by
            // a running player.
            stopPlay();
            startPlay(videoUrl);
        }
    }


    @Override
    public void onPlayerStateChanged(HqPlayerState state) {
        // The base class handles the state before this view tells its listener.
        super.onPlayerStateChanged(state);
        switch (state) {
            case PLAYER_STATE_COMPLETED:
                if (null != listener) {
                    listener.onVideoCompleted();
                }
                break;

            // On error the listener learns the voice is hidden even in fullscreen, playback stops,
            // and a toast is shown if toasts are allowed.
            case PLAYER_STATE_ERROR:
                if (null != listener) {
                    listener.onVoiceHidden(true);
                }
                stopPlay();
                ToastUtils.showIfAllowed("当前视频信息有误");
                break;

            case PLAYER_STATE_PAUSED:
                notifyVoiceUnavailable();
                break;

            case PLAYER_STATE_STOPPED:
                notifyVoiceUnavailable();
                break;

            case PLAYER_STATE_PREPARED:
                prepared = true;
                break;
            case PLAYER_STATE_PLAYING_CLEAR:
                if (prepared) {
                    prepared = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    protected void hideNormalControls() {

    }

    @Override
    protected void showNormalControls() {

    }

    @Override
    protected void hideFullscreenControls() {

    }

    @Override
    protected void showFullscreenControls() {

    }

    @Override
    protected void hideNormalProgress() {

    }

    @Override
    protected void showNormalProgress() {

    }

    @Override
    protected void hideFullscreenProgress() {

    }

    @Override
    protected void showFullscreenProgress() {

    }

    @Override
    protected void hideNormalLock() {

    }

    @Override
    protected void showNormalLock() {

    }

    @Override
    protected void hideFullscreenLock() {

    }

    @Override
    protected void showFullscreenLock() {

    }

    @Override
    protected void showNormalVolume() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops, then releases, so the player does not keep decoding after the view leaves the
        // window.
        stopPlay();
        releasePlayer();
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        super.setFullscreen(fullscreen);
    }

    public void setOnVideoViewListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setVolume(float volume) {
        // Only exactly 0.0f shows the off icon and the tip to turn sound on; any other value, even
        // 0.01f, counts as on. voiceSwitchIcon is null until initViews has run.
        if (volume == 0.0f) {
            voiceSwitchIcon.setBackgroundResource(R.drawable.icon_video_voice_off);
            voiceSwitchTip.setText(ResourceUtils.getStringSafe(R.string.home_video_voice_switch_tip_open));

        } else {
            voiceSwitchIcon.setBackgroundResource(R.drawable.icon_video_voice_on);
            voiceSwitchTip.setText(ResourceUtils.getStringSafe(R.string.home_video_voice_switch_tip_close));
        }
        super.setVolume(volume);
    }

    @Override
    public void initViews() {
        super.initViews();

        // The view is adapted to the screen and made non-focusable, non-clickable and black before
        // the voice views are bound.
        ScreenAdapter.adaptView(this);

        setFocusable(false);
        setClickable(false);
        setBackgroundColor(getResources().getColor(R.color.black));

        bindVoiceViews();
        initVoiceInfo();
    }

    @Override
    protected void onProgressUpdate(int percent) {
        long duration = getCurrentPosition();
        // Once playback has really started, tell the listener; the voice tip stays for the first 10 seconds
        if (duration > 100) {
            if (null != listener) {
                listener.onVoiceHidden(false);
            }
        }
        setVoiceInfoShow(duration < 10000);
    }


    /**
     * Callbacks the host implements to follow the voice tip and the end of the video.
     */
    public interface Listener {

        /**
         * Called with true on error, and on pause or stop outside fullscreen; called with false
         * once playback has passed position 100.
         */
        void onVoiceHidden(boolean hidden);

        void onVideoCompleted();
    }
}
