/*
 * Shows one app as a focusable home-page card: a video cover or a rolling big image, an icon,
 * title, rating, install count and a status tag. The owner calls bindData to fill text, media and
 * tag, loadIcon to start the icon download, and recycleImages before reuse to clear pictures and
 * cancel pending loads. initView registers this view as its own focus listener, so the
 * FocusableItemView base drives onFocusGained and onFocusLost, which swap text colors, background
 * and download icon between focused and normal styles. The keepDeepColor flag, set through
 * setKeepDeepColorMode, makes focus loss fall back to a deep style instead of the normal one.
 */
package com.galbelix.store.appstore.ui.home.common.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.emotn.browser.R;
import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASLinearLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.base.baseview.ext.MultipleRollImageView;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.base.baseview.ext.video.CommonVideoViewParent;
import com.galbelix.store.appstore.base.baseview.ext.video.player.PlayerManager;
import com.galbelix.store.appstore.base.baseview.anim.ChainableAnimator;
import com.galbelix.store.appstore.image.GlideDefaults;
import com.galbelix.store.appstore.image.ImageLoader;
import com.galbelix.store.appstore.ui.detail.view.ASRatingBarView;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.util.RecyclerViewFocusUtils;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.ViewUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonThreeImgAppItem;
import com.galbelix.store.provider.util.StringUtils;

/**
 * @Desc: 首页2/3应用组件
 */
public class HomeCommonThreeImgAppItemView extends FocusableItemView implements FocusableItemView.ItemFocusListener {

    private ASImageView iconImage;
    private MultipleRollImageView bigImage;
    private ASTextView titleText;
    private ASTextView tagText;
    private ShadowLayout shadowLayout;
    private ASView bgView;

    ChainableAnimator focusAnimator;
    private ASRatingBarView scoreBar;
    private ASTextView scoreText;
    private ASTextView installsText;
    private ASLinearLayout scoreLayout;
    private ASLinearLayout downLayout;
    /**
     * Read only by onFocusLost: when true, losing focus applies the deep style instead of the
     * normal colors. setKeepDeepColorMode is its only writer, and that method applies the deep
     * colors whichever value it receives.
     */
    private boolean keepDeepColor = false;
    private CommonVideoViewParent videoView;
    private ASImageView downIcon;

    /**
     * Builds and wires the whole view tree in the constructor, so every view field is set before
     * bindData, loadIcon or any focus callback can run.
     */
    public HomeCommonThreeImgAppItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setGonSize(560, 423);
        inflateLayout(R.layout.view_home_common_three_img_app_item);
        // Registering this view as its own listener is what makes the base class call
        // onFocusGained, onFocusLost and the key handlers below.
        setOnBaseItemViewListener(this);

        // Turning off clipping lets children such as the shadow layout draw past this view's
        // bounds.
        this.setClipChildren(false);
        this.setClipToPadding(false);

        shadowLayout = findViewById(R.id.view_home_common_three_img_app_shadow_layout);
        shadowLayout.setRect(true);

        bgView = findViewById(R.id.view_home_common_three_img_app_bg_view);
        bgView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal), ResourceUtils.scaleWidth(20)));

        bigImage = findViewById(R.id.view_home_common_three_img_app_big_iv3);
        bigImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Uses the same corner flags as the video view below, so the card edge looks the same
        // whichever of the two bindData shows.
        bigImage.setCornerFlags(true, true, false, false);

        videoView = findViewById(R.id.view_home_common_three_img_app_video);
        videoView.setRoundCorners(true, true, false, false);

        iconImage = findViewById(R.id.view_home_common_three_img_app_icon_iv);

        titleText = findViewById(R.id.view_home_common_three_img_app_title_tv);

        scoreLayout = findViewById(R.id.view_img_score_layout);
        scoreBar = findViewById(R.id.view_img_score_bar);
        scoreText = findViewById(R.id.view_img_score_tv);

        downLayout = findViewById(R.id.view_img_down_layout);
        installsText = findViewById(R.id.view_img_down_tv);
        downIcon = findViewById(R.id.view_img_down_iv);

        tagText = findViewById(R.id.item_tag);

    }

    /**
     * Clears the icon drawable and resets the rolling image before cancelling their pending
     * requests, so a reused card does not briefly show the previous item's pictures. The video
     * view is then told to load its cover.
     */
    public void recycleImages() {
        iconImage.setImageDrawable(null);
        bigImage.reset();
        ImageLoader.cancelRequest(iconImage);
        ImageLoader.cancelRequest(bigImage);
        videoView.loadCover();
    }

    /**
     * Picks video or image with one test: video only when the item has a non-empty play URL and
     * the shared PlayerManager reports a player available. For example, an item whose play value
     * is empty gets bigImage with its pic and recPic, and the video view is hidden.
     */
    public void bindData(HomeCommonThreeImgAppItem data) {
        titleText.setText(data.getTitle());
        if (!StringUtils.isEmpty(data.getPlay()) && PlayerManager.getInstance().isPlayerAvailable()) {
            ViewUtils.show(videoView);
            ViewUtils.hide(bigImage);
        } else {
            ViewUtils.hide(videoView);
            ViewUtils.show(bigImage);
        }
        // Same condition as above, and here the chosen view is also loaded. The video view gets
        // pic as its cover plus the play URL, while the image path hands pic and recPic to the
        // rolling image.
        if (!StringUtils.isEmpty(data.getPlay()) && PlayerManager.getInstance().isPlayerAvailable()) {
            videoView.loadCoverImage(data.getPic(), data.getPlay());
            ViewUtils.show(videoView);
            ViewUtils.hide(bigImage);
        } else {
            bigImage.setPictures(data.getPic(), data.getRecPic());

            ViewUtils.hide(videoView);
            ViewUtils.show(bigImage);
        }

        // An empty score string hides the whole rating row. Otherwise the bar takes the numeric
        // value from getScoreFloat while the label shows the raw string.
        if (TextUtils.isEmpty(data.getScore())) {
            scoreLayout.setVisibility(View.GONE);
        } else {
            scoreLayout.setVisibility(View.VISIBLE);
            scoreBar.setRating(data.getScoreFloat());
            scoreText.setText(data.getScore());
        }
        if (TextUtils.isEmpty(data.getInstalls())) {
            downLayout.setVisibility(View.GONE);
        } else {
            downLayout.setVisibility(View.VISIBLE);
            installsText.setText(data.getInstalls());
        }

        //更新，安装  tag展示逻辑
        switch (data.getAppStatus()) {
            case Update:
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(getResources().getString(R.string.update));
                tagText.setBackground(DrawableUtils.createGradientDrawable(getResources().getColor(R.color.color_4c8ad9), getResources().getColor(R.color.color_4c8ad9), 0, ResourceUtils.scaleWidth(15),
                        0, ResourceUtils.scaleWidth(15)));
                break;
            case Install:
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(getResources().getString(R.string.already_install));
                tagText.setBackground(DrawableUtils.createGradientDrawable(getResources().getColor(R.color.color_4c8ad9), getResources().getColor(R.color.color_4c8ad9), 0, ResourceUtils.scaleWidth(15),
                        0, ResourceUtils.scaleWidth(15)));
                break;
            case NotInstall:
                if (data.hasTag()) {
                    tagText.setVisibility(View.VISIBLE);
                    tagText.setText(data.getExtra().getTag());
                    // Color.parseColor throws IllegalArgumentException if the tag color string
                    // cannot be parsed, so a bad color aborts the rest of the bind.
                    tagText.setBackground(DrawableUtils.createGradientDrawable(Color.parseColor(data.getExtra().getTagColor()), Color.parseColor(data.getExtra().getTagColor()), 0, ResourceUtils.scaleWidth(15),
                            0, ResourceUtils.scaleWidth(15)));
                } else {
                    tagText.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Kept separate from bindData so the icon download starts on its own call. recycleImages
     * cancels the request this starts, and the icon is loaded FIT_XY into iconImage.
     */
    public void loadIcon(HomeCommonThreeImgAppItem data) {
        String iconPath = data.getIcon();
        ImageLoader.identityUrl(iconPath, ResourceUtils.scaleWidth(80));
        ImageLoader.loadFitXY(iconPath, iconImage, -1);
    }

    /**
     * Both branches set the same focused text colors and download icon and differ only in
     * background. Low-end devices get the plain focus color; others get the focus color passed
     * through ResourceUtils.withAlpha with 1. No animator is started here.
     */
    @Override
    public void onFocusGained() {
        if (AppStoreApplication.getInstance().isLowEndDevice()) {
            titleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_black));
            bgView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_focus), GlideDefaults.getBlurRadius()));
            installsText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_sub_title_focus_black));
            scoreText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_sub_title_focus_black));
            downIcon.setImageResource(R.drawable.icon_app_down_foc);
        } else {

            titleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_black));
            scoreText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_sub_title_focus_black));
            installsText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_sub_title_focus_black));
            downIcon.setImageResource(R.drawable.icon_app_down_foc);
            bgView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.withAlpha(1, ResourceUtils.getColor2(getContext(), R.color.color_item_bg_focus)), GlideDefaults.getBlurRadius()));
        }
    }

    public View getShareView() {
        return bigImage;
    }

    /**
     * Cancels any running focus animator first so a late update cannot repaint over the restored
     * state. In deep-color mode it returns after changing only title and background, leaving score
     * text, install text and download icon in their focused colors.
     */
    @Override
    public void onFocusLost() {
        ChainableAnimator.cancelQuietly(focusAnimator);
        if (keepDeepColor) {
            setKeepDeepColorMode(true);
            return;
        }
        bgView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal), GlideDefaults.getBlurRadius()));
        titleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_normal));
        scoreText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_8AEEEEEE));
        installsText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_8AEEEEEE));
        downIcon.setImageResource(R.drawable.icon_app_down);
    }

    /**
     * Runs after the base's focus animation ends and syncs the big image's activated state and the
     * shadow with the current focus. The shadow therefore shows only once the animation completes,
     * and stays hidden if focus left meanwhile.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        bigImage.setActivated(getFocused());
        shadowLayout.setShadowVisible(getFocused());
    }

    /**
     * Stores the flag and immediately paints the dim title and deep background. Passing false
     * clears the flag for later focus losses but still applies these colors now.
     */
    public void setKeepDeepColorMode(boolean keep) {
        keepDeepColor = keep;
        titleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_white_30));
        bgView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_deep), GlideDefaults.getBlurRadius()));
    }


    /**
     * Returns whether this item is the first in its RecyclerView, as reported by
     * RecyclerViewFocusUtils; onRightKey does the same for the last item.
     */
    @Override
    public boolean onLeftKey() {
        return RecyclerViewFocusUtils.isFirstItem(this);
    }

    @Override
    public boolean onRightKey() {
        return RecyclerViewFocusUtils.isLastItem(this);
    }

    /**
     * Toggles the video's volume, then lets the base class decide whether the key is consumed.
     */
    @Override
    public boolean onMenuKey() {
        if (null != videoView) {
            videoView.toggleVolume();
        }
        return super.onMenuKey();
    }

}
