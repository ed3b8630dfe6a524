/*
 * Horizontal grid that adds an ItemSpacingDecoration on top of the base spacing when
 * ResourceUtils.getFlag() is set and the layout manager is a LinearLayoutManager.
 */
package com.galbelix.store.appstore.base.baseview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalsaria.palaemon.layout.PalaemonHorizontalGridView;
import com.galbelix.store.appstore.base.baseview.anim.ItemSpacingDecoration;
import com.galbelix.store.appstore.util.ResourceUtils;

public class ASHorizontalRecyclerView extends PalaemonHorizontalGridView {


    public ASHorizontalRecyclerView(Context context) {
        this(context, null);
    }

    public ASHorizontalRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ASHorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDelegate();
    }

    /**
     * An empty hook that runs at the end of construction.
     */
    private void initDelegate() {

    }

    @Override
    public void setItemSpacing(int space) {
        super.setItemSpacing(space);
        // No decoration is remembered here, so each qualifying call adds a further
        // ItemSpacingDecoration with second argument 0.
        if (ResourceUtils.getFlag() && getLayoutManager() != null && getLayoutManager() instanceof LinearLayoutManager) {
            addItemDecoration(new ItemSpacingDecoration(space, 0));
        }
        // Requested in every case, so the new spacing takes effect even when no decoration is
        // added.
        requestLayout();
    }
}
