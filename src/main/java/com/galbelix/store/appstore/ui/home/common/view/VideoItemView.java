/*
 * A focusable card holding a title, a subtitle, a rolling image view and a video parent view, with
 * getShareView exposing the rolling image. Focus gain shows the shadow, activates the video parent
 * and the rolling image, widens the subtitle and starts both marquees. It recolors text and
 * background either directly on low-end devices or through a ChainableAnimator that drives
 * updateFocusColors. Focus loss cancels that animator and reverses each of these steps. The menu
 * key toggles the video's volume before deferring to the base class.
 */
package com.galbelix.store.appstore.ui.home.common.view;

import android.animation.ValueAnimator;
import android.view.View;

import com.emotn.browser.R;
import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.base.baseview.anim.ChainableAnimator;
import com.galbelix.store.appstore.base.baseview.ext.MultipleRollImageView;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.base.baseview.ext.video.CommonVideoViewParent;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.RecyclerViewFocusUtils;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.GlideDefaults;

public class VideoItemView extends FocusableItemView implements FocusableItemView.ItemFocusListener {

    private ASView bgView;
    private ASTextView titleView;
    private ASTextView subtitleView;

    private ShadowLayout shadowLayout;
    private MultipleRollImageView rollImage;

    /**
     * Set only by the animated branch of onFocusGained and cancelled in onFocusLost.
     */
    private ChainableAnimator focusAnimator;
    private CommonVideoViewParent videoParent;

    /**
     * Frame handler: the background alpha follows progress, and both texts switch to the black
     * focus colors once progress passes 0.5. If focus is gone when a frame arrives, it repaints
     * the normal background and text colors.
     */
    private void updateFocusColors(ValueAnimator animator) {
        if (getFocused()) {
            Float progress = (Float) animator.getAnimatedValue();
            if (progress > 0.5f) {
                titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_black));
                subtitleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_sub_title_focus_black));
            }
            bgView.setBackground(DrawableUtils.createRoundedDrawable(
                    ResourceUtils.withAlpha(progress, ResourceUtils.getColor2(getContext(), R.color.color_item_bg_focus)),
                    GlideDefaults.getBlurRadius()
            ));
        } else {
            bgView.setBackground(DrawableUtils.createRoundedDrawable(
                    ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal),
                    GlideDefaults.getBlurRadius()
            ));
            titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_normal));
            subtitleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_sub_title_normal));
        }
    }

    @Override
    public void onFocusGained() {
        // This view has no onAnimationEnd override, so the shadow and the video parent's activated
        // state are set directly in the focus callbacks.
        shadowLayout.setShadowVisible(true);
        videoParent.setActivated(true);
        if (AppStoreApplication.getInstance().isLowEndDevice()) {
            //低配机focus后不需要渐变，直接赋值
            titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_black));
            subtitleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_sub_title_focus_black));
            bgView.setBackground(DrawableUtils.createRoundedDrawable(
                    ResourceUtils.getColor2(getContext(), R.color.color_item_bg_focus),
                    GlideDefaults.getBlurRadius()
            ));
        } else {
            // Starts at 0.4 in dark mode or 0.2 in light mode and ends at 1.0.
            ChainableAnimator animator = ChainableAnimator.create(
                    AppStoreApplication.getInstance().isDarkMode() ? 0.4f : 0.2f, 1.0f
            );
            animator.withDuration(AnimationUtils2.getDuration());
            animator.withUpdateListener((ValueAnimator.AnimatorUpdateListener) animation -> updateFocusColors(animation));
            animator.startAnimator();
            focusAnimator = animator;
        }
        rollImage.setActivated(true);
        titleView.startMarquee();
        // The subtitle widens from the 350 set in onFocusLost to 430 while focused, and its
        // marquee starts.
        subtitleView.setGonSize(430, 40);
        subtitleView.startMarquee();
    }

    public View getShareView() {
        return rollImage;
    }

    @Override
    public void onFocusLost() {
        videoParent.setActivated(false);
        // Cancelling before the color reset keeps later frames from redrawing the focus colors.
        ChainableAnimator.cancelQuietly(focusAnimator);
        bgView.setBackground(DrawableUtils.createRoundedDrawable(
                ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal),
                GlideDefaults.getBlurRadius()
        ));

        titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_normal));
        subtitleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_sub_title_normal));
        rollImage.setActivated(false);
        titleView.stopMarquee();
        // Returns the subtitle to the 350 width used while unfocused, undoing the 430 set in
        // onFocusGained.
        subtitleView.setGonSize(350, 40);
        subtitleView.stopMarquee();
        shadowLayout.setShadowVisible(false);
    }

    @Override
    public boolean onLeftKey() {
        return RecyclerViewFocusUtils.isFirstItem(this);
    }

    @Override
    public boolean onMenuKey() {
        // The volume toggle runs only when videoParent is set, and the base class's result is
        // returned either way.
        if (videoParent != null)
            videoParent.toggleVolume();
        return super.onMenuKey();
    }

    @Override
    public boolean onRightKey() {
        // Returns true only when this card is the last item of its list; onLeftKey does the same
        // for the first item.
        return RecyclerViewFocusUtils.isLastItem(this);
    }

    protected VideoItemView() {
        super(null);
    }
}
