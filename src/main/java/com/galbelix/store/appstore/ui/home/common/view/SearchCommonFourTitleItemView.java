/*
 * Renders one search-result card, sized 410 by 281 through setGonSize, with an image, a title, a
 * rating and an install count, and highlights it on focus. setData fills the card from a
 * SearchResponse item and loads the image itself; loadImage and clearImage load or cancel the
 * image separately. Focus gain turns the texts focus white and starts both marquees; on devices
 * that are not low-end it also runs a ChainableAnimator whose frames repaint the background
 * through updateFocusColors. Focus loss cancels the animator and restores the normal colors. Image
 * activation and the shadow change only in onAnimationEnd.
 */
package com.galbelix.store.appstore.ui.home.common.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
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
import com.galbelix.store.provider.dal.net.http.response.search.SearchResponse;

public class SearchCommonFourTitleItemView extends FocusableItemView implements FocusableItemView.ItemFocusListener {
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
     * Holds the latest focus animator for onFocusLost to cancel. It is set only on devices that
     * are not low-end.
     */
    private ChainableAnimator focusAnimator;

    public SearchCommonFourTitleItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * Sizes and inflates the card before looking up any child views. The background starts with
     * the normal rounded color that onFocusLost restores.
     */
    private void initView() {
        setGonSize(410, 281);
        inflateLayout(R.layout.view_search_common_four_title_item);
        setOnBaseItemViewListener(this);

        shadowLayout = findViewById(R.id.view_img_shadow_layout);
        shadowLayout.setRect(true);
        bgView = findViewById(R.id.view_img_bg_view);
        // The cast assumes bgView's parent is a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams bgLayoutParams = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
        bgLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bgView.setGonMargin(1);
        bgView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal), GlideDefaults.getBlurRadius()));

        imageView = findViewById(R.id.view_img_vi);
        titleView = findViewById(R.id.view_img_title_tv);
        subtitleView = findViewById(R.id.view_img_sub_title_tv);
        scoreView = findViewById(R.id.view_img_score_tv);
        scoreBar = findViewById(R.id.view_img_score_bar);
        scoreLayout = findViewById(R.id.view_img_score_layout);
        downLayout = findViewById(R.id.view_img_down_layout);
        downView = findViewById(R.id.view_img_down_tv);

        setOnBaseItemViewListener(this);
    }

    /**
     * Handles each frame of the focus animator. While focused, the animated value (0.2, or 0.4 in
     * dark mode, up to 1) becomes the alpha of the focus background, and above 0.5 the texts are
     * set to focus white. Example: a frame at 0.3 only fades in the background. If focus is
     * already gone, the frame writes the unfocused colors.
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

    public void clearImage() {
        ImageLoader.cancelRequest(imageView);
    }

    public void loadImage(String imageUrl) {
        // Requests the image at 410 scaled by ResourceUtils.scaleWidth, which matches the
        // setGonSize width.
        ImageLoader.identityUrl(imageUrl, ResourceUtils.scaleWidth(410));
        ImageLoader.loadFitXY(imageUrl, imageView, -1);
    }

    @Override
    public void onFocusGained() {
        // Low-end devices jump straight to the focus colors and run no animator.
        if (AppStoreApplication.getInstance().isLowEndDevice()) {
            titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
            bgView.setBackground(DrawableUtils.createRoundedDrawable(
                    ResourceUtils.getColor2(getContext(), R.color.color_item_bg_focus), GlideDefaults.getBlurRadius()));
            subtitleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
        } else {
            // Runs from 0.4 in dark mode or 0.2 otherwise up to 1, and sends each frame to
            // updateFocusColors.
            ChainableAnimator focusAnimator = ChainableAnimator.create(AppStoreApplication.getInstance()
                    .isDarkMode() ? 0.4f : 0.2f, 1f);
            focusAnimator.withDuration(AnimationUtils2.getDuration());
            focusAnimator.withUpdateListener(d -> updateFocusColors(d));
            focusAnimator.startAnimator();
            this.focusAnimator = focusAnimator;
        }

        // Runs on both paths: the title and subtitle turn focus white at once and both start
        // scrolling, so long text is only marqueed on the focused card.
        titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
        titleView.startMarquee();
        subtitleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
        subtitleView.startMarquee();
    }

    @Override
    public void onFocusLost() {
        // Cancelled before the colors are reset, so a late frame cannot repaint the focus
        // background.
        ChainableAnimator.cancelQuietly(focusAnimator);

        bgView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal), GlideDefaults.getBlurRadius()));
        titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_white_30));
        titleView.stopMarquee();

        subtitleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_8AEEEEEE));
        subtitleView.stopMarquee();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Activation of the image and visibility of the shadow both follow getFocused() at the
        // time an animation ends, so a card that loses focus mid-animation ends up inactive and
        // without a shadow.
        imageView.setActivated(getFocused());
        shadowLayout.setShadowVisible(getFocused());
    }

    /**
     * Loads the image with the same steps as loadImage, sets the title and always hides the
     * subtitle. Only the score text decides whether the score row is shown; the rating bar is set
     * from getScoreFloat(). Example: the score "3.8" shows the row with the label 3.8.
     */
    public void setData(SearchResponse.SearchResultData.SearchItemData data) {
        String imageUrl = data.getPic();
        ImageLoader.identityUrl(imageUrl, ResourceUtils.scaleWidth(410));
        ImageLoader.loadFitXY(imageUrl, imageView, -1);
        titleView.setText(data.getTitle());
        subtitleView.setVisibility(GONE);

        if (TextUtils.isEmpty(data.getScore())) {
            scoreLayout.setVisibility(GONE);
        } else {
            scoreLayout.setVisibility(VISIBLE);
            scoreBar.setRating(data.getScoreFloat());
            scoreView.setText(data.getScore());
        }

        // Install count row appears only when the installs string is non-empty.
        if (TextUtils.isEmpty(data.getInstalls())) {
            downLayout.setVisibility(GONE);
        } else {
            downLayout.setVisibility(VISIBLE);
            downView.setText(data.getInstalls());
        }
    }

    @Override
    public boolean onLeftKey() {
        // Returns true only when RecyclerViewFocusUtils reports this card as the first in its
        // list.
        return RecyclerViewFocusUtils.isFirstItem(this);
    }

    @Override
    public boolean onRightKey() {
        // Returns true only when RecyclerViewFocusUtils reports this card as the last in its list.
        return RecyclerViewFocusUtils.isLastItem(this);
    }
}
