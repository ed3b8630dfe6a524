/*
 * Renders one home row as a horizontal nested list of image-and-title cards. The constructor
 * builds an ItemRecyclerView and a PagedAdapter wrapped by a TransitionScrollHelper. On each bind
 * the row's model is looked up through the outer HomeCommonRowAdapter, and its display flags and
 * extra height are copied into the PagedAdapter. The items are then reordered by install state
 * before being handed over. Each FourImgTitleViewHolder reads those values back from the same
 * PagedAdapter, so the adapter also serves as shared per-row state for its children.
 */
package com.galbelix.store.appstore.ui.home.rows.fourimgtitle;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.recycler.PagedAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.ui.recycler.TransitionViewHolder;
import com.galbelix.store.appstore.ui.focus.ItemRecyclerView;
import com.galbelix.store.appstore.ui.home.common.vm.HomeCommonRowVM;
import com.galbelix.store.appstore.ui.home.rows.HomeCommonRowAdapter;
import com.galbelix.store.appstore.util.AppManager;
import com.galbelix.store.provider.dal.net.http.entity.home.common.AppStatus;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonFourImgTitleItem;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;
import com.wangjie.seizerecyclerview.factory.ViewHolderFactory;

import java.util.ArrayList;
import java.util.List;

public class FourImgTitleRowHolder extends TransitionViewHolder {

    /**
     * The holder's itemView, kept with its ItemRecyclerView type for the height and margin calls.
     */
    ItemRecyclerView recycler;
    private PagedAdapter<HomeCommonFourImgTitleItem> itemAdapter;
    /**
     * Outer adapter, used to fetch this row's view model by the sub-source position.
     */
    private HomeCommonRowAdapter rowAdapter;

    @SuppressLint("ResourceAsColor")
    public FourImgTitleRowHolder(ViewGroup parent, HomeCommonRowAdapter rowAdapter) {
        super(new ItemRecyclerView(parent.getContext()));
        this.rowAdapter = rowAdapter;
        recycler = (ItemRecyclerView) itemView;
        // Base height of 240; onBindData raises it by the model's calculateHeight for each bound
        // row.
        recycler.setGonHeight(240);
        recycler.setHasFixedSize(false);
        recycler.setItemViewCacheSize(4);

        itemAdapter = new PagedAdapter<>();
        // Every card returns the same view type, so the single factory registered below under that
        // same code builds all children.
        itemAdapter.setItemViewTypeGetter(model -> -214340);
        itemAdapter.registerViewHolderFactory(-214340, new ViewHolderFactory(parent.getContext()) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup viewGroup) {
                return new FourImgTitleViewHolder(viewGroup, itemAdapter);
            }
        });

        // The recycler is given this helper as its adapter, while itemAdapter is attached to the
        // recycler separately, and tracking is switched on for the helper.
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

        // Row height is 240 plus calculateHeight, and the same extra is stored with setPage so
        // each card sizes itself to 240 plus that amount. Example: a calculateHeight of 60 gives a
        // row and cards of 300.
        recycler.setGonHeight(240 + rowVM.getModel().calculateHeight());
        recycler.setGonMarginBottom(40);
        itemAdapter.setPage(rowVM.getModel().calculateHeight());
        // The row's flags travel through the adapter's state setters: empty carries show_title,
        // loading carries show_score_installs and refreshing carries show_summary. The card holder
        // reads them back in that same mapping.
        itemAdapter.setEmpty(rowVM.getModel().isShow_title());
        itemAdapter.setLoading(rowVM.getModel().isShow_score_installs());
        itemAdapter.setRefreshing(rowVM.getModel().isShow_summary());
        // totalCount carries the row number assigned by HomeCommonRowAdapter.assignRowPositions,
        // which each card reports as model_position.
        itemAdapter.setTotalCount(rowVM.getModel().getPosition());
        List<HomeCommonFourImgTitleItem> items = rowVM.getItemList(HomeCommonFourImgTitleItem.class);
        items = sortByInstallState(items);
        itemAdapter.setList(items);
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStartTransition(SeizeViewHolder holder, SeizePosition seizePosition) {

    }

    @Override
    public void onRecycle() {
        // Clearing the list and notifying drops the nested cards, so a recycled row holds no stale
        // items before its next bind.
        super.onRecycle();
        itemAdapter.setList(null);
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * 已安装的排序到最后
     */
    private List<HomeCommonFourImgTitleItem> sortByInstallState(List<HomeCommonFourImgTitleItem> list) {
        // Splits the items into three buckets and joins them in this order: not installed, needing
        // an update, then installed. Source order is kept inside each bucket. Example: [A not
        // installed, B current, C outdated, D not installed] becomes [A, D, C, B]. Each item's
        // appStatus is set along the way.
        try {
            List<HomeCommonFourImgTitleItem> notInstallList = new ArrayList<>();
            List<HomeCommonFourImgTitleItem> installList = new ArrayList<>();
            List<HomeCommonFourImgTitleItem> needUpdateList = new ArrayList<>();
            for (HomeCommonFourImgTitleItem item : list) {
                if (com.blankj.utilcode.util.AppUtils.isAppInstalled(item.getPackname())) {
                    //已安装
                    String packageName = com.blankj.utilcode.util.AppUtils.getAppVersionName(item.getPackname());
                    // packageName actually holds the installed version name. When isNewerVersion
                    // reports true for it against the item's version, the item is marked Update.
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

            List<HomeCommonFourImgTitleItem> sortedList = new ArrayList<>();
            sortedList.addAll(notInstallList);
            sortedList.addAll(needUpdateList);
            sortedList.addAll(installList);
            return sortedList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any exception, including a null list failing in the loop, the input is returned
        // unsorted. Items visited before the failure keep the status already set on them.
        return list;
    }
}
