/*
 * Renders one app card in a home row: an image, a title, a subtitle, a rating, an install count
 * and a status tag, sized 320 by 303 through setGonSize. The constructor inflates the layout and
 * registers the view as its own listener, so FocusableItemView sends onFocusGained, onFocusLost
 * and onAnimationEnd back here. Callers fill the card with bindData and loadImage, and clearImage
 * cancels a pending image load. When the card gains focus, low-end devices switch to the focus
 * colors in one step, while other devices run a ChainableAnimator whose frames go through
 * updateFocusColors. When it loses focus, onFocusLost cancels that animator and restores the
 * normal colors.
 */
package com.galbelix.store.appstore.ui.home.common.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.emotn.browser.R;
import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASLinearLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.base.baseview.anim.ChainableAnimator;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.ui.detail.view.ASRatingBarView;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.RecyclerViewFocusUtils;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.GlideDefaults;
import com.galbelix.store.appstore.image.ImageLoader;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonUpdateFourItem;

public class HomeCommonThreeFiveItemView extends FocusableItemView implements FocusableItemView.ItemFocusListener {
    private ASView bgView;
    private ASImageView imageView;
    private ShadowLayout shadowLayout;
    private ASTextView titleView;
    private ASTextView subtitleView;
    private ASTextView scoreView;
    private ASRatingBarView scoreBar;
    private ASLinearLayout scoreLayout;
    private ASLinearLayout downLayout;
    private ASTextView downView;

    /**
     * Holds the latest focus animator so onFocusLost can cancel it. It is assigned only on devices
     * that are not low-end, and each new focus gain replaces it.
     */
    private ChainableAnimator focusAnimator;
    /**
     * Status badge, filled by the appStatus switch in bindData.
     */
    private ASTextView tagView;

    public HomeCommonThreeFiveItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * Sizes and inflates the card before any findViewById call, because the children exist only
     * after inflateLayout. The background starts as the normal item color rounded with
     * GlideDefaults.getBlurRadius(), which is the same look that onFocusLost restores.
     */
    private void initView() {
        setGonSize(320, 303);
        inflateLayout(R.layout.view_home_common_three_five_item);
        // Registers this view as its own listener so that the focus and animation callbacks below
        // are called.
        setOnBaseItemViewListener(this);

        shadowLayout = findViewById(R.id.view_img_shadow_layout);
        shadowLayout.setRect(true);
        bgView = findViewById(R.id.view_img_bg_view);
        // The cast assumes bgView sits inside a RelativeLayout; any other parent type throws
        // ClassCastException here.
        RelativeLayout.LayoutParams bgLayoutParams = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
        bgLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bgView.setGonMargin(1);
        bgView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal), GlideDefaults.getBlurRadius()));

        imageView = findViewById(R.id.view_img_vi);
        titleView = findViewById(R.id.view_img_title_tv);
        subtitleView = findViewById(R.id.view_img_sub_title_tv);
        scoreBar = findViewById(R.id.view_img_score_bar);
        scoreView = findViewById(R.id.view_img_score_tv);
        scoreBar = findViewById(R.id.view_img_score_bar);
        scoreLayout = findViewById(R.id.view_img_score_layout);
        downLayout = findViewById(R.id.view_img_down_layout);
        downView = findViewById(R.id.view_img_down_tv);
        tagView = findViewById(R.id.item_tag);
    }

    /**
     * Handles each frame of the focus animator. While the card is focused, the animated value,
     * which runs from 0.2 (0.4 in dark mode) up to 1, goes to withAlpha for the focus background,
     * and both texts turn focus white once the value passes 0.5. Example: in light mode the first
     * frame gives 0.2, so the focus color gets alpha 0.2 and the texts are left alone; a frame at
     * 0.6 also sets the texts. If focus is already gone when a frame arrives, the unfocused colors
     * are written instead.
     */
    private void updateFocusColors(ValueAnimator valueAnimator) {
        if (getFocused()) {
            float animatedValue = (float) valueAnimator.getAnimatedValue();
            if (animatedValue > 0.5f) {
                titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
                subtitleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
            }
            bgView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.withAlpha(animatedValue, ResourceUtils.getColor2(getContext(), R.color.color_item_bg_focus)),
                    GlideDefaults.getBlurRadius()));
        } else {
            bgView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal), GlideDefaults.getBlurRadius()));
            titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_white_30));
            subtitleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_8AEEEEEE));
        }
    }

    /**
     * Cancels any pending ImageLoader request bound to imageView.
     */
    public void clearImage() {
        ImageLoader.cancelRequest(imageView);
    }

    /**
     * Each flag controls one part of the card: titleVisible the title, isShowDownCount the
     * subtitle, and hasVisibleRating both the score row and the install row. Hidden parts are set
     * to GONE, so they take no layout space.
     */
    public void bindData(HomeCommonUpdateFourItem homeCommonUpdateFourItem, boolean titleVisible, boolean isShowDownCount, boolean hasVisibleRating) {
        String title = homeCommonUpdateFourItem.getTitle();
        if (titleVisible) {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
        String subtitle = homeCommonUpdateFourItem.getSubtitle();
        if (isShowDownCount) {
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(VISIBLE);
        } else {
            subtitleView.setVisibility(GONE);
        }

        if (hasVisibleRating) {
            String score = homeCommonUpdateFourItem.getScore();
            // A score is shown only if its text is non-empty and its float value is non-zero.
            // Example: the score "4.5" with getScoreFloat() equal to 4.5 gives a five-star bar
            // rated 4.5 and the label 4.5. A zero float hides the row even when score text is
            // present.
            if (TextUtils.isEmpty(score) || homeCommonUpdateFourItem.getScoreFloat() == 0f) {
                scoreLayout.setVisibility(GONE);
            } else {
                scoreBar.setStarSum(5);
                scoreBar.setRating(homeCommonUpdateFourItem.getScoreFloat());
                scoreView.setText(score);
                scoreLayout.setVisibility(VISIBLE);
            }

            // Install count shows only when the installs string is non-empty.
            String installs = homeCommonUpdateFourItem.getInstalls();
            if (TextUtils.isEmpty(installs)) {
                downLayout.setVisibility(GONE);
            } else {
                downView.setText(installs);
                downLayout.setVisibility(VISIBLE);
            }
        } else {
            scoreLayout.setVisibility(GONE);
            downLayout.setVisibility(GONE);
        }

        // Switching on a null status throws NullPointerException. A status with no case here
        // leaves tagView with the text, background and visibility from the previous bind.
        switch (homeCommonUpdateFourItem.getAppStatus()) {
            case NotInstall:
                if (homeCommonUpdateFourItem.hasTag()) {
                    tagView.setVisibility(VISIBLE);
                    tagView.setText(homeCommonUpdateFourItem.getExtra().getTag());
                    // Passes the item's tagColor as both gradient colors. Color.parseColor throws
                    // IllegalArgumentException on a string it cannot parse.
                    tagView.setBackground(DrawableUtils.createGradientDrawable(Color.parseColor(homeCommonUpdateFourItem.getExtra().getTagColor()),
                            Color.parseColor(homeCommonUpdateFourItem.getExtra().getTagColor()), 0, ResourceUtils.scaleWidth(15), 0, ResourceUtils.scaleWidth(15)));
                } else {
                    tagView.setVisibility(GONE);
                }
                break;
            case Install:
                // Installed apps and apps with an update get fixed string badges on color_4c8ad9,
                // with the same corner arguments as server tags.
                tagView.setVisibility(VISIBLE);
                tagView.setText(R.string.already_install);
                tagView.setBackground(DrawableUtils.createGradientDrawable(getResources().getColor(R.color.color_4c8ad9),
                        getResources().getColor(R.color.color_4c8ad9), 0, ResourceUtils.scaleWidth(15), 0, ResourceUtils.scaleWidth(15)));
                break;
            case Update:
                tagView.setVisibility(VISIBLE);
                tagView.setText(R.string.update);
                tagView.setBackground(DrawableUtils.createGradientDrawable(getResources().getColor(R.color.color_4c8ad9),
                        getResources().getColor(R.color.color_4c8ad9), 0, ResourceUtils.scaleWidth(15), 0, ResourceUtils.scaleWidth(15)));
                break;
        }
    }

    public void loadImage(String imageUrl) {
        // The width passed to identityUrl is 320 scaled by ResourceUtils.scaleWidth, the same
        // figure as the card width given to setGonSize.
        ImageLoader.identityUrl(imageUrl, ResourceUtils.scaleWidth(320));
        ImageLoader.loadFitXY(imageUrl, imageView, -1);
    }

    @Override
    public void onFocusGained() {
        // Low-end devices skip the animator and apply the final focus background and text colors
        // at once.
        if (AppStoreApplication.getInstance().isLowEndDevice()) {
            bgView.setBackground(DrawableUtils.createRoundedDrawable(
                    ResourceUtils.getColor2(getContext(), R.color.color_item_bg_focus), GlideDefaults.getBlurRadius()));
            titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
            subtitleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
        } else {
            // Starts at 0.4 in dark mode and 0.2 otherwise, runs to 1 over
            // AnimationUtils2.getDuration(), and passes each frame to updateFocusColors.
            ChainableAnimator focusAnimator = ChainableAnimator.create(AppStoreApplication.getInstance()
                    .isDarkMode() ? 0.4f : 0.2f, 1f);
            focusAnimator.withDuration(AnimationUtils2.getDuration());
            focusAnimator.withUpdateListener(d -> updateFocusColors(d));
            focusAnimator.startAnimator();
            // Kept in the field so that onFocusLost can cancel this run.
            this.focusAnimator = focusAnimator;
        }

        // Steps shared by both branches: the image is activated, the texts turn focus white
        // straight away rather than waiting for a frame past 0.5, and the subtitle starts its
        // marquee.
        imageView.setActivated(true);
        titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
        subtitleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
        subtitleView.startMarquee();
    }

    @Override
    public void onFocusLost() {
        // Cancels the animator first, so no later frame can repaint the focus background over the
        // normal colors set below.
        ChainableAnimator.cancelQuietly(focusAnimator);

        bgView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal), GlideDefaults.getBlurRadius()));
        titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_white_30));
        subtitleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_8AEEEEEE));
        subtitleView.stopMarquee();
        imageView.setActivated(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The shadow follows the focus state at the moment an animation ends, so a card that lost
        // focus during the animation ends without a shadow.
        shadowLayout.setShadowVisible(getFocused());
    }

    @Override
    public boolean onLeftKey() {
        // Returns true only when RecyclerViewFocusUtils reports this card as the first item of its
        // list.
        return RecyclerViewFocusUtils.isFirstItem(this);
    }

    @Override
    public boolean onRightKey() {
        // Returns true only when RecyclerViewFocusUtils reports this card as the last item of its
        // list.
        return RecyclerViewFocusUtils.isLastItem(this);
    }
}
