/*
 * A focusable tile showing one centered, single-line title on a rounded background, with every
 * child built in code rather than inflated from a layout. setTitle fills the text. The focus
 * callbacks registered in initView recolor the title and background, either directly on low-end
 * devices or through a ChainableAnimator that drives updateFocusColors, and they start or stop the
 * title's marquee. The shadow appears only when the base class's animation ends while the tile is
 * focused. The left, right and up keys report whether the tile is at the first item, the last item
 * or the top edge of its list.
 */
package com.galbelix.store.appstore.ui.home.common.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.emotn.browser.R;
import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.base.baseview.anim.ChainableAnimator;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.RecyclerViewFocusUtils;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.GlideDefaults;

/**
 * Title 展示
 *
 */
public class SingleTitleItemView extends FocusableItemView implements FocusableItemView.ItemFocusListener {

    /**
     * Set only in the animated branch of onFocusGained and cancelled in onFocusLost.
     */
    private ChainableAnimator focusAnimator;
    private ASTextView titleView;
    private ASView bgView;
    private ShadowLayout shadowLayout;

    public SingleTitleItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * Children are added as shadow, then background, then title, and a ViewGroup draws its
     * children in the order they were added, so the title sits above the background and the
     * background above the shadow.
     */
    private void initView() {
        setGonSize(320, 150);
        setOnBaseItemViewListener(this);

        shadowLayout = new ShadowLayout(getContext());
        shadowLayout.setRect(true);
        addView(shadowLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shadowLayout.setGonSize(320, 150);

        bgView = new ASView(getContext());
        addView(bgView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bgView.setGonSize(320, 150);
        bgView.setBackground(DrawableUtils.createRoundedDrawable(
                ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal),
                GlideDefaults.getBlurRadius()
        ));

        titleView = new ASTextView(getContext());
        // The width and height of -1 equal MATCH_PARENT, and the rule value -1 equals
        // RelativeLayout.TRUE, which turns on centering in the parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        addView(titleView, params);

        titleView.setGonTextSize(32);
        // A single line with an end ellipsis truncates long titles. The repeat limit of -1 makes
        // the marquee started on focus repeat without end.
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMarqueeRepeatLimit(-1);
        titleView.setSingleLine(true);
        // The 240-wide title leaves 40 units on each side of the 320-wide tile.
        titleView.setGonSize(240, 38);
        titleView.setGravity(Gravity.CENTER);
        // Uses the same normal color that onFocusLost and the unfocused path of updateFocusColors
        // restore.
        titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.setting_item_tv_color));

    }

    /**
     * Unlike the background, the title color changes in one step, when progress passes 0.5. In
     * light mode the value runs from 0.2 to 1.0, so the change comes about 37.5% of the way
     * through the value range, since (0.5 - 0.2) / 0.8 = 0.375. In dark mode the range is 0.4 to
     * 1.0, so it comes at about 17%.
     */
    private void updateFocusColors(ValueAnimator animator) {
        if (getFocused()) {
            Float progress = (Float) animator.getAnimatedValue();
            if (progress > 0.5f) {
                titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.home_title_view_focus));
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
            titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.setting_item_tv_color));
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onFocusGained() {
        // Low-end devices skip the fade and apply the final title and background colors directly.
        if (AppStoreApplication.getInstance().isLowEndDevice()) {
            titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.home_title_view_focus));
            bgView.setBackground(DrawableUtils.createRoundedDrawable(
                    ResourceUtils.getColor2(getContext(), R.color.color_item_bg_focus),
                    GlideDefaults.getBlurRadius()
            ));
        } else {
            // Starts at 0.4 in dark mode or 0.2 in light mode and ends at 1.0.
            ChainableAnimator chainableAnimator = ChainableAnimator.create(
                    AppStoreApplication.getInstance().isDarkMode() ? 0.4f : 0.2f, 1.0f
            );
            chainableAnimator.withDuration(AnimationUtils2.getDuration());
            chainableAnimator.withUpdateListener((ValueAnimator.AnimatorUpdateListener) animator -> updateFocusColors(animator));
            chainableAnimator.startAnimator();
            focusAnimator = chainableAnimator;

        }
        // The marquee starts on both paths, so long titles scroll whenever the tile is focused.
        titleView.startMarquee();
    }

    @Override
    public void onFocusLost() {
        // Cancels the running fade before restoring the normal colors, so that no late frame
        // repaints the focus colors.
        ChainableAnimator.cancelQuietly(focusAnimator);
        bgView.setBackground(DrawableUtils.createRoundedDrawable(
                ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal),
                GlideDefaults.getBlurRadius()
        ));
        titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.setting_item_tv_color));
        titleView.stopMarquee();
    }


    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // The shadow shows only if focus is still held when the base class's animation ends.
        shadowLayout.setShadowVisible(getFocused());
    }

    @Override
    public boolean onLeftKey() {
        return RecyclerViewFocusUtils.isFirstItem(this);
    }

    @Override
    public boolean onRightKey() {
        return RecyclerViewFocusUtils.isLastItem(this);
    }

    @Override
    public boolean onUpKey() {
        // Returns the result of RecyclerViewFocusUtils.isAtTopEdge for this tile, in addition to
        // the left and right checks above.
        return RecyclerViewFocusUtils.isAtTopEdge(this);
    }
}
