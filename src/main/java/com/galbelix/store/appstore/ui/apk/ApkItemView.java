/*
 * Grid cell for one APK, with an icon, name, version subtitle, tag and progress view from the
 * item_update_app layout. The base FocusableItemView reports focus to this same object through
 * ItemFocusListener. On each report the cell recolours its text, starts or stops the marquee and
 * toggles the progress view's focus. At the end of each focus animation the shadow is shown only
 * if the cell is still focused. bindData fills the text and the icon from an ApkBean.
 */
package com.galbelix.store.appstore.ui.apk;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.ui.update.view.CircleProgressView;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.ImageLoader;

public class ApkItemView extends FocusableItemView implements FocusableItemView.ItemFocusListener {

    public ASImageView iconView;
    public ASTextView nameView;
    public ASTextView subtitleView;
    public CircleProgressView progressView;
    private ASTextView tagView;
    private ShadowLayout shadowLayout;


    public ApkItemView(Context context) {
        super(context);
        initView2();
    }

    private void initView2() {
        setGonSize(410, 235);
        inflateLayout(R.layout.item_update_app);
        setOnBaseItemViewListener(this);
        // Clipping is turned off so children can draw outside the cell's bounds.
        setClipChildren(false);
        setClipToPadding(false);
        iconView = (ASImageView) findViewById(R.id.item_update_app_icon);
        tagView = (ASTextView) findViewById(R.id.item_update_app_tag);
        nameView = (ASTextView) findViewById(R.id.item_update_app_name);
        subtitleView = (ASTextView) findViewById(R.id.view_img_sub_title_tv);
        progressView = (CircleProgressView) findViewById(R.id.item_update_progress_pb);

        // The tag corners are rounded by 16 scaled width units only when blur is enabled.
        // Otherwise the radius stays 0 and the corners are square.
        int radius = 0;
        if (ImageLoader.isBlurEnabled()) {
            radius = ResourceUtils.scaleWidth(16);
        }

        // The start and end colours are the same, so the gradient is a solid fill.
        tagView.setBackground(DrawableUtils.createGradientDrawable(getContext().getResources().getColor(R.color.color_4c8ad9), getContext().getResources().getColor(R.color.color_4c8ad9),
                0, radius, 0, radius));

        shadowLayout = (ShadowLayout) findViewById(R.id.item_update_app_shadow_layout);
        shadowLayout.setRect(true);

        setFocusable(true);

        iconView.applyRoundRadius(ResourceUtils.scaleWidth(25));
    }

    @Override
    public void onFocusGained() {
        nameView.setTextColor(ResourceUtils.getColor2(nameView.getContext(), R.color.home_tab_selected_bg));
        progressView.setFocus(true);
        nameView.startMarquee();

        subtitleView.setTextColor(ResourceUtils.getColor2(nameView.getContext(), R.color.home_tab_selected_bg));
        subtitleView.startMarquee();
    }

    @Override
    public void onFocusLost() {
        nameView.setTextColor(ResourceUtils.getColor2(nameView.getContext(), R.color.update_item_unfocus));
        progressView.setFocus(false);

        subtitleView.setTextColor(ResourceUtils.getColor2(nameView.getContext(), R.color.update_item_unfocus));

        nameView.stopMarquee();

        subtitleView.stopMarquee();
    }

    @Override
    public void onAnimationEnd(Animator animation, boolean isReverse) {
        super.onAnimationEnd(animation, isReverse);
        // Focus is read after the animation ends, so a cell that lost focus mid-animation keeps
        // its shadow hidden.
        shadowLayout.setShadowVisible(getFocused());
    }

    @Override
    public void onAnimationStart(Animator animation, boolean isReverse) {
        super.onAnimationStart(animation, isReverse);
    }

    public void bindData(ApkBean bean) {
        // A null bean leaves the views unchanged, still showing whatever the cell last bound.
        if (bean == null) {
            return;
        }

        nameView.setText(bean.getName());
        // The subtitle is the version_update string, a colon and the version name.
        subtitleView.setText(getResources().getString(R.string.version_update) + ": " + bean.getVersionName());

        // An empty icon, or the literal text "null", uses the app_focus drawable. Otherwise the
        // icon is loaded with item_img_default_bg passed as the default image.
        if (TextUtils.isEmpty(bean.getIcon()) || "null".equals(bean.getIcon())) {
            iconView.setImageResource(R.drawable.app_focus);
        } else {
            ImageLoader.loadFitXY(bean.getIcon(), iconView, R.drawable.item_img_default_bg);
        }
    }
}
