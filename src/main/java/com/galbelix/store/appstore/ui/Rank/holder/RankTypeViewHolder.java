/*
 * Binds one ranking category to a recycled row. The constructor creates a RankTypeItemView that
 * reports selections to the activity, and U fetches the category at the row's sub-position and
 * fills the view with it.
 */
package com.galbelix.store.appstore.ui.Rank.holder;

import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.Rank.RankingListActivity;
import com.galbelix.store.appstore.ui.Rank.view.RankTypeItemView;
import com.galbelix.store.provider.dal.net.http.response.rank.RankTypeResponse;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

public class RankTypeViewHolder extends SeizeViewHolder {
    private FocusFilterAdapter<RankTypeResponse.TypeData.TypeItemData> dataList;

    public RankTypeViewHolder(ViewGroup paramViewGroup, FocusFilterAdapter<RankTypeResponse.TypeData.TypeItemData> paramFocusFilterAdapter, RankingListActivity paramRankingListActivity) {
        super(new RankTypeItemView(paramViewGroup.getContext()));
        this.dataList = paramFocusFilterAdapter;
        ((RankTypeItemView) this.itemView).setRankTypeItemViewListener(paramRankingListActivity);
    }

    @Override
    public void U(SeizeViewHolder paramHolder, SeizePosition paramSeizePosition) {
        RankTypeItemView rankTypeItemView = (RankTypeItemView) this.itemView;
        RankTypeResponse.TypeData.TypeItemData typeItemData = dataList.getItemOrNull(paramSeizePosition.getSubPosition());
        // The tag is set before the null check, so even a row with no data carries its
        // sub-position as an Integer.
        rankTypeItemView.setTag(Integer.valueOf(paramSeizePosition.getSubPosition()));
        if (typeItemData == null)
            return;
        // setData also picks the selected or focused styling from the item's selected flag.
        rankTypeItemView.setData(typeItemData);
    }
}
