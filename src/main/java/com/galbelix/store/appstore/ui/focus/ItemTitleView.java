/*
 * Category title label with a fixed look: height 38, text size 32, left margin 80, bottom margin
 * -20, medium Roboto font and the secondary title color. The styling is set only by the
 * one-argument constructor.
 */
package com.galbelix.store.appstore.ui.focus;

import android.content.Context;

import com.emotn.browser.R;
import com.galbelix.store.appstore.app.config.font.Fonts;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.util.ResourceUtils;

/**
 * "XXXX"分类标签
 */
public class ItemTitleView extends ASTextView {

    public ItemTitleView(Context context) {
        super(context);

        initTextView();
    }

    private void initTextView() {
        setGonHeight(38);
        setGonTextSize(32);
        setGonMarginBottom(-20);
        setGonMarginLeft(80);
        setTypeface(Fonts.ROBOTO_MEDIUM.get());
        setTextColor(ResourceUtils.getColor2(getContext(),R.color.color_title_second_normal));
    }
}
