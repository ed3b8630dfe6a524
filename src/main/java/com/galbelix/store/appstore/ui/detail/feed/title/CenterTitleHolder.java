/*
 * Full-width, centred title row of the detail feed whose text comes from the first
 * AppDetailItemCenterTitle of its feed item. A bind within 300 ms of the holder's creation hides
 * the title with alpha 0. setCollapsed either shows the title at full height or hides it and
 * shrinks it to zero height.
 */
package com.galbelix.store.appstore.ui.detail.feed.title;

import android.view.Gravity;
import android.view.ViewGroup;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.ui.detail.feed.DetailFeedAdapter;
import com.galbelix.store.appstore.ui.detail.vm.AppDetailFeedVM;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.provider.collection.CollectionUtils;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemCenterTitle;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class CenterTitleHolder extends SeizeViewHolder {
    private ASTextView titleView;
    private DetailFeedAdapter feedAdapter;
    /**
     * True for the first 300 ms after construction; the timer clears it once and nothing sets it
     * again.
     */
    private boolean fadeInPending = true;

    public CenterTitleHolder(ViewGroup parent, final DetailFeedAdapter feedAdapter) {
        super(new ASTextView(parent.getContext()));
        this.feedAdapter = feedAdapter;
        titleView = (ASTextView) itemView;
        titleView.setGonWidth(1920);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setGonHeight(100);
        titleView.setGonTextSize(60);
        titleView.setGonPaddingTop(20);
        titleView.setTextColor(ResourceUtils.getColor2(parent.getContext(), R.color.color_title_second_normal));

        Observable.timer(300, TimeUnit.MILLISECONDS)
                .doOnNext(this::onDelayElapsed)
                .subscribeOn(RetryRequests.getNetworkErrorSource())
                .subscribe();

    }

    private void onDelayElapsed(Long result) throws Exception {
        fadeInPending = false;
    }

    @Override
    public void U(SeizeViewHolder viewHolder, SeizePosition seizePosition) {
        AppDetailFeedVM feedVM = feedAdapter.getItemOrNull(seizePosition.getSubSourcePosition());
        if (feedVM == null) {
            return;
        }

        // Only early binds touch alpha. U itself never restores it; setCollapsed(…, false) sets it
        // back to 1.
        if (fadeInPending) {
            titleView.setAlpha(0);
        }

        // With no title item the text is not set, so a reused view keeps its previous text.
        AppDetailItemCenterTitle detailItemTitle = CollectionUtils.get(feedVM.getItemList(AppDetailItemCenterTitle.class), 0);
        if (detailItemTitle != null) {
            titleView.setText(detailItemTitle.getTitle());
        }
    }

    /**
     * 折叠或展开标题
     * @param firstVisible 未使用
     * @param collapsed 是否折叠
     */
    public void setCollapsed(int firstVisible, boolean collapsed) {
        if (titleView == null) {
            return;
        }
        if (collapsed) { //不展示
            titleView.setAlpha(0f);
            titleView.setGonHeight(0);
        } else {
            titleView.setAlpha(1f);
            // 100 matches the height set in the constructor.
            titleView.setGonHeight(100);
        }
        // Height changes take effect by requesting a new layout.
        titleView.requestLayout();
    }
}
