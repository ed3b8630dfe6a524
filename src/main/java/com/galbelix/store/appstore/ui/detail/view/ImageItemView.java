/*
 * Shows a single image, loaded from a URL, as a focusable card with a rounded background and a
 * shadow. initView inflates and styles the card, and setData loads the image into it. The focus
 * callbacks switch the background color, and the shadow tracks focus when an animation ends.
 */
package com.galbelix.store.appstore.ui.detail.view;

import android.animation.Animator;
import android.content.Context;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.util.RecyclerViewFocusUtils;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.GlideDefaults;
import com.galbelix.store.appstore.image.ImageLoader;

public class ImageItemView extends FocusableItemView implements FocusableItemView.ItemFocusListener {

    private ASImageView imageView;
    private ShadowLayout shadowLayout;
    private ASView backgroundView;

    public ImageItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setGonSize(410, 230);
        inflateLayout(R.layout.view_app_detail_image_item);
        setOnBaseItemViewListener(this);

        shadowLayout = (ShadowLayout) findViewById(R.id.view_app_detail_image_shadow_layout);
        shadowLayout.setRect(true);

        imageView = (ASImageView) findViewById(R.id.view_app_detail_image_iv);
        backgroundView = (ASView) findViewById(R.id.view_app_detail_image_bg_view);
        backgroundView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal), GlideDefaults.getBlurRadius()));
    }

    /**
     * Unlike the other item views, this one turns the shadow on as soon as focus arrives.
     * onFocusLost does not hide it; that happens in onAnimationEnd, once getFocused() is false.
     */
    @Override
    public void onFocusGained() {
        shadowLayout.setShadowVisible(true);
        backgroundView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_focus), GlideDefaults.getBlurRadius()));
    }

    @Override
    public void onFocusLost() {
        backgroundView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal), GlideDefaults.getBlurRadius()));
    }

    @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        shadowLayout.setShadowVisible(getFocused());
    }

    /**
     * The width handed to identityUrl is scaleWidth(410), the same 410 passed to setGonSize for
     * the card width, and only then is the image loaded with loadFitXY.
     */
    public void setData(String url) {
        ImageLoader.identityUrl(url, ResourceUtils.scaleWidth(410));
        ImageLoader.loadFitXY(url, imageView, -1);
    }

    /**
     * Edge detection is left to RecyclerViewFocusUtils: the left key checks for the first item and
     * the right key checks for the last.
     */
    @Override public boolean onLeftKey() {
        return RecyclerViewFocusUtils.isFirstItem(this);
    }

    @Override public boolean onRightKey() {
        return RecyclerViewFocusUtils.isLastItem(this);
    }
}
