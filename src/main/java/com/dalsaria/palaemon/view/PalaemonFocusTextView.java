/*
 * A GonView subclass that takes part in Palaemon focus handling by forwarding each focus getter,
 * direction setter and listener setter to the FocusDelegate kept in delegate3. Each constructor
 * calls super, creates the delegate around this view, then lets it read the AttributeSet. Layout
 * attributes are therefore in place before any setter is called. requestFocus is overridden but
 * keeps the superclass behaviour unchanged.
 */
package com.dalsaria.palaemon.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.palaemon.model.FocusBgRes;
import com.dalsaria.palaemon.delegate.FocusDelegate;
import com.dalsaria.palaemon.event.FocusChangeListener;
import com.dalsaria.palaemon.event.PalaemonFocusable;
import com.dalsaria.palaemon.event.PalaemonKeyListener;

public class PalaemonFocusTextView extends GonView implements PalaemonFocusable {

    /**
     * Holds every focus setting for this view; it stays null until initDelegate runs in the
     * constructor, and each other method relies on it being set.
     */
    FocusDelegate delegate3 ;
    public PalaemonFocusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDelegate();
        delegate3.initAttributes(context, attrs);
    }

    public PalaemonFocusTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDelegate();
        delegate3.initAttributes(context, attrs);
    }

    private void initDelegate(){
        delegate3=new FocusDelegate(this);
    }

    @Override
    public FocusBgRes getOnFocusBgRes() {
        return delegate3.getOnFocusBgRes();
    }


    @Override
    public float getOnFocusRatio() {
        return delegate3.getOnFocusRatio();
    }


    /**
     * Calls straight through to the superclass, so focus requests behave exactly as in GonView.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }


    public void setFocusDownId(int focusDownId) {
        delegate3.setFocusDownId(focusDownId);
    }


    public void setFocusDownView(View view) {
        delegate3.setFocusDownView(view);
    }


    public void setFocusLeftId(int focusLeftId) {
        delegate3.setFocusLeftId(focusLeftId);
    }


    public void setFocusLeftView(View view) {
        delegate3.setFocusLeftView(view);
    }

    /**
     * Marked deprecated here, while setFocusRightView offers the View form; the call still reaches
     * the delegate like the other id setters.
     */
    @Deprecated
    public void setFocusRightId(int focusRightId) {
        delegate3.setFocusRightId(focusRightId);
    }


    public void setFocusRightView(View view) {
        delegate3.setFocusRightView(view);
    }


    public void setFocusUpId(int focusUpId) {
        delegate3.setFocusUpId(focusUpId);
    }


    public void setFocusUpView(View view) {
        delegate3.setFocusUpView(view);
    }


    public void setOnFocusBgRes(FocusBgRes onFocusBgRes) {
        delegate3.setOnFocusBgRes(onFocusBgRes);
    }


    public void setOnFocusRatio(float onFocusRatio) {
        delegate3.setOnFocusRatio(onFocusRatio);
    }


    /**
     * The listener is held by delegate3; this view keeps no reference of its own.
     */
    public void setOnPalaemonFocusListener(FocusChangeListener palaemonFocusListener) {
        delegate3.setOnPalaemonFocusListener(palaemonFocusListener);
    }


    public void setOnPalaemonKeyListener(PalaemonKeyListener palaemonKeyListener) {
        delegate3.setOnPalaemonKeyListener(palaemonKeyListener);
    }

}
