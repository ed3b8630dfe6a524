/*
 * Recycler view holder whose item view is always a new SettingItemView. At construction the holder
 * routes that view's click and key callbacks to the activity. On bind it pushes the matching
 * setting item from the adapter into the view.
 */
package com.galbelix.store.appstore.ui.setting.item;

import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.setting.CommonSettingActivity;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

public class SettingItemHolder extends SeizeViewHolder {
    private FocusFilterAdapter<CommonSettingActivity.SettingItem> itemProvider;

    public SettingItemHolder(ViewGroup parent, FocusFilterAdapter<CommonSettingActivity.SettingItem> itemProvider, CommonSettingActivity activity) {
        super(new SettingItemView(parent.getContext()));
        ((SettingItemView) itemView).setOnSettingItemListener(activity);
        this.itemProvider = itemProvider;

    }


    /**
     * The item is looked up by the sub-source position, not the overall recycler position, and is
     * passed straight to setItemData.
     */
    @Override
    public void U(SeizeViewHolder holder, SeizePosition seizePosition) {
        ((SettingItemView)itemView).setItemData(itemProvider.getItemOrNull(seizePosition.getSubSourcePosition()));
    }
}
