/*
 * Draws one row of an app ranking card with an icon, title, star rating, numeric score, rank badge
 * and divider, all built in code inside a 560 by 120 box. bind fills the row from a view model. A
 * click first notifies the HomeAppRankListener and then routes the model's jump link. Focus
 * callbacks from FocusableItemView swap the background and text colours. The shadow is hidden as
 * soon as focus is lost but is shown only once the focus animation ends, and clearIcon drops the
 * row's image and its pending load.
 */
package com.galbelix.store.appstore.ui.home.common.view;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.emotn.browser.R;
import com.galbelix.store.appstore.app.config.font.Fonts;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.GlideDefaults;
import com.galbelix.store.appstore.image.ImageLoader;
import com.galbelix.store.appstore.ui.detail.view.ASRatingBarView;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.ui.home.common.adapter.nine.vm.HomeCommonAppRankContentItemVM;
import com.galbelix.store.appstore.ui.home.common.view.HomeAppRankView.HomeAppRankListener;
import com.galbelix.store.appstore.util.LinkRouter;
import com.galbelix.store.appstore.util.RecyclerViewFocusUtils;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.provider.util.StringUtils;

public class HomeAppRankContentItemView extends FocusableItemView implements FocusableItemView.ItemFocusListener {
    /**
     * HomeAppRankView passes the card's listener here so all its rows share it; it may stay null.
     */
    private HomeAppRankListener listener;
    private ASImageView iconImage;
    private ASTextView scoreText;
    private ASTextView rankText;
    private ASRatingBarView ratingBar;
    private ASView bgView;
    private ShadowLayout shadowLayout;
    private ASTextView titleText;
    /**
     * Last bound view model; it is null until bind runs, and onItemClick does nothing while it is
     * null.
     */
    private HomeCommonAppRankContentItemVM model;

    public HomeAppRankContentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Every child offset below is measured inside this 560 by 120 box; for example, the rank
        // badge at left 480 with width 40 ends at 520.
        setGonSize(560, 120);
        // Children may draw past the row's bounds instead of being cut at its edges.
        setClipChildren(false);
        setClipToPadding(false);
        // Registers this view for its own onFocusGained and onFocusLost callbacks.
        setOnBaseItemViewListener(this);

        // The shadow is added first, so it sits beneath every later child; child draw order
        // follows the order of the addView calls.
        shadowLayout = new ShadowLayout(getContext());
        shadowLayout.setRect(true);
        addView(shadowLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Focus background layer, drawn over the shadow and under the content; it stays empty
        // until onFocusGained.
        bgView = new ASView(getContext());
        addView(bgView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        iconImage = new ASImageView(getContext());
        addView(iconImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iconImage.setGonSize(160, 90);
        iconImage.setGonMarginLeft(40);
        ((RelativeLayout.LayoutParams) iconImage.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);

        titleText = new ASTextView(getContext());
        addView(titleText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleText.setGonSize(240, 45);
        titleText.setGonMarginTop(15);
        // The title, rating bar and divider share a left edge of 220, which is 20 past the icon's
        // right edge at 40 plus 160.
        titleText.setGonMarginLeft(220);
        titleText.setGonTextSize(32);
        titleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_normal));
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setMaxLines(1);
        // A repeat limit of -1 repeats the marquee without end while it runs; onFocusGained starts
        // it and onFocusLost stops it.
        titleText.setMarqueeRepeatLimit(-1);

        ratingBar = new ASRatingBarView(getContext(), null);
        addView(ratingBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ratingBar.setGonMarginTop(65);
        ratingBar.setGonMarginLeft(220);
        ratingBar.setStarGrey(R.drawable.icon_start_empty_dark);
        ratingBar.setStarYellow(R.drawable.icon_start_nor);
        ratingBar.setGonHeight(30);
        ratingBar.setDistance(5);
        // The bar shows five stars until bind replaces the rating with the app's score.
        ratingBar.setRating(5);

        scoreText = new ASTextView(getContext());
        addView(scoreText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scoreText.setGonSize(60, 31);
        scoreText.setGonMarginTop(65);
        // The score text occupies 400 to 460, to the right of the rating bar, on the same top
        // offset of 65.
        scoreText.setGonMarginLeft(400);
        scoreText.setGonTextSize(24);
        scoreText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_normal));
        scoreText.setEllipsize(TextUtils.TruncateAt.END);
        scoreText.setMaxLines(1);
        scoreText.setMarqueeRepeatLimit(-1);

        rankText = new ASTextView(getContext());
        addView(rankText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rankText.setGonSize(40, 40);
        rankText.setGonMarginTop(65);
        rankText.setGonMarginLeft(480);
        rankText.setGravity(Gravity.CENTER);
        rankText.setTypeface(Fonts.DIN_PRO_REGULAR.get());
        ((RelativeLayout.LayoutParams) rankText.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);

        ASView lineView = new ASView(getContext());
        addView(lineView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lineView.setGonSize(300, 1);
        // A top of 119 with a height of 1 puts the divider on the bottom edge of the 120-high row.
        lineView.setGonMarginTop(119);
        lineView.setGonMarginLeft(220);
        lineView.setBackgroundColor(ResourceUtils.getColor2(getContext(), R.color.color_item_rank_line));

        setOnBaseItemViewClickListener(this::onItemClick);

    }

    /**
     * The listener is told first, then the link is routed, so listener code runs before any
     * navigation starts.
     */
    private void onItemClick(View view) {
        if (model != null) {
            if (listener != null) {
                listener.onItemClick(model);
            }
            // A bound model is expected to carry a jump config, because it is read here directly.
            LinkRouter.route(getContext(), model.getModel().getJumpConfig().getLink());
        }
    }

    public void clearIcon() {
        // Drops the current drawable and then asks ImageLoader to cancel any load still pending
        // for this view, so the slot stays empty until the next bind.
        iconImage.setImageDrawable(null);
        ImageLoader.cancelRequest(iconImage);
    }

    /**
     * position is the 1-based rank shown in the badge. Ranks 1 to 3 get a coloured rounded badge
     * and any other value shows a plain number. modelPosition is not used; a click is reported by
     * the listener.
     */
    public void bind(HomeCommonAppRankContentItemVM appInfo, int position, String modelPosition) {
        this.model = appInfo;
        // The long icon is used when it is non-empty; otherwise the plain picture is loaded, with
        // the same fallback drawable and scale type.
        if (StringUtils.isNotEmpty(appInfo.getModel().getIconLong())) {
            ImageLoader.loadWithFilter(appInfo.getModel().getIconLong(), iconImage, R.drawable.item_img_default_bg, ImageView.ScaleType.FIT_XY, GlideDefaults.options8);
        } else {
            ImageLoader.loadWithFilter(appInfo.getModel().getPic(), iconImage, R.drawable.item_img_default_bg, ImageView.ScaleType.FIT_XY, GlideDefaults.options8);
        }

        titleText.setText(appInfo.getModel().getTitle());

        // Reset before the switch so that a row rebound from rank 1 to rank 4 does not keep the
        // old badge; the width and height are reset to 40 for the same reason.
        rankText.setBackground(null);
        rankText.setText(position + "");
        rankText.setGonWidth(40);
        rankText.setGonHeight(40);

        // For example, position 2 gets a rounded color_FC8A16 background with all four corner
        // radii set to scaleWidth(6).
        switch (position) {
            case 1:
                rankText.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_FB2632), ResourceUtils.scaleWidth(6), ResourceUtils.scaleWidth(6), ResourceUtils.scaleWidth(6), ResourceUtils.scaleWidth(6)));
                break;
            case 2:
                rankText.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_FC8A16), ResourceUtils.scaleWidth(6), ResourceUtils.scaleWidth(6), ResourceUtils.scaleWidth(6), ResourceUtils.scaleWidth(6)));
                break;
            case 3:
                rankText.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_FDC405), ResourceUtils.scaleWidth(6), ResourceUtils.scaleWidth(6), ResourceUtils.scaleWidth(6), ResourceUtils.scaleWidth(6)));
                break;
            default:
                break;
        }
        // The stars come from getScoreFloat while the text shows getScore through String.valueOf,
        // so the two are read from separate getters.
        ratingBar.setRating(appInfo.getModel().getScoreFloat());
        scoreText.setText(String.valueOf(appInfo.getModel().getScore()));
    }

    @Override
    public void onFocusGained() {
        // The rounded focus background takes GlideDefaults.getBlurRadius(), and the title and
        // score switch to the focus text colour; the shadow is left to onAnimationEnd.
        bgView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_focus), GlideDefaults.getBlurRadius()));
        titleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_black));
        scoreText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_black));
        titleText.startMarquee();

    }

    @Override
    public void onFocusLost() {
        // Undoes each change made by onFocusGained, and also hides the shadow at once instead of
        // waiting for an animation.
        bgView.setBackground(null);
        titleText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_normal));
        scoreText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_normal));
        titleText.stopMarquee();
        shadowLayout.setShadowVisible(false);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // The shadow is shown only if the row is still focused when the animation finishes, so
        // focus that has already moved on leaves it off.
        shadowLayout.setShadowVisible(getFocused());
    }

    public void setListener(HomeAppRankListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onLeftKey() {
        // Defers to RecyclerViewFocusUtils.isFirstItem for this row; the boolean goes back to
        // FocusableItemView's left-key handling.
        return RecyclerViewFocusUtils.isFirstItem(this);
    }

    @Override
    public boolean onRightKey() {
        // Same as onLeftKey, but uses isLastItem for the right key.
        return RecyclerViewFocusUtils.isLastItem(this);
    }


}
