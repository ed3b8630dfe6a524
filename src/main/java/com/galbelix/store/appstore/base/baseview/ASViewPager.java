/*
 * View pager that passes both constructor arguments straight to its base class.
 */
package com.galbelix.store.appstore.base.baseview;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.palaemon.layout.PalaemonViewPager;

public class ASViewPager extends PalaemonViewPager {

    public ASViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
