/*
 * Builds one focusable card for an app detail list, showing an icon, a title and an HTML-formatted
 * subtitle taken from an AppDetailItemHistory. The constructor inflates the layout and caches its
 * child views, and setData fills them. The focus callbacks swap the title color, the background
 * and the marquee, and the shadow is shown or hidden when an animation ends. Left and right key
 * results come from the item's position, through RecyclerViewFocusUtils.
 */
package com.galbelix.store.appstore.ui.detail.view;

import android.animation.Animator;
import android.content.Context;
import android.text.Html;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.util.RecyclerViewFocusUtils;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.GlideDefaults;
import com.galbelix.store.appstore.image.ImageLoader;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemHistory;

public class HistoryItemView extends FocusableItemView implements FocusableItemView.ItemFocusListener {

    private ASImageView iconView;
    private ASTextView titleView;
    private ShadowLayout shadowLayout;
    private ASView backgroundView;
    private ASTextView subtitleView;

    public HistoryItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * The ids looked up here are named after the recommend item but are searched inside the
     * history layout, so that layout must define them. The background is set here so the card has
     * its unfocused look before any focus change arrives.
     */
    private void initView() {
        setGonSize(320, 245);
        inflateLayout(R.layout.view_app_detail_history_item);
        setOnBaseItemViewListener(this);

        shadowLayout = (ShadowLayout) findViewById(R.id.view_app_detail_recommend_item_shadow_layout);
        shadowLayout.setRect(true);

        iconView = (ASImageView) findViewById(R.id.view_app_detail_recommend_item_icon_iv);
        titleView = (ASTextView) findViewById(R.id.view_app_detail_recommend_item_title_tv);
        backgroundView = (ASView) findViewById(R.id.view_app_detail_recommend_item_bg_view);
        backgroundView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal), GlideDefaults.getBlurRadius()));
        subtitleView = (ASTextView) findViewById(R.id.item_sub_title);
    }

    /**
     * This is the mirror of onFocusLost, applying focus colors and starting the marquee. Each call
     * builds a fresh rounded drawable with GlideDefaults.getBlurRadius() as the rounding argument,
     * so the two methods must change together.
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
     * Shadow visibility follows getFocused() only once an animation has finished. A card that lost
     * focus during the animation therefore ends with no shadow.
     */
    @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        shadowLayout.setShadowVisible(getFocused());
    }

    /**
     * The subtitle passes through Html.fromHtml, so markup in it is rendered rather than shown as
     * text.
     */
    public void setData(AppDetailItemHistory appDetailItemHistory) {
        titleView.setText(appDetailItemHistory.getTitle());
        ImageLoader.loadFitXY(appDetailItemHistory.getIconLong(), iconView, -1);
        subtitleView.setText(Html.fromHtml(appDetailItemHistory.getSubtitle()));
    }

    /**
     * Left returns isFirstItem and right returns isLastItem, so the outcome depends only on where
     * this view sits in its list, never on its data.
     */
    @Override public boolean onLeftKey() {
        return RecyclerViewFocusUtils.isFirstItem(this);
    }

    @Override public boolean onRightKey() {
        return RecyclerViewFocusUtils.isLastItem(this);
    }
}
