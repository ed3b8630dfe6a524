/*
 * Renders one home row as a horizontal nested list of app cards with a fixed height of 423. The
 * constructor wires an ItemRecyclerView to a PagedAdapter through a TransitionScrollHelper. Each
 * bind looks up the row view model through the outer HomeCommonRowAdapter and stores the row
 * number in the PagedAdapter's totalCount for the cards' analytics. It then hands over the items
 * reordered so apps not installed come first, then those needing an update, then installed ones.
 * Only the row number and the items reach the PagedAdapter; no height extra or display flags are
 * set.
 */
package com.galbelix.store.appstore.ui.home.rows.threeimgapp;

import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.recycler.PagedAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.ui.recycler.TransitionViewHolder;
import com.galbelix.store.appstore.ui.focus.ItemRecyclerView;
import com.galbelix.store.appstore.ui.home.common.vm.HomeCommonRowVM;
import com.galbelix.store.appstore.ui.home.rows.HomeCommonRowAdapter;
import com.galbelix.store.appstore.util.AppManager;
import com.galbelix.store.provider.dal.net.http.entity.home.common.AppStatus;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonThreeImgAppItem;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;
import com.wangjie.seizerecyclerview.factory.ViewHolderFactory;

import java.util.ArrayList;
import java.util.List;

public class ThreeImgAppRowHolder extends TransitionViewHolder {

    ItemRecyclerView recycler;
    private PagedAdapter<HomeCommonThreeImgAppItem> itemAdapter;
    /**
     * Outer adapter, used to fetch this row's view model by the sub-source position.
     */
    private HomeCommonRowAdapter rowAdapter;

    public ThreeImgAppRowHolder(ViewGroup parent, HomeCommonRowAdapter rowAdapter) {
        super(new ItemRecyclerView(parent.getContext()));
        this.rowAdapter = rowAdapter;
        recycler = (ItemRecyclerView) itemView;
        // Fixed row height; onBindData never changes it.
        recycler.setGonHeight(423);
        recycler.setItemViewCacheSize(4);

        itemAdapter = new PagedAdapter<>();
        // Every card returns the same view type, matched by the one factory registered under that
        // code.
        itemAdapter.setItemViewTypeGetter(model -> -214340);
        itemAdapter.registerViewHolderFactory(-214340, new ViewHolderFactory(parent.getContext()) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup viewGroup) {
                return new ThreeImgAppViewHolder(viewGroup, itemAdapter);
            }
        });

        // The helper wraps itemAdapter and is the recycler's adapter, with tracking switched on;
        // itemAdapter is still attached to the recycler directly.
        TransitionScrollHelper transitionScrollHelper = TransitionScrollHelper.create(itemAdapter);
        transitionScrollHelper.setTrackingEnabled(true);

        itemAdapter.attachToRecyclerView(recycler);
        recycler.setAdapter(transitionScrollHelper);
    }

    @Override
    public void onBindData(SeizeViewHolder holder, SeizePosition seizePosition) {
        HomeCommonRowVM rowVM = rowAdapter.getItem(seizePosition.getSubSourcePosition());
        if (rowVM == null) {
            return;
        }
        // The bottom margin is set again on every bind, so each bound row gets 40 below it.
        recycler.setGonMarginBottom(40);

        // totalCount carries the row number from HomeCommonRowAdapter.assignRowPositions, read by
        // the cards as model_position.
        itemAdapter.setTotalCount(rowVM.getModel().getPosition());
        List<HomeCommonThreeImgAppItem> items = rowVM.getItemList(HomeCommonThreeImgAppItem.class);
        // Sorting happens before setList, so the cards see items in bucket order with appStatus
        // already set.
        items = sortByInstallState(items);
        itemAdapter.setList(items);
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStartTransition(SeizeViewHolder holder, SeizePosition seizePosition) {

    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Clearing the list and notifying drops the nested cards, so a recycled row holds no stale
        // items.
        itemAdapter.setList(null);
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * 已安装的排序到最后
     */
    private List<HomeCommonThreeImgAppItem> sortByInstallState(List<HomeCommonThreeImgAppItem> list) {
        // Builds three buckets and joins them as not installed, needing an update, then installed,
        // keeping source order within each. Example: [A installed current, B not installed, C
        // outdated] becomes [B, C, A]. Each item's appStatus is set as it is placed.
        try {
            List<HomeCommonThreeImgAppItem> notInstallList = new ArrayList<>();
            List<HomeCommonThreeImgAppItem> installList = new ArrayList<>();
            List<HomeCommonThreeImgAppItem> needUpdateList = new ArrayList<>();
            for (HomeCommonThreeImgAppItem item : list) {
                if (com.blankj.utilcode.util.AppUtils.isAppInstalled(item.getPackname())) {
                    //已安装
                    String packageName = com.blankj.utilcode.util.AppUtils.getAppVersionName(item.getPackname());
                    // packageName holds the installed version name. An item is marked Update only
                    // when isNewerVersion reports true for it against the item's version.
                    if (AppManager.getInstance().isNewerVersion(packageName, item.getVersion())) {
                        item.setAppStatus(AppStatus.Update);
                        needUpdateList.add(item);
                    } else {
                        item.setAppStatus(AppStatus.Install);
                        installList.add(item);
                    }
                } else {
                    //没安装过
                    item.setAppStatus(AppStatus.NotInstall);
                    notInstallList.add(item);
                }
            }

            List<HomeCommonThreeImgAppItem> sortedList = new ArrayList<>();
            sortedList.addAll(notInstallList);
            sortedList.addAll(needUpdateList);
            sortedList.addAll(installList);
            return sortedList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any exception, including a null list, the input comes back unsorted, with statuses
        // set on the items visited before the failure.
        return list;
    }
}
