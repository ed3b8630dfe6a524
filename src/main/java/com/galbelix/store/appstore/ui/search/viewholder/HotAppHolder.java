/*
 * View holder for a hot-app tile in the search list. Binding reads the SearchVM at the holder's
 * sub-source position from the shared adapter, caches its item and sets the tile data. The image
 * loads only in onStartTransition and is cleared on recycle. A click uses the cached item to open
 * its link, with a shared-element transition when an intent can be built and through
 * LinkRouter.route otherwise.
 */
package com.galbelix.store.appstore.ui.search.viewholder;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionViewHolder;
import com.galbelix.store.appstore.ui.home.common.view.HomeCommonThreeImgAppItemView;
import com.galbelix.store.appstore.ui.home.common.view.SearchCommonFourTitleItemView;
import com.galbelix.store.appstore.ui.search.adapter.SearchVM;
import com.galbelix.store.appstore.util.LinkRouter;
import com.galbelix.store.provider.dal.net.http.response.search.SearchResponse;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

import java.util.Objects;

public class HotAppHolder extends TransitionViewHolder implements View.OnClickListener {
    private FocusFilterAdapter<SearchVM> adapter;
    private SearchCommonFourTitleItemView itemView;
    /**
     * Set by onBindData and onStartTransition and read by onClick, so a click before either has
     * run does nothing.
     */
    private SearchResponse.SearchResultData.SearchItemData item;

    public HotAppHolder(ViewGroup parent, FocusFilterAdapter<SearchVM> adapter) {
        super(new SearchCommonFourTitleItemView(parent.getContext()));
        this.adapter = adapter;
        itemView = (SearchCommonFourTitleItemView) super.itemView;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onBindData(SeizeViewHolder holder, SeizePosition position) {
        SearchVM vm = adapter.getItemOrNull(position.getSubSourcePosition());
        position.getSubSourcePosition();
        // requireNonNull throws NullPointerException if the adapter returns null for this
        // position.
        item = Objects.requireNonNull(vm).getModel();
        itemView.setData(item);
    }

    @Override
    public void onStartTransition(SeizeViewHolder holder, SeizePosition position) {
        SearchVM searchVM = adapter.getItemOrNull(position.getSubSourcePosition());
        position.getSubSourcePosition();
        item = Objects.requireNonNull(searchVM).getModel();
        // Looks the item up again from the same position, then loads only its picture.
        itemView.loadImage(item.getPic());
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Drops the image loaded in onStartTransition so a reused holder does not keep showing it.
        itemView.clearImage();
    }

    @Override
    public void onClick(View v) {
        if (item == null || item.getJumpConfig() == null) {
            return;
        }
        String app_id = item.getAppid() + "";
        // Only API levels above 21 try the transition; if parseIntent returns null, the code falls
        // through to plain routing below.
        if (Build.VERSION.SDK_INT > 21) {
            Intent intent = LinkRouter.parseIntent(super.itemView.getContext(), item.getJumpConfig().getLink());
            if (intent != null) {
                // The shared element is the view returned by getShareView under the name
                // sharedetail; returning here also skips the click event logged below.
                super.itemView.getContext().startActivity(intent,
                    ActivityOptions.makeSceneTransitionAnimation((Activity) super.itemView.getContext(), ((HomeCommonThreeImgAppItemView) super.itemView).getShareView(), "sharedetail").toBundle()
                );
                return;
            }
        }
        // The Flurry event is logged only on this path.
        LinkRouter.route(v.getContext(), item.getJumpConfig().getLink());
        com.flurry.android.FlurryAgent.logEvent("Search_HotApp_Click");
    }
}
