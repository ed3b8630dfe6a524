/*
 * Horizontal recycler with a fixed row setup: children and padding are not clipped, width 1920
 * with 80 padding on each side, item spacing of 40 scaled through ResourceUtils.scaleWidth, and
 * focus scroll strategy 1. Only the one-argument constructor applies this setup.
 */
package com.galbelix.store.appstore.ui.focus;

import android.annotation.SuppressLint;
import android.content.Context;

import com.galbelix.store.appstore.base.baseview.ASHorizontalRecyclerView;
import com.galbelix.store.appstore.util.ResourceUtils;

/**
 * 封装子 view 自定义 RecycleView
 * 承接所有 RecycleView 固定配置
 */
public class ItemRecyclerView extends ASHorizontalRecyclerView {

    public ItemRecyclerView(Context context) {
        super(context);

        initLayout();
    }

    @SuppressLint("RestrictedApi")
    private void initLayout() {
        setClipChildren(false);
        setClipToPadding(false);
        setGonWidth(1920);
        setGonPaddingLeft(80);
        setGonPaddingRight(80);
        setItemSpacing(ResourceUtils.scaleWidth(40));
        setFocusScrollStrategy(1);
    }
}
