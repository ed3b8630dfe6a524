/*
 * Binds a title row of the home list. It looks up the row's view model in the shared row adapter
 * and writes the title of its first HomeCommonTitleItem into an ItemTitleView. Transitions do
 * nothing, and recycling adds nothing beyond the base class.
 */
package com.galbelix.store.appstore.ui.home.titlerow;

import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.recycler.TransitionViewHolder;
import com.galbelix.store.appstore.ui.focus.ItemTitleView;
import com.galbelix.store.appstore.ui.home.common.vm.HomeCommonRowVM;
import com.galbelix.store.appstore.ui.home.rows.HomeCommonRowAdapter;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonTitleItem;
import com.galbelix.store.provider.collection.CollectionUtils;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

public class TitleRowHolder extends TransitionViewHolder {
    private HomeCommonRowAdapter dataSource;

    public TitleRowHolder(ViewGroup parent, HomeCommonRowAdapter dataSource) {
        super(new ItemTitleView(parent.getContext()));
        this.dataSource = dataSource;
    }

    @Override
    public void onBindData(SeizeViewHolder holder, SeizePosition seizePosition) {
        // The sub-source position indexes this row in HomeCommonRowAdapter; a missing row leaves
        // the view untouched.
        HomeCommonRowVM rowVM = dataSource.getItem(seizePosition.getSubSourcePosition());
        if (rowVM == null) {
            return;
        }
        // Only the first title item is used; when none comes back, the text stays as it was.
        HomeCommonTitleItem item = CollectionUtils.get(rowVM.getItemList(HomeCommonTitleItem.class), 0);
        if (item != null) {
            ((ItemTitleView) itemView).setText(item.getTitle());
        }
    }

    @Override
    public void onStartTransition(SeizeViewHolder holder, SeizePosition viewPosition) {
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
    }
}
