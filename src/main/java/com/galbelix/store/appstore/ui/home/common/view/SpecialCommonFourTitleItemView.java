/*
 * Renders one card in a themed category list, sized 410 by 281 through setGonSize, with an image,
 * a title, a rating and an install count taken from a SpecificCategoryItemListEntity. setData
 * fills every part and loads the image, while loadImage and clearImage start or cancel image
 * loading on their own. On focus, the card activates its image, turns its texts focus white and
 * starts their marquees; on devices that are not low-end, a ChainableAnimator also fades in the
 * focus background through updateFocusColors. onFocusLost cancels that animator and undoes each of
 * these changes. onAnimationEnd shows the shadow only while the card is still focused.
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
import com.galbelix.store.provider.dal.net.http.entity.specific.SpecificCategoryItemListEntity;

public class SpecialCommonFourTitleItemView extends FocusableItemView implements FocusableItemView.ItemFocusListener {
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
     * Holds the latest focus animator so that onFocusLost can cancel it. It is assigned only on
     * devices that are not low-end.
     */
    private ChainableAnimator focusAnimator;

    public SpecialCommonFourTitleItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * The size is set and the layout inflated before any findViewById call. The initial background
     * is the same normal rounded color that onFocusLost restores.
     */
    private void initView() {
        setGonSize(410, 281);
        inflateLayout(R.layout.view_special_common_four_title_item);
        setOnBaseItemViewListener(this);

        shadowLayout = findViewById(R.id.view_img_shadow_layout);
        shadowLayout.setRect(true);
        bgView = findViewById(R.id.view_img_bg_view);
        // This cast requires bgView's parent to be a RelativeLayout; any other parent throws
        // ClassCastException.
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

        setOnBaseItemViewListener(this);
    }

    /**
     * Handles each frame of the focus animator. While focused, the animated value from 0.2 (0.4 in
     * dark mode) to 1 sets the alpha of the focus background, and values above 0.5 also set both
     * texts to focus white. Example: in dark mode the first frame at 0.4 changes only the
     * background. Frames that arrive after focus is lost write the unfocused colors.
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
        // Requests the image at 410 scaled by ResourceUtils.scaleWidth, which matches the width
        // given to setGonSize.
        ImageLoader.identityUrl(imageUrl, ResourceUtils.scaleWidth(410));
        ImageLoader.loadFitXY(imageUrl, imageView, -1);
    }

    @Override
    public void onFocusGained() {
        // Low-end devices set the focus colors directly and run no animator.
        if (AppStoreApplication.getInstance().isLowEndDevice()) {
            titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
            bgView.setBackground(DrawableUtils.createRoundedDrawable(
                    ResourceUtils.getColor2(getContext(), R.color.color_item_bg_focus), GlideDefaults.getBlurRadius()));
            subtitleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
        } else {
            // Animates from 0.4 in dark mode or 0.2 otherwise up to 1, sending each frame to
            // updateFocusColors.
            ChainableAnimator focusAnimator = ChainableAnimator.create(AppStoreApplication.getInstance()
                    .isDarkMode() ? 0.4f : 0.2f, 1f);
            focusAnimator.withDuration(AnimationUtils2.getDuration());
            focusAnimator.withUpdateListener(d -> updateFocusColors(d));
            focusAnimator.startAnimator();
            this.focusAnimator = focusAnimator;
        }

        // Runs on both paths: the image is activated and the texts turn focus white and begin
        // scrolling at once, without waiting for the animation.
        imageView.setActivated(true);
        titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
        titleView.startMarquee();
        subtitleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
        subtitleView.startMarquee();
    }

    @Override
    public void onFocusLost() {
        // The animator is cancelled before the normal colors are set, so that no later frame can
        // overwrite them.
        ChainableAnimator.cancelQuietly(focusAnimator);

        imageView.setActivated(false);

        bgView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal), GlideDefaults.getBlurRadius()));
        titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_white_30));
        titleView.stopMarquee();

        subtitleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_8AEEEEEE));
        subtitleView.stopMarquee();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The shadow is shown only if the card still has focus when the animation ends.
        shadowLayout.setShadowVisible(getFocused());
    }

    /**
     * Loads the image with the same steps as loadImage, sets the title and always hides the
     * subtitle. The score row appears whenever the score text is non-empty, with the rating bar
     * set from getScoreFloat(); for example, the score "4.2" shows the label 4.2.
     */
    public void setData(SpecificCategoryItemListEntity model) {
        String imageUrl = model.getPic();
        ImageLoader.identityUrl(imageUrl, ResourceUtils.scaleWidth(410));
        ImageLoader.loadFitXY(imageUrl, imageView, -1);
        titleView.setText(model.getTitle());
        subtitleView.setVisibility(GONE);

        if (TextUtils.isEmpty(model.getScore())) {
            scoreLayout.setVisibility(GONE);
        } else {
            scoreLayout.setVisibility(VISIBLE);
            scoreBar.setRating(model.getScoreFloat());
            scoreView.setText(model.getScore());
        }

        // Install count row appears only when the installs string is non-empty.
        if (TextUtils.isEmpty(model.getInstalls())) {
            downLayout.setVisibility(GONE);
        } else {
            downLayout.setVisibility(VISIBLE);
            downView.setText(model.getInstalls());
        }
    }

    @Override
    public boolean onLeftKey() {
        // Returns true only when RecyclerViewFocusUtils reports this card as first in its list.
        return RecyclerViewFocusUtils.isFirstItem(this);
    }

    @Override
    public boolean onRightKey() {
        // Returns true only when RecyclerViewFocusUtils reports this card as last in its list.
        return RecyclerViewFocusUtils.isLastItem(this);
    }
}
