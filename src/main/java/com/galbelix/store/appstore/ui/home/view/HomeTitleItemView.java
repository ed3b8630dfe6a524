/*
 * Renders one tile of the home top bar: an icon, a title, a rounded background with a shadow, and
 * a small count badge, all inflated from item_home_title. The view registers itself with its
 * FocusableItemView base as its own click and focus listener. It restyles itself when focus
 * changes and forwards both clicks and focus changes to the single HomeTitleItemViewListener that
 * the owning bar sets. The badge count is kept in tagCount so that layoutItem and refreshTag can
 * re-apply it after sizes are reset.
 */
package com.galbelix.store.appstore.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.GlideDefaults;

public class HomeTitleItemView extends FocusableItemView
        implements FocusableItemView.ItemClickListener,
        FocusableItemView.ItemFocusListener {

    private ASTextView titleView;
    private ASImageView iconImage;
    private ShadowLayout shadowLayout;

    /**
     * Rounded background behind the icon; its drawable is created in onFocusGained and cleared to
     * null in onFocusLost, so it only shows on the focused tile.
     */
    private ASView bgView;
    //小红点
    private ASTextView tagView;

    /**
     * Holds the last count passed to setTag, so refreshTag shows that count again; zero or
     * negative counts keep the badge hidden.
     */
    private int tagCount;

    public HomeTitleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The badge margins and size set here are the same ones layoutItem applies again when the bar
     * lays the tiles out.
     */
    private void initView() {

        inflate(getContext(), R.layout.item_home_title, this);
        setClipChildren(false);
        setClipToPadding(false);
        iconImage = (ASImageView) findViewById(R.id.item_home_title_icon_iv);
        titleView = (ASTextView) findViewById(R.id.item_home_title_name_tv);
        tagView = (ASTextView) findViewById(R.id.item_home_title_tag_tv);
        bgView = (ASView) findViewById(R.id.item_home_title_bg_view);
        shadowLayout = (ShadowLayout) findViewById(R.id.item_home_title_shadowLayout);
        shadowLayout.setRect(true);
        // The badge background is a tag drawable filled with the color_FB2632 resource color.
        tagView.setBackground(DrawableUtils.createTagDrawable(getContext(), ResourceUtils.getColor2(getContext(), R.color.color_FB2632)));

        tagView.setGonMarginRight(44);
        tagView.setGonMarginTop(22);
        tagView.setGonSize(14, 14);
        // Registering this view with both base hooks is what routes the base's click and focus
        // callbacks to onItemClick, onFocusGained and onFocusLost below.
        setOnBaseItemViewListener(this);
        setOnBaseItemViewClickListener(this);
    }

    private void notifyClick(HomeTitleItemViewListener listener) {
        listener.onItemClick(this);
    }

    private void notifyUnfocus(HomeTitleItemViewListener listener) {
        listener.onItemFocusChanged(this, false);
    }

    private void notifyFocus(HomeTitleItemViewListener listener) {
        listener.onItemFocusChanged(this, true);
    }

    //刷新角标
    public void refreshTag() {
        setTag(tagCount);
    }

    /**
     * HomeTitleView中调用，对子item 布局文件进行重新赋值
     */
    public void layoutItem() {
        // The background and shadow are sized to 148, matching the tile size the bar passes to
        // setItemMargin, with a 100-unit icon inside; the final setTag re-applies the stored badge
        // state after the resize.
        titleView.setVisibility(VISIBLE);
        iconImage.setGonSize(100, 100);
        tagView.setGonMarginRight(44);
        tagView.setGonMarginTop(22);
        tagView.setGonSize(14, 14);
        bgView.setGonSize(148, 148);
        shadowLayout.setGonSize(148, 148);
        bgView.setVisibility(VISIBLE);
        setTag(tagCount);
    }

    @Override
    public void onItemClick(View itemView) {
        // Passes the listener and notifyClick to XFuncUtils.ifNotNull, so the bar's listener
        // receives this view as the clicked item.
        com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(this.listener, this::notifyClick);
    }

    @Override
    public void onFocusGained() {
        com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(this.listener, this::notifyFocus);
        titleView.setTextColor(getResources().getColor(R.color.home_title_view_focus));
        // The corner radius of the focused background is taken from GlideDefaults.getBlurRadius().
        bgView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.home_title_view_bg), GlideDefaults.getBlurRadius()));
        // Scales the tile toward 1.15; onFocusLost passes the same factor to scaleOutTo to reverse
        // it.
        AnimationUtils2.scaleInTo(this, 1.15f);
        shadowLayout.setShadowVisible(true);
        // The marquee runs only while the tile is focused, so a long title scrolls; onFocusLost
        // stops it.
        titleView.startMarquee();
    }

    @Override
    public void onFocusLost() {
        com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(this.listener, this::notifyUnfocus);
        titleView.setTextColor(getResources().getColor(R.color.home_title_view_unfocus));
        bgView.setBackground(null);
        AnimationUtils2.scaleOutTo(this, 1.15f);
        shadowLayout.setShadowVisible(false);
        titleView.stopMarquee();
    }

    /**
     * The one receiver for clicks and focus changes; notifyClick, notifyFocus and notifyUnfocus
     * all call it.
     */
    private HomeTitleItemViewListener listener;

    public void setIconRes(int id) {
        iconImage.setBackgroundResource(id);
    }

    public void setOnHomeTitleItemViewListener(HomeTitleItemViewListener listener) {
        this.listener = listener;
    }

    /**
     * Overloads View.setTag(Object) with an int count: a positive count shows the badge, and
     * anything else hides it. Example: 3 stores 3 and shows the badge; 0 stores 0, hides the badge
     * and empties its text.
     */
    public void setTag(int tagCount) {
        // For zero or negative counts, store the count, hide the badge, clear its text and return.
        if (tagCount <= 0) {
            this.tagCount = tagCount;
            tagView.setVisibility(GONE);
            tagView.setText("");
            return;
        }
        this.tagCount = tagCount;
        if (tagCount > 0) {
            tagView.setVisibility(VISIBLE);
        } else {
            tagView.setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }


    public interface HomeTitleItemViewListener {
        void onItemClick(HomeTitleItemView itemView);

        void onItemFocusChanged(HomeTitleItemView itemView, boolean hasFocus);
    }

}
