/*
 * View holder for one search result tile, backed by the SearchVM list of a shared
 * FocusFilterAdapter. Binding sets the tile data, onStartTransition loads the picture and
 * onRecycle clears it. A click looks the item up again from the holder's current position and
 * opens its link, with a shared-element transition when an intent can be built. It then reports a
 * search_res click build to SpiderBuildReporter and logs a Flurry event.
 */
package com.galbelix.store.appstore.ui.search.viewholder;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.xfunc.utils.XFuncUtils;
import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionViewHolder;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.home.common.view.SearchCommonFourTitleItemView;
import com.galbelix.store.appstore.ui.home.common.view.VideoItemView;
import com.galbelix.store.appstore.ui.search.adapter.SearchVM;
import com.galbelix.store.appstore.util.LinkRouter;
import com.galbelix.store.provider.dal.net.http.response.search.SearchResponse;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

import java.util.Objects;

public class SearchResultHolder extends TransitionViewHolder implements View.OnClickListener {
    private SearchCommonFourTitleItemView itemView;
    private FocusFilterAdapter<SearchVM> adapter;

    public SearchResultHolder(ViewGroup parent, FocusFilterAdapter<SearchVM> vmAdapter) {
        super(new SearchCommonFourTitleItemView(parent.getContext()));
        this.adapter = vmAdapter;
        itemView = (SearchCommonFourTitleItemView) super.itemView;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onBindData(SeizeViewHolder holder, SeizePosition position) {
        // Throws NullPointerException when the adapter has no item at the sub-source position.
        SearchVM vm = adapter.getItemOrNull(position.getSubSourcePosition());
        SearchResponse.SearchResultData.SearchItemData data = Objects.requireNonNull(vm).getModel();
        itemView.setData(data);
    }

    @Override
    public void onStartTransition(SeizeViewHolder holder, SeizePosition position) {
        SearchVM vm = adapter.getItemOrNull(position.getSubSourcePosition());
        SearchResponse.SearchResultData.SearchItemData data = Objects.requireNonNull(vm).getModel();
        itemView.loadImage(data.getPic());
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Removes the picture loaded in onStartTransition before the holder is reused.
        itemView.clearImage();
    }

    @Override
    public void onClick(View view) {
        // The lambda works from the holder's seize position at click time rather than from a
        // cached item, so it always uses the item the tile shows now.
        XFuncUtils.ifNotNull(getSeizePosition(),
            sourcePosition -> {
                SearchVM vm = adapter.getItemOrNull(sourcePosition.getSubSourcePosition());
                // A missing view model skips both navigation and reporting.
                if (vm == null) {
                    return;
                }
                SearchResponse.SearchResultData.SearchItemData data = vm.getModel();
                // Without a jump config there is no navigation, but the click is still reported
                // below.
                if (data.getJumpConfig() != null) {
                    // Only API levels above 21 try the transition; a null parsed intent falls back
                    // to LinkRouter.route.
                    if (Build.VERSION.SDK_INT > 21) {
                        Intent intent = LinkRouter.parseIntent(super.itemView.getContext(), data.getJumpConfig().getLink());
                        if (intent != null) {
                            // A successful transition launch returns at once, so the tracking
                            // block below is not reached on this path.
                            super.itemView.getContext().startActivity(intent,
                                ActivityOptions.makeSceneTransitionAnimation((Activity) super.itemView.getContext(),
                                    ((VideoItemView) super.itemView).getShareView(), "sharedetail").toBundle()
                            );
                            return;
                        }
                    }
                    LinkRouter.route(view.getContext(), data.getJumpConfig().getLink());
                }
                try {
                    // Positions are grouped in fours: source position 9 gives model_position 9 / 4
                    // = 2 and content_position 9 % 4 = 1.
                    int module_position = sourcePosition.getSourcePosition() / 4;
                    int item_position  = sourcePosition.getSourcePosition()%4;

                    SpiderBuild spiderBuild = new SpiderBuild();
                    spiderBuild.param("model","dbstore_search");
                    spiderBuild.param("function","search_res");
                    spiderBuild.param("model_position",String.valueOf(module_position));
                    spiderBuild.param("content_position",String.valueOf(item_position));
                    // An empty package name marks a non-app result, which is sent as is_app 0 with
                    // is_install fixed at 1.
                    if (TextUtils.isEmpty(vm.getModel().getPackagename())) {
                        spiderBuild.param("is_app", String.valueOf(0));//是否是app
                        spiderBuild.param("is_install", String.valueOf(1));//是否已安装
                    }else{
                        spiderBuild.param("is_app", String.valueOf(1));//是否是app
                        // An installed package is sent as is_install 0 and a package that is not
                        // installed as 1.
                        spiderBuild.param("is_install",
                            com.blankj.utilcode.util.AppUtils.isAppInstalled(vm.getModel().getPackagename())?
                                String.valueOf(0):String.valueOf(1));//是否已安装
                    }
                    spiderBuild.param("cid",String.valueOf(0));
                    spiderBuild.param("content_id",String.valueOf(vm.getModel().getAppid()));
                    spiderBuild.param("content_name",vm.getModel().getTitle());
                    spiderBuild.param("packagename",vm.getModel().getPackagename());
                    // Null unless setSearchKey was called on this view model.
                    spiderBuild.param("search_key",vm.getSearchKey());
                    spiderBuild.click();
                    SpiderBuildReporter.getInstance().submitBuild(spiderBuild);
                    com.flurry.android.FlurryAgent.logEvent("Search_Result_Click");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        );
    }
}
