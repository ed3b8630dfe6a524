/*
 * Focusable card that shows a suggestion cover over a rounded background that changes with focus.
 * On focus gain it fades the background to the focus color with a ChainableAnimator, starting at
 * alpha 0.4 in dark mode and 0.2 otherwise. On low-end devices it switches straight to the focus
 * color instead. Focus loss cancels the animator and restores the normal color, and the shadow
 * follows focus when an animation ends.
 */
package com.galbelix.store.appstore.brower.suggest.item;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;

import com.emotn.browser.R;
import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.base.baseview.anim.ChainableAnimator;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.GlideDefaults;
import com.galbelix.store.appstore.image.ImageLoader;

public class SuggestCardView extends FocusableItemView implements FocusableItemView.ItemFocusListener {

    private ASImageView coverImage;
    private ASView imageBg;
    private ShadowLayout bgLayout;

    public SuggestCardView(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        inflateLayout(R.layout.view_recommend_suggest);
        bgLayout = findViewById(R.id.view_web_suggest_bg);
        coverImage = findViewById(R.id.suggest_cover);
        imageBg = findViewById(R.id.view_img_bg_view);
        imageBg.setGonMargin(1);
        imageBg.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(),
                R.color.color_item_bg_normal), GlideDefaults.getBlurRadius()));

        // The card listens to its own focus changes.
        setOnBaseItemViewListener(this);
    }


    /**
     * The URL is sized for a width of 420 scaled units before loading, and the image is drawn
     * fit-XY.
     */
    public void loadCover(String cover) {
        cover = ImageLoader.identityUrl(cover, ResourceUtils.scaleWidth(420));
        ImageLoader.loadFitXY(cover, coverImage, -1);
    }

    /**
     * Kept so that onFocusLost can cancel a background fade that is still running.
     */
    private ChainableAnimator bgAnimHelper;

    /**
     * Each frame sets the focus color at the animated alpha, for example rising from 0.2 to 1.0 in
     * light mode. A frame that arrives after focus is lost restores the normal background instead,
     * so a late frame cannot leave the focus color behind.
     */
    private void updateBackground(ValueAnimator valueAnimator) {
        if (!getFocused()) {
            imageBg.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(),
                    R.color.color_item_bg_normal), GlideDefaults.getBlurRadius()));
            return;
        }
        float w = ((Float) valueAnimator.getAnimatedValue());
        imageBg.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.withAlpha(w, ResourceUtils.getColor2(getContext(),
                R.color.color_item_bg_focus)), GlideDefaults.getBlurRadius()));
    }

    @Override
    public void onFocusGained() {
        if (!AppStoreApplication.getInstance().isLowEndDevice()) {
            final ChainableAnimator at = ChainableAnimator.create(AppStoreApplication.getInstance().isDarkMode() ? 0.4f : 0.2f, 1.0f);
            at.withDuration(AnimationUtils2.getDuration());
            at.withUpdateListener(animator -> SuggestCardView.this.updateBackground(animator));
            at.startAnimator();
            bgAnimHelper = at;
        } else {
            imageBg.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(),
                    R.color.color_item_bg_focus), GlideDefaults.getBlurRadius()));
        }
        // The cover's activated state follows focus.
        coverImage.setActivated(true);
    }

    @Override
    public void onFocusLost() {
        ChainableAnimator.cancelQuietly(bgAnimHelper);
        imageBg.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(),
                R.color.color_item_bg_normal), GlideDefaults.getBlurRadius()));
        coverImage.setActivated(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The shadow is shown only if the view still has focus when the animation ends, and it is
        // hidden otherwise.
        super.onAnimationEnd(animation);
        bgLayout.setShadowVisible(getFocused());
    }

}
