/*
 * Focusable tab label whose text turns white when selected and takes the recommend_selector color
 * otherwise. Clipping is turned off, so children may draw outside the view's bounds.
 */
package com.galbelix.store.appstore.brower.suggest.item;

import android.content.Context;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;

public class SuggestTabView extends FocusableItemView {

    private ASTextView textView;

    public SuggestTabView(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        inflateLayout(R.layout.view_recommend_tab);

        setClipChildren(false);
        setClipToPadding(false);
        textView = findViewById(R.id.recommend_tv);
    }


    public void setData(String text) {
        textView.setText(text);
    }

    public void setItemSelect(boolean isSelect) {
        // The color comes from the resources on every call and is not cached.
        textView.setTextColor(isSelect ? getResources().getColor(R.color.white) :
                getResources().getColor(R.color.recommend_selector));
    }

}
