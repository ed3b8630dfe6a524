/*
 * Shows one image entry in a horizontal row and reports it. Binding sends an exposure report,
 * sizes the view and binds the display flags. The image itself is loaded when a transition starts
 * and released on recycle. A click sends a click report and opens the item's link. The shared
 * PagedAdapter supplies both the item and row-level values the row presenter stores in it: page
 * holds extra height, and the empty, loading and refreshing flags hold display options.
 */
package com.galbelix.store.appstore.ui.home.nav.rows.threeimg;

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
import com.galbelix.store.appstore.ui.home.common.view.HomeCommonThreeImgItemView;
import com.galbelix.store.appstore.util.LinkRouter;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonThreeImgItem;
import com.galbelix.store.provider.util.PackageHelper;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

public class ThreeImgItemPresenter extends TransitionViewHolder implements FocusableItemView.ItemClickListener, HomeCommonThreeImgItemView.HomeThreeImgItemListener {
    private HomeCommonThreeImgItemView imgView;
    private PagedAdapter<HomeCommonThreeImgItem> adapter;


    public ThreeImgItemPresenter(ViewGroup parent, PagedAdapter<HomeCommonThreeImgItem> adapter) {
        super(new HomeCommonThreeImgItemView(parent.getContext()));
        this.adapter = adapter;
        this.imgView = (HomeCommonThreeImgItemView) itemView;
        imgView.setOnBaseItemViewClickListener(this);
        imgView.setOnHomeThreeImgItemViewListener(this);
    }

    @Override
    public void onStartTransition(SeizeViewHolder holder, SeizePosition seizePosition) {
        HomeCommonThreeImgItem item = adapter.getItemOrNull(seizePosition.getSubSourcePosition());
        if (item == null) {
            return;
        }
        // The image is loaded here rather than in onBindData, and onRecycle releases it.
        imgView.loadImage(item.getPic());
    }

    @Override
    public void onItemClick(View itemView) {
        XFuncUtils.ifNotNull(getSeizePosition(), this::openItem);
    }

    @Override
    public void onBindData(SeizeViewHolder holder, SeizePosition seizePosition) {
        HomeCommonThreeImgItem item = adapter.getItemOrNull(seizePosition.getSubSourcePosition());
        if (item == null) {
            return;
        }
        reportClick(item, true);
        // page holds the row model's calculateHeight, so an extra height of 60 gives 385, matching
        // the row height the row presenter sets.
        imgView.setGonHeight(325 + adapter.getPage());
        // The flags the row presenter stored are passed here: isEmpty carries show_title,
        // isRefreshing carries show_summary and isLoading carries show_score_installs.
        imgView.bindData(item, adapter.isEmpty(), adapter.isRefreshing(), adapter.isLoading());
    }

    private void openItem(SeizePosition seizePosition) {
        HomeCommonThreeImgItem item = adapter.getItemOrNull(seizePosition.getSubSourcePosition());
        // Items without a jump config are neither reported nor routed.
        if (null == item || null == item.getJumpConfig()) {
            return;
        }
        reportClick(item, false);
        LinkRouter.route(itemView.getContext(), item.getJumpConfig().getLink());
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Releases the image loaded in onStartTransition before the holder is reused.
        imgView.recycleImage();
    }

    private void reportClick(HomeCommonThreeImgItem model, boolean is_show) {

        SpiderBuild build = SpiderBuild.builder();
        // totalCount holds the row model's position, which is reported as model_position.
        build.param("model_position", String.valueOf(adapter.getTotalCount()));
        build.param("content_position", String.valueOf(model.getCol_num()));
        build.param("model", "dbstore_home_nav");
        build.param("function", "nav_content");
        build.param("is_app", TextUtils.isEmpty(model.getPackname()) ? "0" : "1");
        build.param("cid", String.valueOf(0));
        // The mapping is installed to "0" and not installed to "1".
        build.param("is_install", PackageHelper.isInstalled(model.getPackname()) ? "0" : "1");
        build.param("content_name", model.getPosition_name());
        build.param("packagename", model.getPackname());
        build.param("content_id", model.getId()+"");
        // The exposure path calls sendDb and show; the click path calls click and logs the Flurry
        // event "HomeClick". Both paths submit the build.
        if(is_show){
            build.sendDb();
            build.show();
        }else{
            build.click();
            FlurryAgent.logEvent("HomeClick");
        }

        SpiderBuildReporter.getInstance().submitBuild(build);
    }
}
