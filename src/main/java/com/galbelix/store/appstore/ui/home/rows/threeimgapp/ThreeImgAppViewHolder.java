/*
 * Binds one app card in the three-image app row and opens its link on click. The item comes from
 * the shared PagedAdapter by position; bind sends a show event and fills the card. The icon loads
 * on onStartTransition, and images are recycled with the holder. A click sends a click event and
 * then, on API levels above 21 when the link parses to an Intent, starts that Intent with a
 * shared-element transition from the card's share view. Otherwise the link is routed through
 * LinkRouter.
 */
package com.galbelix.store.appstore.ui.home.rows.threeimgapp;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.galbelix.store.appstore.ui.recycler.PagedAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionViewHolder;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.ui.home.common.view.HomeCommonThreeImgAppItemView;
import com.galbelix.store.appstore.util.LinkRouter;
import com.galbelix.store.provider.util.PackageHelper;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonThreeImgAppItem;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

public class ThreeImgAppViewHolder extends TransitionViewHolder implements FocusableItemView.ItemClickListener {

    private HomeCommonThreeImgAppItemView contentView;
    /**
     * Shared with the row holder, which fills its item list and totalCount before these cards
     * bind.
     */
    private PagedAdapter<HomeCommonThreeImgAppItem> dataSource;

    /**
     * dataSource - 固定值, 传入的Adapter的实例始终相同.
     */
    public ThreeImgAppViewHolder(ViewGroup parent, PagedAdapter<HomeCommonThreeImgAppItem> dataSource) {
        super(new HomeCommonThreeImgAppItemView(parent.getContext()));
        this.dataSource = dataSource;
        contentView = (HomeCommonThreeImgAppItemView) itemView;
        contentView.setOnBaseItemViewClickListener(this);
    }

    @Override
    public void onBindData(SeizeViewHolder holder, SeizePosition seizePosition) {
        HomeCommonThreeImgAppItem item = dataSource.getItem(seizePosition.getSubSourcePosition());
        if (item == null) {
            return;
        }

        // A show event is sent on every bind, so rebinding the same card reports it again.
        trackItem(item, true);
        contentView.bindData(item);
    }

    @Override
    public void onStartTransition(SeizeViewHolder holder, SeizePosition seizePosition) {
        HomeCommonThreeImgAppItem item = dataSource.getItem(seizePosition.getSubSourcePosition());
        if (item == null) {
            return;
        }

        // The icon loads here instead of in bind, on the transition callback.
        contentView.loadIcon(item);
    }

    @Override
    public void onItemClick(View itemView) {
        // The holder's current position is handed to the private overload through
        // XFuncUtils.ifNotNull.
        com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(getSeizePosition(), position -> onItemClick(position));
    }

    private void onItemClick(SeizePosition seizePosition) {
        HomeCommonThreeImgAppItem item = dataSource.getItem(seizePosition.getSubSourcePosition());
        // Items without a jump config are neither tracked nor opened.
        if (item == null || item.getJumpConfig() == null) {
            return;
        }

        trackItem(item, false);

        // The shared-element launch is tried only above API 21 and only when
        // LinkRouter.parseIntent returns an Intent. The early return keeps the fallback from
        // opening the link a second time.
        if (Build.VERSION.SDK_INT > 21) {
            Intent intent = LinkRouter.parseIntent(itemView.getContext(), item.getJumpConfig().getLink());
            if (intent != null) {
                // The card's share view is given the transition name "sharedetail", and the
                // context is cast to Activity for makeSceneTransitionAnimation.
                itemView.getContext().startActivity(intent,
                        ActivityOptions.makeSceneTransitionAnimation((Activity) itemView.getContext(), ((HomeCommonThreeImgAppItemView) itemView).getShareView(), "sharedetail").toBundle());
                return;
            }
        }

        // Fallback for API 21 and below, or when the link gives no Intent.
        LinkRouter.route(itemView.getContext(), item.getJumpConfig().getLink());
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Recycling images here pairs with loadIcon in onStartTransition.
        contentView.recycleImages();
    }


    /**
     * Builds one analytics record and submits it to SpiderBuildReporter. When visible is true it
     * takes the show path (sendDb, show); otherwise it takes the click path plus a Flurry
     * HomeClick event. model_position comes from totalCount, so the second content row reports
     * "2", and content_position is the item's column number.
     */
    private void trackItem(HomeCommonThreeImgAppItem item, boolean visible) {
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
