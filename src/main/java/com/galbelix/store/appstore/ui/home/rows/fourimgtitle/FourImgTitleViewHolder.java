/*
 * Binds one card in the image-and-title row and handles its click. Display values come from the
 * shared PagedAdapter that the row holder filled: the item by position, the card height from
 * getPage, and three boolean flags from isEmpty, isRefreshing and isLoading. The image is loaded
 * only when onStartTransition fires and is released on recycle. Each bind reports a show event,
 * and each click reports a click event before routing the item's link.
 */
package com.galbelix.store.appstore.ui.home.rows.fourimgtitle;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.galbelix.store.appstore.ui.recycler.PagedAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionViewHolder;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.ui.home.common.view.FourImgTitleItemView;
import com.galbelix.store.appstore.util.LinkRouter;
import com.galbelix.store.provider.util.PackageHelper;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonFourImgTitleItem;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

public class FourImgTitleViewHolder extends TransitionViewHolder implements FocusableItemView.ItemClickListener {

    private FourImgTitleItemView contentView;
    /**
     * Shared with the row holder; it owns both the item list and the row-level values read here.
     */
    private PagedAdapter<HomeCommonFourImgTitleItem> dataSource;

    /**
     * dataSource - 固定值, 传入的Adapter的实例始终相同.
     */
    public FourImgTitleViewHolder(ViewGroup parent, PagedAdapter<HomeCommonFourImgTitleItem> dataSource) {
        super(new FourImgTitleItemView(parent.getContext()));
        this.dataSource = dataSource;
        contentView = (FourImgTitleItemView) itemView;
        contentView.setOnBaseItemViewClickListener(this);
    }

    @Override
    public void onBindData(SeizeViewHolder holder, SeizePosition seizePosition) {
        HomeCommonFourImgTitleItem item = dataSource.getItem(seizePosition.getSubSourcePosition());
        if (item == null) {
            return;
        }

        // Tracking sits in bind, so a show event is sent every time the card is bound, including
        // rebinds after scrolling back.
        trackItem(item, true);
        // Matches the row's height: 240 plus the extra that FourImgTitleRowHolder stored with
        // setPage.
        contentView.setGonHeight(240 + dataSource.getPage());
        // Arguments go in as empty, refreshing, loading, which the row holder filled from
        // show_title, show_summary and show_score_installs.
        contentView.bindItem(item, dataSource.isEmpty(), dataSource.isRefreshing(), dataSource.isLoading());
    }

    @Override
    public void onStartTransition(SeizeViewHolder holder, SeizePosition seizePosition) {
        HomeCommonFourImgTitleItem item = dataSource.getItem(seizePosition.getSubSourcePosition());
        if (item == null) {
            return;
        }

        // Image loading waits for the transition callback instead of happening in bind.
        contentView.loadImage(item.getPic());
    }

    @Override
    public void onItemClick(View itemView) {
        // The holder's current position is passed to the private overload through
        // XFuncUtils.ifNotNull.
        com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(getSeizePosition(), position -> onItemClick(position));
    }

    private void onItemClick(SeizePosition seizePosition) {
        HomeCommonFourImgTitleItem item = dataSource.getItem(seizePosition.getSubSourcePosition());
        // Items without a jump config are neither tracked nor routed.
        if (item == null || item.getJumpConfig() == null) {
            return;
        }

        trackItem(item, false);
        LinkRouter.route(itemView.getContext(), item.getJumpConfig().getLink());
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Releasing the image here pairs with loadImage in onStartTransition.
        contentView.releaseImage();
    }


    /**
     * Builds one analytics record and submits it to SpiderBuildReporter. When visible is true it
     * takes the show path (sendDb, show); otherwise it takes the click path, which also logs a
     * HomeClick event to Flurry. model_position is the row number from the row holder, so the
     * third content row yields "3", and content_position is the item's column number.
     */
    private void trackItem(HomeCommonFourImgTitleItem item, boolean visible) {
        SpiderBuild spiderBuild = SpiderBuild.builder();
        spiderBuild.param("model_position", String.valueOf(dataSource.getTotalCount())); //配位index
        spiderBuild.param("content_position", String.valueOf(item.getCol_num()));
        spiderBuild.param("model", "dbstore_home_nav");
        spiderBuild.param("function", "nav_content"); //功能
        spiderBuild.param("is_app", TextUtils.isEmpty(item.getPackname()) ? "0" : "1"); //1是app，0是app以外
        spiderBuild.param("cid", String.valueOf(0));
        spiderBuild.param("content_id", "" + item.getId()); //详情id
        spiderBuild.param("is_install", PackageHelper.isInstalled(item.getPackname()) ? "0" : "1");
        spiderBuild.param("content_name", item.getPosition_name());
        spiderBuild.param("packagename", item.getPackname());
        if (visible) {
            spiderBuild.sendDb();
            spiderBuild.show();
        } else {
            spiderBuild.click();
            FlurryAgent.logEvent("HomeClick");
        }
        SpiderBuildReporter.getInstance()
                .submitBuild(spiderBuild);
    }
}
