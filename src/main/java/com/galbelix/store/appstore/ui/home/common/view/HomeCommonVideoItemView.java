/*
 * Focusable home-page card built around a video view with a title and subtitle. Gaining focus
 * either sets focus colors at once on low-end devices or runs a ChainableAnimator whose frames go
 * through updateFocusColor to fade in the background, and it starts both marquees. Losing focus
 * cancels the animator, restores normal colors and stops the marquees. When the base class ends
 * its animation, shadow and video activation follow the current focus, and the menu key toggles
 * the video's volume.
 */
package com.galbelix.store.appstore.ui.home.common.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.emotn.browser.R;
import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.base.baseview.anim.ChainableAnimator;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.base.baseview.ext.video.CommonVideoViewParent;
import com.galbelix.store.appstore.image.GlideDefaults;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.RecyclerViewFocusUtils;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;

/**
 * @Desc: 首页视频组件
 */
public class HomeCommonVideoItemView extends FocusableItemView implements FocusableItemView.ItemFocusListener {

    private ASTextView titleText;

    private ShadowLayout shadowLayout;
    private CommonVideoViewParent videoView;
    private ASView bgView;
    private ChainableAnimator focusAnimator;
    private ASTextView subTitleText;

    protected HomeCommonVideoItemView() {
        super(null);
    }


    /**
     * Runs per frame. While focused, the background alpha follows the weight (from 0.4 or 0.2 up
     * to 1.0), and title and subtitle switch to the dark focus colors once the weight exceeds 0.5.
     * After focus loss, a leftover frame restores the normal colors.
     */
    private void updateFocusColor(ValueAnimator animation) {
        if (getFocused()) {
            float weight = (float) animation.getAnimatedValue();
            if (weight > 0.5) {
                titleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_black));
                subTitleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_sub_title_focus_black));
            }
            bgView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.withAlpha(weight, ResourceUtils.getColor2(getContext(), R.color.color_item_bg_focus)), GlideDefaults.getBlurRadius()));
        } else {
            bgView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal), GlideDefaults.getBlurRadius()));
            titleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_normal));
            subTitleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_sub_title_normal));
        }
    }


    @Override
    public void onFocusGained() {
        if (AppStoreApplication.getInstance().isLowEndDevice()) {
            titleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_black));
            subTitleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_sub_title_focus_black));
            bgView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_focus), GlideDefaults.getBlurRadius()));
        } else {
            // Start alpha is 0.4 in dark mode and 0.2 otherwise. The animator is kept in
            // focusAnimator so onFocusLost can cancel it.
            ChainableAnimator video = ChainableAnimator.create(AppStoreApplication.getInstance().isDarkMode() ? 0.4f : 0.2f, 1.0f);
            video.withDuration(AnimationUtils2.getDuration());
            video.withUpdateListener((ValueAnimator animation) -> updateFocusColor(animation));
            video.startAnimator();
            focusAnimator = video;
        }
        titleText.startMarquee();
        subTitleText.startMarquee();
    }

    public View getShareView() {
        return videoView;
    }

    @Override
    public void onFocusLost() {
        // Cancelling before restoring keeps a pending frame from reapplying focus colors.
        ChainableAnimator.cancelQuietly(focusAnimator);
        bgView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal), GlideDefaults.getBlurRadius()));
        titleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_normal));
        subTitleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_sub_title_normal));
        titleText.stopMarquee();
        subTitleText.stopMarquee();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        shadowLayout.setShadowVisible(getFocused());
        // Activating the video only after the animation ends ties it to focus that has settled, so
        // a quick focus loss leaves the video inactive.
        videoView.setActivated(getFocused());
    }

    @Override
    public boolean onMenuKey() {
        // Toggles the volume when a video view is present, then defers to the base class for
        // whether the key is consumed.
        if (null != videoView) {
            videoView.toggleVolume();
        }
        return super.onMenuKey();
    }

    @Override
    public boolean onLeftKey() {
        return RecyclerViewFocusUtils.isFirstItem(this);
    }

    @Override
    public boolean onRightKey() {
        return RecyclerViewFocusUtils.isLastItem(this);
    }

}
