/*
 * A focusable home-grid card showing an image, an optional title and subtitle, an optional star
 * score and install count, and a status tag chosen from the item's app status. The owner fills it
 * with bindItem, starts the picture with loadImage and cancels that request with releaseImage.
 * Focus changes arrive through the ItemFocusListener callbacks registered in initView. Gaining
 * focus sets the focus colors at once on low-end devices, or otherwise runs a ChainableAnimator
 * whose frames feed updateFocusColors; losing focus cancels that animator and restores the normal
 * colors. The shadow follows focus when the base class reports the end of its animation.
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
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonFourImgTitleItem;

public class FourImgTitleItemView extends FocusableItemView implements FocusableItemView.ItemFocusListener {

    private ShadowLayout shadowLayout;
    private ASView bgView;
    private ASImageView imageView;
    private ASTextView titleView;
    private ASTextView subtitleView;
    private ASTextView scoreText;
    private ASRatingBarView ratingBar;
    private ASLinearLayout scoreLayout;
    private ASTextView installText;
    private ASLinearLayout downloadLayout;
    /**
     * Holds the animator started by the most recent animated focus gain so onFocusLost can cancel
     * it; the low-end branch of onFocusGained never assigns it.
     */
    private ChainableAnimator focusAnimator;
    private ASTextView tagView;

    public FourImgTitleItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The width 410 matches the value loadImage passes to ResourceUtils.scaleWidth, so the
        // image is requested at the card's own width.
        setGonSize(410, 353);
        inflateLayout(R.layout.view_home_common_four_title_item);
        setOnBaseItemViewListener(this);
        shadowLayout = findViewById(R.id.view_img_shadow_layout);
        shadowLayout.setRect(true);
        bgView = findViewById(R.id.view_img_bg_view);
        // The cast requires the inflated layout to place bgView inside a RelativeLayout, otherwise
        // a ClassCastException is thrown here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bgView.setGonMargin(1);
        // Starts with the same normal rounded background that onFocusLost restores, so an
        // unfocused card looks the same before and after a focus round trip.
        bgView.setBackground(DrawableUtils.createRoundedDrawable(
                ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal),
                GlideDefaults.getBlurRadius()
        ));
        imageView = findViewById(R.id.view_img_vi);
        titleView = findViewById(R.id.view_img_title_tv);
        subtitleView = findViewById(R.id.view_img_sub_title_tv);

        ratingBar = findViewById(R.id.view_img_score_bar);
        scoreText = findViewById(R.id.view_img_score_tv);

        ratingBar = findViewById(R.id.view_img_score_bar);
        scoreLayout = findViewById(R.id.view_img_score_layout);
        downloadLayout = findViewById(R.id.view_img_down_layout);
        installText = findViewById(R.id.view_img_down_tv);
        tagView = findViewById(R.id.item_tag);

        setOnBaseItemViewListener(this);
    }

    /**
     * Runs on every animation frame with the animator's float value. While focused, the focus
     * background is redrawn with its alpha tied to progress, and the text turns focus white once
     * progress passes 0.5. For example, in light mode the value runs from 0.2 to 1.0, so the first
     * frames draw the focus color at 20% alpha. If focus was lost before a late frame arrives, the
     * normal colors are painted instead.
     */
    private void updateFocusColors(ValueAnimator animator) {
        if (getFocused()) {
            // The cast holds because ChainableAnimator.create is given float endpoints in
            // onFocusGained.
            Float progress = (Float) animator.getAnimatedValue();
            if (progress > 0.5f) {
                titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
                subtitleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
            }
            // A new rounded drawable is built on each frame, because the color passed through
            // ResourceUtils.withAlpha changes with progress.
            bgView.setBackground(DrawableUtils.createRoundedDrawable(
                    ResourceUtils.withAlpha(progress, ResourceUtils.getColor2(getContext(), R.color.color_item_bg_focus)),
                    GlideDefaults.getBlurRadius()
            ));
        } else {
            bgView.setBackground(DrawableUtils.createRoundedDrawable(
                    ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal),
                    GlideDefaults.getBlurRadius()
            ));
            titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_white_30));
            subtitleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_8AEEEEEE));

        }
    }

    /**
     * Cancels the request that loadImage started for imageView.
     */
    public void releaseImage() {
        ImageLoader.cancelRequest(imageView);
    }

    /**
     * The three flags decide which optional rows appear, and every hidden row is set to GONE so
     * that it takes no space. When bindScoreAndInstalls is false, both the score and the install
     * rows are hidden, whatever the item data holds.
     */
    public void bindItem(HomeCommonFourImgTitleItem itemData, boolean bindTitle, boolean bindSubTitle, boolean bindScoreAndInstalls) {
        String title = itemData.getTitle();
        if (bindTitle) {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }

        String subTitle = itemData.getSubtitle();
        if (bindSubTitle) {
            subtitleView.setText(subTitle);
            subtitleView.setVisibility(VISIBLE);
        } else {
            subtitleView.setVisibility(GONE);
        }

        if (bindScoreAndInstalls) {
            String scoreStr = itemData.getScore();
            // The score row needs both a non-empty string and a non-zero parsed value. For
            // example, "4.5" with a float of 4.5 shows 4.5 of 5 stars next to the text "4.5",
            // while "0" or an empty string hides the row.
            if (TextUtils.isEmpty(scoreStr) || itemData.getScoreFloat() == 0) {
                scoreLayout.setVisibility(GONE);
            } else {
                ratingBar.setStarSum(5);
                ratingBar.setRating(itemData.getScoreFloat());
                scoreText.setText(scoreStr);
                scoreLayout.setVisibility(VISIBLE);
            }

            String installTxt = itemData.getInstalls();
            if (TextUtils.isEmpty(installTxt)) {
                downloadLayout.setVisibility(GONE);
            } else {
                installText.setText(installTxt);
                downloadLayout.setVisibility(VISIBLE);
            }
        } else {
            scoreLayout.setVisibility(GONE);
            downloadLayout.setVisibility(GONE);
        }

        // Update and Install show a fixed string on a background built from R.color.color_4c8ad9.
        // NotInstall shows the item's own tag text and color only when hasTag is true. Any other
        // status leaves tagView as it is.
        switch (itemData.getAppStatus()) {
            case Update:
                tagView.setVisibility(VISIBLE);
                tagView.setText(R.string.update);
                tagView.setBackground(DrawableUtils.createGradientDrawable(
                        getResources().getColor(R.color.color_4c8ad9),
                        getResources().getColor(R.color.color_4c8ad9), 0,
                        ResourceUtils.scaleWidth(15), 0,
                        ResourceUtils.scaleWidth(15)));
                break;
            case Install:
                tagView.setVisibility(VISIBLE);
                tagView.setText(R.string.already_install);
                tagView.setBackground(DrawableUtils.createGradientDrawable(
                        getResources().getColor(R.color.color_4c8ad9),
                        getResources().getColor(R.color.color_4c8ad9), 0,
                        ResourceUtils.scaleWidth(15), 0,
                        ResourceUtils.scaleWidth(15)));
                break;
            case NotInstall:
                if (itemData.hasTag()) {
                    tagView.setVisibility(VISIBLE);
                    tagView.setText(itemData.getExtra().getTag());
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, so the tag color must be in a form it accepts, such as "#RRGGBB".
                    tagView.setBackground(DrawableUtils.createGradientDrawable(
                            Color.parseColor(itemData.getExtra().getTagColor()),
                            Color.parseColor(itemData.getExtra().getTagColor()), 0,
                            ResourceUtils.scaleWidth(15), 0,
                            ResourceUtils.scaleWidth(15)));

                } else {
                    tagView.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The URL and the card's scaled width are handed to ImageLoader.identityUrl before loadFitXY
     * issues the load into imageView.
     */
    public void loadImage(String url) {
        int width = ResourceUtils.scaleWidth(410);
        ImageLoader.identityUrl(url, width);
        ImageLoader.loadFitXY(url, imageView, -1);
    }

    @Override
    public void onFocusGained() {
        // Low-end devices skip the fade, set the final focus colors in one step, and leave
        // focusAnimator unchanged.
        if (AppStoreApplication.getInstance().isLowEndDevice()) {
            //低配机focus后不需要渐变，直接赋值
            titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
            bgView.setBackground(DrawableUtils.createRoundedDrawable(
                    ResourceUtils.getColor2(getContext(), R.color.color_item_bg_focus),
                    GlideDefaults.getBlurRadius()
            ));
            subtitleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
        } else {
            // The background fades in from 40% alpha in dark mode, or 20% in light mode, up to
            // full focus color.
            ChainableAnimator animator = ChainableAnimator.create(
                    AppStoreApplication.getInstance().isDarkMode() ? 0.4f : 0.2f, 1.0f
            );
            animator.withDuration(AnimationUtils2.getDuration());
            animator.withUpdateListener((ValueAnimator.AnimatorUpdateListener) animation -> updateFocusColors(animation));
            animator.startAnimator();
            focusAnimator = animator;
        }
        // These steps run after either branch, so the title and subtitle are focus white from the
        // start of the fade and the subtitle scrolls while focused.
        imageView.setActivated(true);
        titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
        subtitleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
        subtitleView.startMarquee();
    }

    @Override
    public void onFocusLost() {
        // Cancelling first stops further frames from reaching updateFocusColors after the normal
        // colors below are set.
        ChainableAnimator.cancelQuietly(focusAnimator);
        bgView.setBackground(DrawableUtils.createRoundedDrawable(
                ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal),
                GlideDefaults.getBlurRadius()
        ));
        titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_white_30));
        subtitleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_8AEEEEEE));
        subtitleView.stopMarquee();
        imageView.setActivated(false);
        // The shadow is hidden at once, and onAnimationEnd shows it again only if the card is
        // still focused.
        shadowLayout.setShadowVisible(false);
    }


    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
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

}
