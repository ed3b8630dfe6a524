/*
 * Focusable text view that sets the Roboto Regular typeface and then calls the overridable
 * initLayout hook from its constructor.
 */
package com.galbelix.store.appstore.base.baseview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.palaemon.view.PalaemonFocusView;
import com.galbelix.store.appstore.app.config.font.Fonts;

@SuppressLint("AppCompatCustomView")
public class ASTextViewRemovePadding extends PalaemonFocusView {

    public ASTextViewRemovePadding(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ASTextViewRemovePadding(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Fonts.ROBOTO_REGULAR.get());
        initLayout();
    }

    /**
     * Empty here and public; an override runs from the constructor, before any subclass field
     * initialisers.
     */
    public void initLayout() {
    }
}
