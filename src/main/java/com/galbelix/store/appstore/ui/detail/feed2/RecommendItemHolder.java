/*
 * Binds one recommended app into a RecommendItemView, reports an impression each time U binds it,
 * and reports a click before routing to the app's jump link. Both reports go through
 * reportRecommend. It fills a SpiderBuild with the hosting app's name and package, the row's model
 * position and this item's position, then submits the build to SpiderBuildReporter. Data is looked
 * up by position in the inner adapter shared with RecommendFeedHolder.
 */
package com.galbelix.store.appstore.ui.detail.feed2;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.xfunc.utils.XFuncUtils;
import com.flurry.android.FlurryAgent;
import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.detail.adapter.recommend.vm.AppDetailItemRecommendVM;
import com.galbelix.store.appstore.ui.detail.view.RecommendItemView;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.util.LinkRouter;
import com.galbelix.store.provider.util.PackageHelper;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

public class RecommendItemHolder extends SeizeViewHolder implements FocusableItemView.ItemClickListener {

    private FocusFilterAdapter<AppDetailItemRecommendVM> recommendList;

    /**
     * These are the name and package of the app whose detail page hosts the row, not of the
     * recommended app. They are sent as current_app_name and current_packagename.
     */
    private String appName;
    private String packageName;

    public RecommendItemHolder(String appName, String packageName, ViewGroup parent, FocusFilterAdapter<AppDetailItemRecommendVM> recommendList) {
        super(new RecommendItemView(parent.getContext()));
        this.recommendList = recommendList;

        this.appName = appName;
        this.packageName = packageName;

        ((RecommendItemView) itemView).setOnBaseItemViewClickListener(this);
    }

    @Override
    public void U(SeizeViewHolder parent, SeizePosition seizePosition) {
        AppDetailItemRecommendVM data = recommendList.getItemOrNull(seizePosition.getSubSourcePosition());
        if (data == null) {
            return;
        }
        // The impression is reported before the view is filled, on every call to U that finds an
        // item.
        reportRecommend(data, true);
        ((RecommendItemView) itemView).setData(data.getModel());
    }

    @Override
    public void onItemClick(View v) {
        XFuncUtils.ifNotNull(getSeizePosition(), this::onRecommendClick);
    }

    private void onRecommendClick(SeizePosition seizePosition) {
        AppDetailItemRecommendVM data = recommendList.getItemOrNull(seizePosition.getSubSourcePosition());
        // The click report, the routing and the Flurry event all run only when the item has a jump
        // config.
        if (data != null && data.getModel().getJumpConfig() != null) {
            reportRecommend(data, false);
            LinkRouter.route(itemView.getContext(), data.getModel().getJumpConfig().getLink());
            FlurryAgent.logEvent("Detail_Recommend");
        }
    }

    private void reportRecommend(AppDetailItemRecommendVM data, boolean isShow) {
        SpiderBuild build = SpiderBuild.builder();
        build.param("current_packagename", packageName);
        build.param("current_app_name", appName);
        build.param("model_position", data.getModel_position());
        // content_position is this item's index inside the row, read from the holder's current
        // position at report time.
        build.param("content_position", String.valueOf(getSeizePosition().getSubSourcePosition()));
        build.param("model", "dbstore_detail_page");
        build.param("function", "detail_recommend");
        build.param("packagename", data.getModel().getPackagename());
        // is_install is sent as "0" when the recommended package is installed and "1" when it is
        // not.
        build.param("is_install", PackageHelper.isInstalled(data.getModel().getPackagename()) ? "0" : "1");
        build.param("app_name", data.getModel().getTitle());
        // Impressions call sendDb and show, while clicks call only click. Both kinds are then
        // submitted the same way.
        if (isShow) {
            build.sendDb();
            build.show();
        } else {
            build.click();
        }
        SpiderBuildReporter.getInstance().submitBuild(build);
    }
}
