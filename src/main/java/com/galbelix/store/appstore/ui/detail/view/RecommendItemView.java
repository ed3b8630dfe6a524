/*
 * Renders a recommended app as a focusable card with an icon, a title, an optional score row with
 * a rating bar and an optional install count. initView inflates the layout, caches the views and
 * sets the unfocused background. setData fills the views and shows or hides the optional rows. The
 * focus callbacks swap the title color, the background and the marquee, and onAnimationEnd sets
 * the shadow from getFocused(). Key handling reports whether this is the first or last item,
 * through RecyclerViewFocusUtils.
 */
package com.galbelix.store.appstore.ui.detail.view;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASLinearLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.util.RecyclerViewFocusUtils;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.GlideDefaults;
import com.galbelix.store.appstore.image.ImageLoader;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemRecommend;

public class RecommendItemView extends FocusableItemView implements FocusableItemView.ItemFocusListener {

    private ASImageView iconView;
    private ASTextView titleView;
    private ShadowLayout shadowLayout;
    private ASView backgroundView;
    private ASTextView scoreView;
    private ASRatingBarView ratingBar;
    private ASLinearLayout scoreLayout;
    private ASLinearLayout downLayout;
    private ASTextView downView;

    public RecommendItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setGonSize(320, 245);
        inflateLayout(R.layout.view_app_detail_recomend_item);
        setOnBaseItemViewListener(this);

        shadowLayout = (ShadowLayout) findViewById(R.id.view_app_detail_recommend_item_shadow_layout);
        shadowLayout.setRect(true);

        iconView = (ASImageView) findViewById(R.id.view_app_detail_recommend_item_icon_iv);
        titleView = (ASTextView) findViewById(R.id.view_app_detail_recommend_item_title_tv);
        backgroundView = (ASView) findViewById(R.id.view_app_detail_recommend_item_bg_view);
        backgroundView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal), GlideDefaults.getBlurRadius()));

        // The score and install text views are kept with their enclosing layouts, so setData can
        // hide a whole row through its layout rather than through the text view alone.
        scoreView = (ASTextView) findViewById(R.id.view_img_score_tv);
        ratingBar = (ASRatingBarView) findViewById(R.id.view_img_score_bar);
        scoreLayout = (ASLinearLayout) findViewById(R.id.view_img_score_layout);
        downLayout = (ASLinearLayout) findViewById(R.id.view_img_down_layout);
        downView = (ASTextView) findViewById(R.id.view_img_down_tv);
    }

    /**
     * Applies the focus color, the focus background and the marquee. onFocusLost restores the
     * matching normal values, so both methods must change together.
     */
    @Override
    public void onFocusGained() {
        titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_white));
        backgroundView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_focus), GlideDefaults.getBlurRadius()));
        titleView.startMarquee();
    }

    @Override
    public void onFocusLost() {
        titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_normal));
        backgroundView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal), GlideDefaults.getBlurRadius()));
        titleView.stopMarquee();
    }

    /**
     * Runs after the base animation handling, so the shadow ends up visible only if the view still
     * has focus at that moment.
     */
    @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        shadowLayout.setShadowVisible(getFocused());
    }

    /**
     * Each optional row sets its visibility in both branches, so a second setData call never keeps
     * a row hidden or shown from earlier data.
     */
    public void setData(AppDetailItemRecommend appDetailItemRecommend) {
        titleView.setText(appDetailItemRecommend.getTitle());
        ImageLoader.loadFitXY(appDetailItemRecommend.getIconLong(), iconView, -1);

        // An empty or null score hides the row. Any other text, including "0", shows the row: for
        // example, "4.5" appears as the text "4.5", with the bar set from getScoreFloat().
        if (TextUtils.isEmpty(appDetailItemRecommend.getScore())) {
            scoreLayout.setVisibility(View.GONE);
        } else {
            scoreLayout.setVisibility(View.VISIBLE);
            ratingBar.setRating(appDetailItemRecommend.getScoreFloat());
            scoreView.setText(appDetailItemRecommend.getScore());
        }

        // An empty or null install count hides the row; otherwise the string is shown exactly as
        // given.
        if (TextUtils.isEmpty(appDetailItemRecommend.getInstalls())) {
            downLayout.setVisibility(View.GONE);
        } else {
            downLayout.setVisibility(View.VISIBLE);
            downView.setText(appDetailItemRecommend.getInstalls());
        }
    }

    @Override public boolean onLeftKey() {
        return RecyclerViewFocusUtils.isFirstItem(this);
    }

    @Override public boolean onRightKey() {
        return RecyclerViewFocusUtils.isLastItem(this);
    }
}
