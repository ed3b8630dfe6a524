/*
 * Shows one picture as a focusable home-page card with optional title, subtitle, rating, install
 * count and a tag. bindData fills the text sections according to the caller's three flags,
 * loadImage starts the picture download and recycleImage cancels it. On focus, low-end devices
 * switch colors at once, while others run a ChainableAnimator whose frames go through
 * updateFocusColor to fade in the focus background. onFocusLost cancels that animator and restores
 * normal colors. The shadow appears only when the base class reports its animation ended, and is
 * hidden immediately on focus loss.
 */
package com.galbelix.store.appstore.ui.home.common.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.emotn.browser.R;
import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASLinearLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.base.baseview.anim.ChainableAnimator;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.image.GlideDefaults;
import com.galbelix.store.appstore.image.ImageLoader;
import com.galbelix.store.appstore.ui.detail.view.ASRatingBarView;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.RecyclerViewFocusUtils;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonThreeImgItem;

/**
 * @Desc: 首页2/3图片组件
 */
public class HomeCommonThreeImgItemView extends FocusableItemView implements FocusableItemView.ItemFocusListener {

    private ASImageView imageView;
    private ASTextView titleText;
    private ASTextView subTitleText;
    private ShadowLayout shadowLayout;
    private ASView bgView;
    /**
     * Holds the animator from the most recent non-low-end focus gain so onFocusLost can cancel it.
     */
    private ChainableAnimator focusAnimator;
    private ASRatingBarView scoreBar;
    private ASTextView scoreText;
    private ASLinearLayout scoreLayout;
    private ASTextView downText;
    private ASLinearLayout downLayout;
    private ASTextView tagText;

    public HomeCommonThreeImgItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setGonSize(560, 438);
        inflateLayout(R.layout.view_home_common_three_title_item);
        setOnBaseItemViewListener(this);

        shadowLayout = findViewById(R.id.view_img_shadow_layout);
        shadowLayout.setRect(true);

        tagText = findViewById(R.id.item_tag);

        bgView = findViewById(R.id.view_img_bg_view);
        ((RelativeLayout.LayoutParams) bgView.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        bgView.setGonMargin(1);
        bgView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal), GlideDefaults.getBlurRadius()));

        imageView = findViewById(R.id.view_img_vi);

        titleText = findViewById(R.id.view_img_title_tv);
        subTitleText = findViewById(R.id.view_img_sub_title_tv);

        scoreBar = findViewById(R.id.view_img_score_bar);
        scoreText = findViewById(R.id.view_img_score_tv);

        scoreBar = findViewById(R.id.view_img_score_bar);
        scoreLayout = findViewById(R.id.view_img_score_layout);
        downLayout = findViewById(R.id.view_img_down_layout);
        downText = findViewById(R.id.view_img_down_tv);
    }

    /**
     * Called on every animator frame with a weight running from the start value up to 1.0. While
     * focused, the background's alpha follows the weight and text turns white once the weight
     * passes 0.5. In dark mode the run starts at 0.4 and crosses 0.5 early; in light mode it
     * starts at 0.2. If focus was lost, a remaining frame repaints the normal colors instead.
     */
    private void updateFocusColor(ValueAnimator animation) {
        if (getFocused()) {
            // The cast relies on the animator producing Float values, as it does when created from
            // floats in onFocusGained.
            float weight = (float) animation.getAnimatedValue();
            if (weight > 0.5) {
                titleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
                subTitleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
            }
            bgView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.withAlpha(weight, ResourceUtils.getColor2(getContext(), R.color.color_item_bg_focus)), GlideDefaults.getBlurRadius()));
        } else {
            bgView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal), GlideDefaults.getBlurRadius()));
            titleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_white_30));
            subTitleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_8AEEEEEE));
        }
    }

    /**
     * Only cancels the pending load and leaves the current drawable in place.
     */
    public void recycleImage() {
        ImageLoader.cancelRequest(imageView);
    }

    /**
     * Sections whose flag is false are hidden without having their text updated, so text from a
     * previous bind stays in the view but is invisible.
     */
    public void bindData(HomeCommonThreeImgItem data, boolean showTitle, boolean showSub, boolean showScore) {
        // 标题
        String title = data.getTitle();
        if (showTitle) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }

        // 副标题
        String subTitle = data.getSubtitle();
        if (showSub) {
            subTitleText.setText(subTitle);
            subTitleText.setVisibility(View.VISIBLE);
        } else {
            subTitleText.setVisibility(View.GONE);
        }

        // 评分 下载量
        if (showScore) {
            String score = data.getScore();
            // The rating row is hidden when the score text is empty or its numeric value is
            // exactly 0, so a score of "0" shows no stars. The bar is set to five stars before the
            // rating is applied.
            if (TextUtils.isEmpty(score) || data.getScoreFloat() == 0) {
                scoreLayout.setVisibility(View.GONE);
            } else {
                scoreBar.setStarSum(5);
                scoreBar.setRating(data.getScoreFloat());
                scoreText.setText(score);
                scoreLayout.setVisibility(View.VISIBLE);
            }

            String installs = data.getInstalls();
            if (TextUtils.isEmpty(installs)) {
                downLayout.setVisibility(View.GONE);
            } else {
                downText.setText(installs);
                downLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // With showScore false, both rows are hidden regardless of the data.
            scoreLayout.setVisibility(View.GONE);
            downLayout.setVisibility(View.GONE);
        }

        // The tag ignores the three flags. Color.parseColor throws IllegalArgumentException on an
        // unparseable tag color, aborting the bind.
        if (data.hasTag()) {
            tagText.setVisibility(View.VISIBLE);
            tagText.setText(data.getExtra().getTag());
            tagText.setBackground(DrawableUtils.createGradientDrawable(Color.parseColor(data.getExtra().getTagColor()), Color.parseColor(data.getExtra().getTagColor()), 0, ResourceUtils.scaleWidth(15),
                    0, ResourceUtils.scaleWidth(15)));
        } else {
            tagText.setVisibility(View.GONE);
        }
    }


    public void loadImage(String imageSrc) {
        ImageLoader.loadFitXY(imageSrc, imageView, -1);
    }

    /**
     * Whichever branch runs, the text is then set to focus white straight away, so on non-low-end
     * devices the animator's visible effect is the background fade. The image is marked activated
     * and the subtitle marquee is started.
     */
    @Override
    public void onFocusGained() {
        if (AppStoreApplication.getInstance().isLowEndDevice()) {
            bgView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_focus), GlideDefaults.getBlurRadius()));
            titleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
            subTitleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
        } else {
            // Dark mode starts the fade at 0.4 alpha and light mode at 0.2; both end at full
            // opacity.
            ChainableAnimator animator_ = ChainableAnimator.create(AppStoreApplication.getInstance().isDarkMode() ? 0.4f : 0.2f, 1.0f);
            animator_.withDuration(AnimationUtils2.getDuration());
            animator_.withUpdateListener((ValueAnimator animation) -> updateFocusColor(animation));
            animator_.startAnimator();
            focusAnimator = animator_;
        }
        imageView.setActivated(true);
        titleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
        subTitleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
        subTitleText.startMarquee();
    }

    /**
     * Cancelling first stops queued frames from repainting focus colors. The shadow is hidden here
     * directly rather than waiting for onAnimationEnd.
     */
    @Override
    public void onFocusLost() {
        ChainableAnimator.cancelQuietly(focusAnimator);
        bgView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal), GlideDefaults.getBlurRadius()));
        titleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_white_30));
        subTitleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_8AEEEEEE));
        subTitleText.stopMarquee();
        imageView.setActivated(false);
        shadowLayout.setShadowVisible(false);
    }

    /**
     * Shows the shadow only if the item is still focused when the base animation finishes.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        shadowLayout.setShadowVisible(getFocused());
    }


    /**
     * True when this is the first item of its RecyclerView; onRightKey reports the last item.
     */
    @Override
    public boolean onLeftKey() {
        return RecyclerViewFocusUtils.isFirstItem(this);
    }

    @Override
    public boolean onRightKey() {
        return RecyclerViewFocusUtils.isLastItem(this);
    }


    public interface HomeThreeImgItemListener {
    }


    public void setOnHomeThreeImgItemViewListener(HomeThreeImgItemListener ltr) {
    }

}
