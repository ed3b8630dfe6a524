/*
 * Edit text that sets the regular Roboto typeface at construction and reports no round clip
 * radius.
 */
package com.galbelix.store.appstore.base.baseview;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.palaemon.view.GonEditText;
import com.galbelix.store.appstore.app.config.font.Fonts;
import com.galbelix.store.appstore.base.baseview.roundclip.RoundRadiusProvider;

public class ASEditText extends GonEditText implements RoundRadiusProvider {

    public ASEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ASEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Fonts.ROBOTO_REGULAR.get());
    }


    @Override
    public int getRoundRadius() {
        // Always -1, whatever clipping is applied elsewhere.
        return -1;
    }
}
