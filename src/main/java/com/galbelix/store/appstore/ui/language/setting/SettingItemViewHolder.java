/*
 * Binds LanguageItem data from a FocusFilterAdapter into a SettingItemView that each holder
 * creates for itself, with the activity registered as the row's click listener.
 */
package com.galbelix.store.appstore.ui.language.setting;

import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.language.LanguageSettingActivity;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

public class SettingItemViewHolder extends SeizeViewHolder {

    private FocusFilterAdapter<LanguageSettingActivity.LanguageItem>  dataSource;

    public SettingItemViewHolder(ViewGroup parent, FocusFilterAdapter<LanguageSettingActivity.LanguageItem>  dataSource, LanguageSettingActivity activity) {
        super(new SettingItemView(parent.getContext()));
        ( (SettingItemView)itemView).setOnSettingItemListener(activity);
        this.dataSource = dataSource;
    }



    /**
     * Looks up the item by the sub-source position rather than the overall position and passes it
     * to setItemData, which redraws the name and the icon.
     */
    @Override
    public void U(SeizeViewHolder holder, SeizePosition seizePosition) {
        ((SettingItemView)itemView).setItemData(dataSource.getItemOrNull(seizePosition.getSubSourcePosition()));
    }


}
