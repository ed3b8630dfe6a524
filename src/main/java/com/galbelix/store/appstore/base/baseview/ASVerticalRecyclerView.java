/*
 * Vertical list that enables touch scrolling at construction and adds one spacing decoration the
 * first time setItemSpacing qualifies.
 */
package com.galbelix.store.appstore.base.baseview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalsaria.palaemon.layout.DBVerticalRecyclerView;
import com.galbelix.store.appstore.base.baseview.anim.ItemSpacingDecoration;
import com.galbelix.store.appstore.util.ResourceUtils;

public class ASVerticalRecyclerView extends DBVerticalRecyclerView {
    /**
     * Set only once, so the first qualifying spacing value stays in the decoration even if later
     * calls pass a different value.
     */
    private  ItemSpacingDecoration itemDecoration2 =null;
    public ASVerticalRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ASVerticalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enableTouchScroll();
    }

    private void enableTouchScroll(){
        // Runs from the three-argument constructor, which both constructors reach.
        setSupportTouchScroll(true);
    }

    @Override
    public void setItemSpacing(int space) {
        super.setItemSpacing(space);
        // Needs the flag, a LinearLayoutManager and no earlier decoration; with a null manager
        // this is skipped, and a later call can still add it.
        if (ResourceUtils.getFlag() && getLayoutManager() != null && getLayoutManager() instanceof LinearLayoutManager
                && itemDecoration2 == null) {
            itemDecoration2=new ItemSpacingDecoration(space, 1);
            addItemDecoration(itemDecoration2);
        }
        // Called in every case so the base spacing change is laid out.
        requestLayout();
    }
}
