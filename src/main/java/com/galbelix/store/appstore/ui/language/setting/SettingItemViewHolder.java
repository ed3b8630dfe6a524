package com.galbelix.store.appstore.ui.language.setting;

import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.language.LanguageSettingActivity;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.c_2;

public class SettingItemViewHolder extends c_2 {

    private FocusFilterAdapter<LanguageSettingActivity.LanguageItem>  dataSource;

    public SettingItemViewHolder(ViewGroup parent, FocusFilterAdapter<LanguageSettingActivity.LanguageItem>  dataSource, LanguageSettingActivity activity) {
        super(new SettingItemView(parent.getContext()));
        ( (SettingItemView)c).setOnSettingItemListener(activity);
        this.dataSource = dataSource;
    }



    /**
     * Runs on every rebind; the item is looked up by sub-source position.
     */
    @Override
    public void U(c_2 holder, SeizePosition seizePosition) {
        ((SettingItemView)c).setItemData(dataSource.getItemOrNull(seizePosition.getSubSourcePosition()));
    }


}
