package com.galbelix.store.appstore.ui.remote.recommend;

import android.content.Context;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.RecyclerViewFocusUtils;
import com.galbelix.store.appstore.util.ResourceUtils;

/**
 * Draws one recommendation tile with an icon, a marquee name and a recommend tag, and reacts to
 * focus by showing a shadow, scaling up, starting the marquee and recolouring the name; losing
 * focus reverses each step. Its left and right key hooks report whether the tile sits at the start
 * or end of its list.
 */
public class RecommendItemView extends FocusableItemView implements FocusableItemView.ItemFocusListener {

    private ShadowLayout shadowLayout;

    public ASImageView iconView;
    public ASTextView nameView;
    public ASTextView recommendTag;

    public RecommendItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflateLayout(R.layout.item_remote_recommend);

        // Clipping is turned off so the focus scale and shadow can draw outside the tile's own
        // bounds.
        setClipChildren(false);
        setClipToPadding(false);

        // Registers itself as the item listener so the focus and key callbacks below receive the
        // events.
        setOnBaseItemViewListener(this);

        iconView = (ASImageView) findViewById(R.id.img_icon);
        nameView = (ASTextView) findViewById(R.id.tv_name);
        shadowLayout = (ShadowLayout) findViewById(R.id.img_shadow);
        recommendTag = (ASTextView) findViewById(R.id.tv_recommend);

        // Sets the shadow to the rectangular shape before it is first shown on focus.
        shadowLayout.setRect(true);
    }

    @Override
    public void onFocusGained() {
        shadowLayout.setShadowVisible(true);
        nameView.startMarquee();
        nameView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.search_title));

        AnimationUtils2.scaleIn(this);
    }

    @Override
    public void onFocusLost() {
        shadowLayout.setShadowVisible(false);
        nameView.stopMarquee();
        nameView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.share_btn_unfocus));
        AnimationUtils2.scaleOut(this);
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
