/*
 * Hosts a row of update-four items as a nested ItemRecyclerView. The constructor builds a
 * PagedAdapter whose items all become UpdateFourHolder instances sharing that adapter, wrapped in
 * a TransitionScrollHelper that the recycler uses. Each bind copies the row model's height and
 * flags into the adapter, orders the items by install state and refreshes the list. Recycling
 * empties the list.
 */
package com.galbelix.store.appstore.ui.home.updatefour;

import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.recycler.PagedAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.ui.recycler.TransitionViewHolder;
import com.galbelix.store.appstore.ui.focus.ItemRecyclerView;
import com.galbelix.store.appstore.ui.home.common.vm.HomeCommonRowVM;
import com.galbelix.store.appstore.ui.home.rows.HomeCommonRowAdapter;
import com.galbelix.store.appstore.util.AppManager;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.provider.dal.net.http.entity.home.common.AppStatus;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonUpdateFourItem;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;
import com.wangjie.seizerecyclerview.factory.ViewHolderFactory;

import java.util.ArrayList;
import java.util.List;

public class UpdateFourRowHolder extends TransitionViewHolder {
    private HomeCommonRowAdapter rowDataProvider;
    /**
     * Shared with every child UpdateFourHolder, which reads the list and the values set in
     * onBindData.
     */
    private PagedAdapter<HomeCommonUpdateFourItem> itemDataSource;
    ItemRecyclerView recyclerView;

    public UpdateFourRowHolder(ViewGroup parent, HomeCommonRowAdapter rowDataProvider) {
        super(new ItemRecyclerView(parent.getContext()));
        this.rowDataProvider = rowDataProvider;
        recyclerView = (ItemRecyclerView) itemView;

        // This is only the starting height; onBindData replaces it with 190 plus the model's
        // calculated height.
        recyclerView.setGonHeight(190);
        recyclerView.setItemViewCacheSize(6);
        itemDataSource = new PagedAdapter<>();
        // 所有条目共用同一视图类型
        itemDataSource.setItemViewTypeGetter(position -> -214340);
        itemDataSource.registerViewHolderFactory(-214340, new ViewHolderFactory(parent.getContext()) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup viewGroup) {
                return new UpdateFourHolder(viewGroup, itemDataSource);
            }
        });
        // The helper, not the paged adapter itself, becomes the recycler's adapter, with tracking
        // enabled. attachToRecyclerView links the paged adapter to the same recycler.
        TransitionScrollHelper helper = TransitionScrollHelper.create(itemDataSource);
        helper.setTrackingEnabled(true);
        itemDataSource.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(helper);
    }

    @Override
    public void onBindData(SeizeViewHolder holder, SeizePosition position) {
        HomeCommonRowVM rowVM = rowDataProvider.getItem(position.getSubSourcePosition());
        if (rowVM == null) {
            return;
        }

        recyclerView.setGonHeight(190 + rowVM.getModel().calculateHeight());
        recyclerView.setGonMarginBottom(ResourceUtils.scaleWidth(40));

        //设置模型的高度、位置以及展现形式。
        itemDataSource.setPage(rowVM.getModel().calculateHeight());
        // The adapter's empty, loading and refreshing flags carry show_title, show_score_installs
        // and show_summary, and its total count carries the model position. UpdateFourHolder reads
        // these back under the adapter's names.
        itemDataSource.setEmpty(rowVM.getModel().isShow_title());
        itemDataSource.setLoading(rowVM.getModel().isShow_score_installs());
        itemDataSource.setRefreshing(rowVM.getModel().isShow_summary());
        itemDataSource.setTotalCount(rowVM.getModel().getPosition());

        // Each item gets its status set and is reordered before the adapter sees the list.
        List<HomeCommonUpdateFourItem> datas = sortByInstallState(rowVM.getItemList(HomeCommonUpdateFourItem.class));
        itemDataSource.setList(datas);
        itemDataSource.notifyDataSetChanged();
    }

    private List<HomeCommonUpdateFourItem> sortByInstallState(List<HomeCommonUpdateFourItem> itemList) {
        // Groups items as not installed, then needing an update, then installed and current,
        // keeping their order within each group. For example, [A current, B absent, C older than
        // offered] becomes [B, C, A]. An item needs an update when isNewerVersion holds for the
        // installed version name against the item's version. If anything throws, the original list
        // comes back in its original order, with statuses set only on the items reached before the
        // failure.
        try {
            List<HomeCommonUpdateFourItem> unInstalledList = new ArrayList<>();
            List<HomeCommonUpdateFourItem> installedList = new ArrayList<>();
            List<HomeCommonUpdateFourItem> updateList = new ArrayList<>();
            for (HomeCommonUpdateFourItem itemData:itemList){
                if (com.blankj.utilcode.util.AppUtils.isAppInstalled(itemData.getPackname())) {
                    String version = com.blankj.utilcode.util.AppUtils.getAppVersionName(itemData.getPackname());
                    if (AppManager.getInstance().isNewerVersion(version, itemData.getVersion())) {
                        itemData.setAppStatus(AppStatus.Update);
                        updateList.add(itemData);
                    } else {
                        itemData.setAppStatus(AppStatus.Install);
                        installedList.add(itemData);
                    }
                } else {
                    itemData.setAppStatus(AppStatus.NotInstall);
                    unInstalledList.add(itemData);
                }
            }
            List<HomeCommonUpdateFourItem> datas = new ArrayList<>();
            datas.addAll(unInstalledList);
            datas.addAll(updateList);
            datas.addAll(installedList);
            return datas;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemList;
    }

    @Override
    public void onStartTransition(SeizeViewHolder holder, SeizePosition position) {

    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Clearing the list leaves the nested adapter with no items while this row is recycled.
        itemDataSource.setList(null);
        itemDataSource.notifyDataSetChanged();
    }
}
