/*
 * Shows one item of an update-four row and reports it. Each bind reads its item from the
 * PagedAdapter shared with UpdateFourRowHolder, takes the height and display flags from that
 * adapter and sends a show report. The image loads only when the transition starts and is cleared
 * on recycle. A click sends a click report and routes to the item's jump link.
 */
package com.galbelix.store.appstore.ui.home.updatefour;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.xfunc.utils.XFuncUtils;
import com.flurry.android.FlurryAgent;
import com.galbelix.store.appstore.ui.recycler.PagedAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionViewHolder;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.ui.home.common.view.HomeCommonThreeFiveItemView;
import com.galbelix.store.appstore.util.LinkRouter;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonUpdateFourItem;
import com.galbelix.store.provider.util.PackageHelper;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

public class UpdateFourHolder extends TransitionViewHolder implements FocusableItemView.ItemClickListener {
    private PagedAdapter<HomeCommonUpdateFourItem> dataSource;

    /**
     * The same object as super.itemView, kept with its concrete type.
     */
    private HomeCommonThreeFiveItemView itemView;

    public UpdateFourHolder(ViewGroup parent, PagedAdapter<HomeCommonUpdateFourItem> dataSource) {
        super(new HomeCommonThreeFiveItemView(parent.getContext()));
        this.dataSource = dataSource;
        itemView = (HomeCommonThreeFiveItemView) super.itemView;
        itemView.setOnBaseItemViewClickListener(this);
    }

    @Override
    public void onBindData(SeizeViewHolder holder, SeizePosition viewPosition) {
        HomeCommonUpdateFourItem item = dataSource.getItem(viewPosition.getSubSourcePosition());
        if (item == null) {
            return;
        }

        // A show report is sent on every bind, so an item that is bound again after scrolling is
        // reported again.
        trackItemEvent(item, true);
        // The adapter's page holds the row model's calculated height, set in
        // UpdateFourRowHolder.onBindData; a height of 60 gives 190 + 60 = 250. The empty,
        // refreshing and loading flags passed to bindData carry the model's show_title,
        // show_summary and show_score_installs.
        itemView.setGonHeight(190 + dataSource.getPage());
        itemView.bindData(item, dataSource.isEmpty(), dataSource.isRefreshing(), dataSource.isLoading());
    }

    @Override
    public void onStartTransition(SeizeViewHolder holder, SeizePosition viewPosition) {
        HomeCommonUpdateFourItem item = dataSource.getItem(viewPosition.getSubSourcePosition());
        if (item == null) {
            return;
        }
        itemView.loadImage(item.getPic());

    }

    @Override
    public void onItemClick(View view) {
        // Without a current position the click is ignored.
        XFuncUtils.ifNotNull(getSeizePosition(), this::jumpToItem);
    }

    private void jumpToItem(SeizePosition position) {
        HomeCommonUpdateFourItem item = dataSource.getItem(position.getSubSourcePosition());
        // An item with no jump config neither reports a click nor navigates.
        if (item == null || item.getJumpConfig() == null) {
            return;
        }
        trackItemEvent(item, false);
        LinkRouter.route(super.itemView.getContext(), item.getJumpConfig().getLink());
    }

    private void trackItemEvent(HomeCommonUpdateFourItem item, boolean isSeen) {
        SpiderBuild spiderBuild = SpiderBuild.builder();
        // The adapter's total count holds the row model's position, not an item count.
        spiderBuild.param("model_position", String.valueOf(dataSource.getTotalCount()));
        spiderBuild.param("content_position", String.valueOf(item.getCol_num()));
        spiderBuild.param("model", "dbstore_home_nav");
        spiderBuild.param("function", "nav_content");
        spiderBuild.param("is_app", TextUtils.isEmpty(item.getPackname()) ? "0" : "1");
        spiderBuild.param("cid", String.valueOf(0));
        spiderBuild.param("is_install", PackageHelper.isInstalled(item.getPackname()) ? "0" : "1");
        spiderBuild.param("content_name", item.getPosition_name());
        spiderBuild.param("packagename", item.getPackname());
        spiderBuild.param("content_id", item.getId() + "");

        // Shows are also sent to the database, and clicks also log the HomeClick event; both then
        // submit the build.
        if (isSeen) {
            spiderBuild.sendDb();
            spiderBuild.show();
        } else {
            spiderBuild.click();
            FlurryAgent.logEvent("HomeClick");
        }
        SpiderBuildReporter.getInstance().submitBuild(spiderBuild);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Drops the image loaded in onStartTransition so a reused view starts without it.
        itemView.clearImage();

    }
}
