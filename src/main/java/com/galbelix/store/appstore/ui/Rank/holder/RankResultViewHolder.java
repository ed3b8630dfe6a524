/*
 * Binds one ranking result to a recycled row. The constructor builds a RankResultItemView that
 * reports focus to the activity, and U fetches the entry at the row's sub-position from the shared
 * adapter and pushes it into the view.
 */
package com.galbelix.store.appstore.ui.Rank.holder;

import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.Rank.RankingListActivity;
import com.galbelix.store.appstore.ui.Rank.view.RankResultItemView;
import com.galbelix.store.provider.dal.net.http.response.rank.RankResultResponse;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

public class RankResultViewHolder extends SeizeViewHolder {
    private FocusFilterAdapter<RankResultResponse.RankResultData.ResultItemData> dataList;

    public RankResultViewHolder(ViewGroup paramViewGroup, FocusFilterAdapter<RankResultResponse.RankResultData.ResultItemData> paramFocusFilterAdapter, RankingListActivity paramRankingListActivity) {
        super(new RankResultItemView(paramViewGroup.getContext()));
        this.dataList = paramFocusFilterAdapter;
        ((RankResultItemView) this.itemView).setRankResultListener(paramRankingListActivity);
    }

    @Override
    public void U(SeizeViewHolder paramHolder, SeizePosition paramSeizePosition) {
        RankResultItemView rankResultItemView = (RankResultItemView) this.itemView;
        RankResultResponse.RankResultData.ResultItemData resultItemData = dataList.getItemOrNull(paramSeizePosition.getSubPosition());
        // A missing entry leaves the view showing whatever it last held.
        if (resultItemData == null)
            return;
        // Ranks are one-based: sub-position 0 stores index 1, which setData draws with the
        // first-place badge.
        resultItemData.setIndex(paramSeizePosition.getSubPosition() + 1);
        rankResultItemView.setData(resultItemData);
    }
}
