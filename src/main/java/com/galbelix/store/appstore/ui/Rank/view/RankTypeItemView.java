/*
 * Shows one ranking category as a rounded tab whose look depends on focus and on the item's
 * selected flag, where 1 means selected. A focus gain paints the white focused style and passes
 * the category to the listener. A focus loss leaves a translucent highlight on the selected tab
 * and clears the other tabs. setData applies the matching state when the view is rebound.
 */
package com.galbelix.store.appstore.ui.Rank.view;

import android.content.Context;

import com.dalsaria.gonzalez.layout.GonConstraintLayout;
import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.screen.DimensionScaler;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.provider.dal.net.http.response.rank.RankTypeResponse;

public class RankTypeItemView extends FocusableItemView implements FocusableItemView.ItemFocusListener {
    private RankTypeItemViewListener rankTypeListener;
    private GonConstraintLayout rootLayout;
    private ASTextView titleView;
    private RankTypeResponse.TypeData.TypeItemData typeItem;

    public RankTypeItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflateLayout(R.layout.view_rank_type);
        setGonSize(320, 90);
        setClickable(true);
        setFocusable(true);
        setOnBaseItemViewListener(this);
        rootLayout = (GonConstraintLayout) findViewById(R.id.rank_type_root);

        titleView = (ASTextView) findViewById(R.id.tv_type);

        titleView.setGonWidth(320);
        titleView.setGonHeight(90);
        // Gravity 17 is Gravity.CENTER, which centers the label in the 320 by 90 box.
        titleView.setGravity(17);
        titleView.setGonTextSize(32);
        titleView.setTextColor(ResourceUtils.getColor2(getContext(),R.color.rank_type_unfocus));

    }

    @Override
    public void onFocusGained() {
        titleView.setTextColor(ResourceUtils.getColor2(getContext(),R.color.black));
        // A radius of 45 is half the 90 height, which gives fully rounded ends.
        rootLayout.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.white), DimensionScaler.scaleHeight(45)));
        // The listener fires on every focus gain, so each tab is reported as focus passes it, with
        // no check that the category changed.
        if (this.rankTypeListener != null)
            rankTypeListener.onTypeSelected(typeItem);
    }

    @Override
    public void onFocusLost() {
        // This reads typeItem, so setData must have run before focus can leave.
        if (typeItem.getSelected() == 1) {
            titleView.setTextColor(ResourceUtils.getColor2(getContext(),R.color.rank_type_select));
            rootLayout.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(),R.color.translucent_white_80), DimensionScaler.scaleHeight(45)));
        } else {
            titleView.setTextColor(ResourceUtils.getColor2(getContext(),R.color.rank_type_unfocus));
            rootLayout.setBackground(null);
        }

    }

    @Override
    public boolean notifyItemClick() {
        // A click replays the focus-gain styling and the listener call before the base click
        // handling runs.
        onFocusGained();
        return super.notifyItemClick();
    }

    /**
     * @param data 填充item里面数据
     */
    public void setData(RankTypeResponse.TypeData.TypeItemData data) {
        typeItem = data;
        titleView.setText(data.getTitle());

        // A selected tab takes the full focused style if it has focus, which also notifies the
        // listener, and otherwise the selected look from onFocusLost. An unselected tab is reset
        // directly without notifying anyone.
        if (data.getSelected() == 1) {
            if (hasFocus()) {
                onFocusGained();
            } else {
                onFocusLost();
            }

        } else {
            titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.rank_type_unfocus));
            rootLayout.setBackground(null);
        }
    }

    public void setRankTypeItemViewListener(RankTypeItemViewListener rankTypeListener) {
        this.rankTypeListener = rankTypeListener;
    }

    public interface RankTypeItemViewListener {
        void onTypeSelected(RankTypeResponse.TypeData.TypeItemData data);
    }
}
