/*
 * Defines a focusable list card with an icon and a title, whose colours follow its focus state.
 * initView inflates the layout, registers the card as its own focus listener and sets the
 * unfocused colours. On focus gained, a low-end device switches colours at once; otherwise a
 * 0.2-to-1.0 animator drives updateFocusColors to fade in a light background. On focus lost, that
 * animator is cancelled, the colours are reset and the shadow is hidden. The shadow is shown again
 * only when an animation ends while the card still has focus.
 */
package com.galbelix.store.appstore.ui.update.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;

import com.emotn.browser.R;
import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.base.baseview.anim.ChainableAnimator;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.GlideDefaults;
import com.galbelix.store.appstore.image.ImageLoader;
import com.galbelix.store.provider.util.StringUtils;

public class UpdateBlankItemView extends FocusableItemView implements
                                                          FocusableItemView.ItemFocusListener {
    public ASImageView icon;
    public ASTextView title;
    /**
     * Its shadow visibility is switched by onFocusLost and onAnimationEnd.
     */
    private ShadowLayout shadowLayout;
    /**
     * Holds the animator started in onFocusGained so that onFocusLost can cancel it.
     */
    private ChainableAnimator focusAnimator;
    private ASView background;

    public UpdateBlankItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * Must run before any other method, since all the view fields are assigned here from the
     * inflated layout.
     */
    private void initView() {
        inflateLayout(R.layout.item_update_blank_recommend);
        // Registers this card for its own onFocusGained and onFocusLost callbacks.
        setOnBaseItemViewListener(this);
        shadowLayout = (ShadowLayout) findViewById(R.id.item_update_blank_shadow_layout);
        icon = (ASImageView) findViewById(R.id.item_update_blank_icon);
        title = (ASTextView) findViewById(R.id.item_update_blank_name);
        title.setTextColor(ResourceUtils.getColor2(getContext(), R.color.update_item_unfocus));
        shadowLayout.setRect(true);
        background = (ASView) findViewById(R.id.item_update_blank_bg_view);
        background.setBackground(DrawableUtils.createRoundedDrawable(
                ResourceUtils.getColor2(getContext(), R.color.category_item_bg),
                GlideDefaults.getBlurRadius()));
    }

    /**
     * A null bitmap falls back to the default placeholder drawable.
     */
    private void showIcon(Bitmap bitmap) {
        if (bitmap == null) {
            icon.setImageResource(R.drawable.item_img_default_bg);
        } else {
            icon.setImageBitmap(bitmap);
        }
    }

    public void clearIcon() {
        ImageLoader.cancelRequest(icon);
    }

    public void setItemTitle(String s) {
        title.setText(s);
    }

    /**
     * 加载网络icon图片
     * @param url 图片url地址
     * @param nullUrl url为空时改用的图片地址
     */
    public void loadIcon(String url, String nullUrl) {
        // A non-empty url is loaded directly into the icon; otherwise the blurred image from
        // nullUrl, sized 320 by 180 scaled, reaches the icon through showIcon on the callback.
        if (!StringUtils.isEmpty(url)) {
            ImageLoader.identityUrl(url, ResourceUtils.scaleWidth(320));
            ImageLoader.loadFitXY(url, icon, -1);
        } else {
            ImageLoader.loadBlurredBitmap(nullUrl, ResourceUtils.scaleWidth(320), ResourceUtils.scaleHeight(180),
                    (bitmap)->{showIcon(bitmap);});
        }
    }

    /**
     * Each animator update rebuilds the background: the light colour's alpha follows the animated
     * value, e.g. 0.6 gives 60 percent.
     */
    private void updateFocusColors(ValueAnimator animator) {
        if (getFocused()) {
            // 控制标题文字变色
            float value2 = (Float) animator.getAnimatedValue();
            // The title switches to the selected colour once the value passes 0.5 and stays that
            // way for the rest of the animation.
            if (value2 > 0.5f) {
                title.setTextColor(ResourceUtils.getColor2(getContext(), R.color.home_tab_selected_bg));
            }
            background.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.withAlpha(value2,
                    ResourceUtils.getColor2(getContext(), R.color.color_EEEEEE)), GlideDefaults.getBlurRadius()));
        } else {
            background.setBackground(DrawableUtils.createRoundedDrawable(
                    ResourceUtils.getColor2(getContext(), R.color.category_item_bg),
                    GlideDefaults.getBlurRadius()));
            title.setTextColor(ResourceUtils.getColor2(getContext(), R.color.update_item_unfocus));
        }
    }

    @Override
    public void onFocusGained() {
        // Low-end devices skip the animator and go straight to the final focused colours.
        if (AppStoreApplication.getInstance().isLowEndDevice()) {
            title.setTextColor(ResourceUtils.getColor2(getContext(), R.color.home_tab_selected_bg));
            background
                    .setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_EEEEEE),
                            GlideDefaults.getBlurRadius()));
        } else {
            // The animation starts at 0.2 rather than 0, so the first frame already has a faint
            // light background.
            ChainableAnimator animator = ChainableAnimator.create(0.2f, 1.0f);
            animator.withDuration(300L);
            animator.withUpdateListener((animator2)->{updateFocusColors(animator2);});
            animator.startAnimator();
            this.focusAnimator = animator;
        }
    }

    @Override
    public void onFocusLost() {
        // Cancelled first so that a pending update cannot repaint focused colours over the reset
        // below.
        ChainableAnimator.cancelQuietly(focusAnimator);
        background
                .setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.category_item_bg),
                        GlideDefaults.getBlurRadius()));
        title.setTextColor(ResourceUtils.getColor2(getContext(), R.color.update_item_unfocus));
        shadowLayout.setShadowVisible(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Re-checks focus because it may have been lost before the animation ended.
        shadowLayout.setShadowVisible(getFocused());
    }
}
