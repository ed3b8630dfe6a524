/*
 * Shows one titled entry in a horizontal row and reports it to analytics. Binding sends an
 * exposure report and sets the title. A click sends a click report and opens the item's link.
 * Every method looks the item up again in the shared PagedAdapter by sub-source position, so each
 * one reads whatever list the row presenter last set. Both kinds of report come from reportClick,
 * which builds the same parameters and differs only in the event type.
 */
package com.galbelix.store.appstore.ui.home.nav.rows.fiveicon;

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
import com.galbelix.store.appstore.ui.home.common.view.SingleTitleItemView;
import com.galbelix.store.appstore.util.LinkRouter;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonFiveIconNameItem;
import com.galbelix.store.provider.util.PackageHelper;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

public class FiveIconItemPresenter extends TransitionViewHolder implements FocusableItemView.ItemClickListener {
    private SingleTitleItemView nameView;
    private PagedAdapter<HomeCommonFiveIconNameItem> adapter;

    public FiveIconItemPresenter(ViewGroup parent, PagedAdapter<HomeCommonFiveIconNameItem> adapter) {
        super(new SingleTitleItemView(parent.getContext()));
        this.adapter = adapter;
        this.nameView = (SingleTitleItemView) itemView;
        nameView.setOnBaseItemViewClickListener(this);
    }

    @Override
    public void onStartTransition(SeizeViewHolder holder, SeizePosition seizePosition) {
        final HomeCommonFiveIconNameItem image = adapter.getItemOrNull(seizePosition.getSubSourcePosition());
        if (image == null) {
            return;
        }
    }

    @Override
    public void onItemClick(View itemView) {
        // openItem runs only when the holder has a seize position, so a click on an unbound view
        // does nothing.
        XFuncUtils.ifNotNull(getSeizePosition(), this::openItem);
    }

    @Override
    public void onBindData(SeizeViewHolder holder, SeizePosition seizePosition) {
        HomeCommonFiveIconNameItem item = adapter.getItemOrNull(seizePosition.getSubSourcePosition());
        if (item == null) {
            return;
        }
        // Each call of onBindData sends one exposure report for the item, before the title is set.
        reportClick(item, true);
        nameView.setTitle(item.getTitle());
    }

    private void openItem(SeizePosition seizePosition) {
        HomeCommonFiveIconNameItem item = adapter.getItemOrNull(seizePosition.getSubSourcePosition());
        // Items without a jump config are neither reported nor routed, because the link comes from
        // that config.
        if (null == item || null == item.getJumpConfig()) {
            return;
        }
        reportClick(item, false);
        LinkRouter.route(itemView.getContext(), item.getJumpConfig().getLink());
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
    }

    private void reportClick(HomeCommonFiveIconNameItem model,boolean is_show) {

        SpiderBuild build = SpiderBuild.builder();
        // totalCount is not an item count here: the row presenter sets it to the row model's
        // position, so a row at position 3 reports model_position "3".
        build.param("model_position", String.valueOf(adapter.getTotalCount()));
        build.param("content_position", String.valueOf(model.getCol_num()));
        build.param("model", "dbstore_home_nav");
        build.param("function", "nav_content");
        // is_app is "1" only when the item has a non-empty package name.
        build.param("is_app", TextUtils.isEmpty(model.getPackname()) ? "0" : "1");
        build.param("cid", String.valueOf(0));
        // The mapping is installed to "0" and not installed to "1".
        build.param("is_install", PackageHelper.isInstalled(model.getPackname()) ? "0" : "1");
        build.param("content_name", model.getPosition_name());
        build.param("packagename", model.getPackname());
        build.param("content_id", model.getId()+"");
        // The exposure path calls sendDb then show; the click path calls click and also logs a
        // Flurry event. Both paths end in the same submitBuild.
        if(is_show){
            build.sendDb();
            build.show();
        }else{
            build.click();
            FlurryAgent.logEvent("Classification_Click");
        }

        SpiderBuildReporter.getInstance().submitBuild(build);
    }

}
