package com.galbelix.store.appstore.ui.detail.feed2;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.xfunc.b.a_2;
import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.detail.adapter.recommend.vm.AppDetailItemHistoryVM;
import com.galbelix.store.appstore.ui.detail.view.HistoryItemView;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.util.RouterUtils;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.c_2;

/**
 * One entry of the history row; a click routes to the entry's jump link.
 */
public class HistoryItemHolder extends c_2 implements FocusableItemView.ItemClickListener {

    private FocusFilterAdapter<AppDetailItemHistoryVM> historyList;

    public HistoryItemHolder(ViewGroup parent, FocusFilterAdapter<AppDetailItemHistoryVM> historyList) {
        super(new HistoryItemView(parent.getContext()));
        this.historyList = historyList;
        ((HistoryItemView) c).setOnBaseItemViewClickListener(this);
    }

    @Override
    public void U(c_2 parent, SeizePosition seizePosition) {
        AppDetailItemHistoryVM data = historyList.getItemOrNull(seizePosition.getSubSourcePosition());
        if (data == null) {
            return;
        }
        ((HistoryItemView) c).setData(data.getModel());
    }

    @Override
    public void onItemClick(View v) {
        a_2.b(T(), this::onJumpClick);
    }

    private void onJumpClick(SeizePosition seizePosition) {
        AppDetailItemHistoryVM data = historyList.getItemOrNull(seizePosition.getSubSourcePosition());
        // Entries without a jump config ignore the click, and unlike the preview and recommend
        // items this path sends no report.
        if (data != null && data.getModel().getJumpConfig() != null) {
            RouterUtils.route(c.getContext(), data.getModel().getJumpConfig().getLink());
        }
    }
}
