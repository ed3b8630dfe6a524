/*
 * A focusable item that shows only a rounded background and an image, with getShareView exposing
 * the image view to callers. On focus gain the background takes the focus color at once on low-end
 * devices, or fades in through a ChainableAnimator whose frames call updateBackground. On focus
 * loss the animator is cancelled and the normal background is restored. The image's activated
 * state and the shadow follow focus only when the base class's animation ends.
 */
package com.galbelix.store.appstore.ui.home.common.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.emotn.browser.R;
import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.base.baseview.anim.ChainableAnimator;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.RecyclerViewFocusUtils;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.GlideDefaults;

public class ImageShareItemView extends FocusableItemView implements FocusableItemView.ItemFocusListener {

    private ShadowLayout shadowLayout;
    private ASView bgView;
    private ASImageView imageView;

    /**
     * Keeps the animator from the last animated focus gain so that onFocusLost can cancel it.
     */
    ChainableAnimator focusAnimator;

    /**
     * Frame handler: while focused, it redraws the focus color with alpha equal to the animated
     * value; if focus is gone, it redraws the normal color.
     */
    private void updateBackground(ValueAnimator animator) {
        if (getFocused()) {
            Float progress = (Float) animator.getAnimatedValue();
            bgView.setBackground(DrawableUtils.createRoundedDrawable(
                    ResourceUtils.withAlpha(progress, ResourceUtils.getColor2(getContext(), R.color.color_item_bg_focus)),
                    GlideDefaults.getBlurRadius()
            ));
        } else {
            bgView.setBackground(DrawableUtils.createRoundedDrawable(
                    ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal),
                    GlideDefaults.getBlurRadius()
            ));
        }
    }

    @Override
    public void onFocusGained() {
        AppStoreApplication.getInstance().isLowEndDevice();
        if (AppStoreApplication.getInstance().isLowEndDevice()) {
            //低配机focus后不需要渐变，直接赋值
            bgView.setBackground(DrawableUtils.createRoundedDrawable(
                    ResourceUtils.getColor2(getContext(), R.color.color_item_bg_focus),
                    GlideDefaults.getBlurRadius()
            ));
        } else {
            // Starts at 0.4 in dark mode and 0.2 in light mode and ends at 1.0, so the background
            // never starts fully transparent.
            ChainableAnimator animator = ChainableAnimator.create(
                    AppStoreApplication.getInstance().isDarkMode() ? 0.4f : 0.2f, 1.0f
            );
            animator.withDuration(AnimationUtils2.getDuration());
            animator.withUpdateListener((ValueAnimator.AnimatorUpdateListener) animation -> updateBackground(animation));
            animator.startAnimator();
            focusAnimator = animator;
        }
    }

    public View getShareView() {
        return imageView;
    }

    @Override
    public void onFocusLost() {
        // Cancels before repainting so that no later frame overwrites the normal background.
        ChainableAnimator.cancelQuietly(focusAnimator);
        bgView.setBackground(DrawableUtils.createRoundedDrawable(
                ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal),
                GlideDefaults.getBlurRadius()
        ));

    }


    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Image activation and shadow both follow the focus state at the end of the animation, not
        // at the focus change itself.
        imageView.setActivated(getFocused());
        shadowLayout.setShadowVisible(getFocused());
    }

    @Override
    public boolean onLeftKey() {
        // Returns true only at the first item; onRightKey does the same for the last item.
        return RecyclerViewFocusUtils.isFirstItem(this);
    }

    @Override
    public boolean onRightKey() {
        return RecyclerViewFocusUtils.isLastItem(this);
    }

    protected ImageShareItemView() {
        super(null);
    }
}
