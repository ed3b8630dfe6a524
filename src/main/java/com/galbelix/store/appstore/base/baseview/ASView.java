/*
 * Focus text view whose three constructors all chain to the base class without adding behaviour.
 */
package com.galbelix.store.appstore.base.baseview;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.palaemon.view.PalaemonFocusTextView;

public class ASView extends PalaemonFocusTextView {

    public ASView(Context context) {
        this(context, null);
    }

    public ASView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ASView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
