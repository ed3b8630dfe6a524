/*
 * Shows one ranking card in a horizontal row. Binding sets only the title. The card's content
 * entries are turned into view models and passed to the view when a transition starts. The card's
 * "more" action and each content entry raise separate click reports. The "more" action also opens
 * the card's link and logs a Flurry event. Every lookup goes through the shared PagedAdapter by
 * sub-source position, and totalCount, which holds the row position, is used as model_position.
 */
package com.galbelix.store.appstore.ui.home.nav.rows.rank;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.dalsaria.xfunc.utils.XFuncUtils;
import com.flurry.android.FlurryAgent;
import com.galbelix.store.appstore.ui.recycler.PagedAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionViewHolder;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.home.common.adapter.nine.vm.HomeCommonAppRankContentItemVM;
import com.galbelix.store.appstore.ui.home.common.view.HomeAppRankView;
import com.galbelix.store.appstore.util.LinkRouter;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonAppRankContentItem;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonAppRankItem;
import com.galbelix.store.provider.util.PackageHelper;
import com.galbelix.store.provider.collection.CollectionUtils;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AppRankItemPresenter extends TransitionViewHolder implements HomeAppRankView.HomeAppRankListener {
    private HomeAppRankView rankView;
    private PagedAdapter<HomeCommonAppRankItem> adapter;

    public AppRankItemPresenter(ViewGroup parent, PagedAdapter<HomeCommonAppRankItem> adapter) {
        super(new HomeAppRankView(parent.getContext()));
        this.adapter = adapter;
        this.rankView = (HomeAppRankView) itemView;
        rankView.setOnHomeAppRankItemViewListener(this);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // clearIcons empties the card's icons so a reused holder does not show the previous card's
        // entries.
        rankView.clearIcons();
    }

    @Override
    public void onStartTransition(SeizeViewHolder holder, SeizePosition seizePosition) {
        HomeCommonAppRankItem item = adapter.getItemOrNull(seizePosition.getSubSourcePosition());
        if (item == null) {
            return;
        }
        List<HomeCommonAppRankContentItemVM> itemVMs = new ArrayList<>();
        List<HomeCommonAppRankContentItem> contentItems = item.getList();
        // With a null or empty content list, the method returns before bindItems and the view is
        // not rebound.
        if (CollectionUtils.isEmpty(contentItems)) {
            return;
        }
        for (HomeCommonAppRankContentItem contentItem : contentItems) {
            // Each entry is wrapped together with the card's type, novId and bid. Calling intValue
            // requires all three to be non-null.
            itemVMs.add(new HomeCommonAppRankContentItemVM(contentItem, item.getType().intValue(), item.getNovId().intValue(),
                    item.getBid().intValue()));
        }
        // The row position stored in totalCount is passed to the view as a string.
        rankView.bindItems(itemVMs, String.valueOf(adapter.getTotalCount()));
    }

    private void openItem(SeizePosition seizePosition) {
        HomeCommonAppRankItem item = adapter.getItemOrNull(seizePosition.getSubSourcePosition());
        if (item == null) {
            return;
        }
        // The "more" report has is_app fixed at "0" and a fixed content name instead of package
        // data.
        SpiderBuild build = SpiderBuild.builder();
        build.param("model_position", String.valueOf(adapter.getTotalCount()));
        build.param("content_position", String.valueOf(item.getCol_num()));
        build.param("model", "dbstore_home_nav");
        build.param("function", "nav_content");
        build.param("cid", String.valueOf(0));
        build.param("content_id", item.getId() + "");
        build.param("is_app", "0");
        build.param("content_name", "更多");
        build.click();
        SpiderBuildReporter.getInstance().submitBuild(build);

        // Routing happens after the report is submitted. The jump config is dereferenced without a
        // check, so the item must have one.
        LinkRouter.route(itemView.getContext(), item.getJumpConfig().getLink());
        // The event name joins cid and id, so cid 5 and id 12 give "HomeRankingMore_5_12".
        FlurryAgent.logEvent("HomeRankingMore_" + item.getCid() + "_" + item.getId());
    }

    @Override
    public void onBindData(SeizeViewHolder holder, SeizePosition seizePosition) {
        HomeCommonAppRankItem item = adapter.getItemOrNull(seizePosition.getSubSourcePosition());
        if (item == null) {
            return;
        }
        rankView.setTitle(item.getTitle());
    }

    @Override
    public void onMore() {
        // openItem runs only when the holder currently has a seize position.
        XFuncUtils.ifNotNull(getSeizePosition(), this::openItem);
    }

    @Override
    public void onItemClick(HomeCommonAppRankContentItemVM item) {
        // Reports a click built from the content entry's own fields and the row's totalCount. No
        // cid is set and no link is opened here.
        HomeCommonAppRankContentItem model = item.getModel();

        SpiderBuild build = SpiderBuild.builder();
        build.param("model_position", String.valueOf(adapter.getTotalCount()));
        build.param("content_position", String.valueOf(model.getCol_num()));
        build.param("model", "dbstore_home_nav");
        build.param("function", "nav_content");
        build.param("is_app", TextUtils.isEmpty(model.getPackname()) ? "0" : "1");
        build.param("is_install", PackageHelper.isInstalled(model.getPackname()) ? "0" : "1");
        build.param("content_name", model.getPosition_name());
        build.param("packagename", model.getPackname());
        build.param("content_id", model.getId()+"");
        build.click();

        SpiderBuildReporter.getInstance().submitBuild(build);
    }
}
