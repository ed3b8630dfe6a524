/*
 * An AppCompatTextView whose sizes, margins, paddings, text size and maximum dimensions are set
 * and read through a TextGonDelegate. The constructor creates the delegate and lets it read these
 * attributes from the layout XML, and each setter or getter forwards to it. setLayoutParams gives
 * the delegate the params before the view stores them.
 */
package com.galbelix.store.appstore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalsaria.gonzalez.delegate.TextGonDelegate;

public class GonLayoutView extends AppCompatTextView {

    private TextGonDelegate gonDelegate;

    public GonLayoutView(Context context, AttributeSet attrs) {
        // Chains to the three-argument constructor with defStyleAttr 0, meaning no default style
        // attribute.
        this(context, attrs, 0);
    }


    public GonLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The delegate is created only after super returns, so code run inside the TextView
        // constructor would find gonDelegate null. It must exist before initAttributes and before
        // any setter.
        initGonDelegate();
        gonDelegate.initAttributes(context, attrs);
    }

    private void initGonDelegate() {
        this.gonDelegate = new TextGonDelegate(this);
    }

    public int getGonHeight() {
        return this.gonDelegate.getGonHeight();
    }

    public int getGonMarginBottom() {
        return this.gonDelegate.getGonMarginBottom();
    }

    public int getGonMarginLeft() {
        return this.gonDelegate.getGonMarginLeft();
    }

    public int getGonMarginRight() {
        return this.gonDelegate.getGonMarginRight();
    }

    public int getGonMarginTop() {
        return this.gonDelegate.getGonMarginTop();
    }

    public int getGonPaddingBottom() {
        return this.gonDelegate.getGonPaddingBottom();
    }

    public int getGonPaddingLeft() {
        return this.gonDelegate.getGonPaddingLeft();
    }

    public int getGonPaddingRight() {
        return this.gonDelegate.getGonPaddingRight();
    }

    public int getGonPaddingTop() {
        return this.gonDelegate.getGonPaddingTop();
    }

    public int getGonWidth() {
        return this.gonDelegate.getGonWidth();
    }

    public void setGonHeight(int gonHeight) {
        this.gonDelegate.setGonHeight(gonHeight);
    }

    /**
     * One value covers all margins; the per-side setters below change a single side.
     */
    public void setGonMargin(int gonMargin) {
        this.gonDelegate.setGonMargin(gonMargin);
    }

    public void setGonMarginBottom(int gonMarginBottom) {
        this.gonDelegate.setGonMarginBottom(gonMarginBottom);
    }

    public void setGonMarginLeft(int gonMarginLeft) {
        this.gonDelegate.setGonMarginLeft(gonMarginLeft);
    }

    public void setGonMarginRight(int gonMarginRight) {
        this.gonDelegate.setGonMarginRight(gonMarginRight);
    }

    public void setGonMarginTop(int gonMarginTop) {
        this.gonDelegate.setGonMarginTop(gonMarginTop);
    }

    public void setGonMaxHeight(int gonMaxHeight) {
        this.gonDelegate.setGonMaxHeight(gonMaxHeight);
    }

    public void setGonMaxWidth(int gonMaxWidth) {
        this.gonDelegate.setGonMaxWidth(gonMaxWidth);
    }

    /**
     * The single value goes to all four sides, so setGonPadding(10) passes 10, 10, 10, 10.
     */
    public void setGonPadding(int gonPadding) {
        this.gonDelegate.setGonPadding(gonPadding, gonPadding, gonPadding, gonPadding);
    }

    public void setGonPaddingBottom(int gonPaddingBottom) {
        this.gonDelegate.setGonPaddingBottom(gonPaddingBottom);
    }

    public void setGonPaddingLeft(int gonPaddingLeft) {
        this.gonDelegate.setGonPaddingLeft(gonPaddingLeft);
    }

    public void setGonPaddingRight(int gonPaddingRight) {
        this.gonDelegate.setGonPaddingRight(gonPaddingRight);
    }

    public void setGonPaddingTop(int gonPaddingTop) {
        this.gonDelegate.setGonPaddingTop(gonPaddingTop);
    }

    public void setGonTextSize(int gonTextSize) {
        this.gonDelegate.setGonTextSize(gonTextSize);
    }

    public void setGonWidth(int gonWidth) {
        this.gonDelegate.setGonWidth(gonWidth);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The delegate gets the same params object first, so any change it makes is already in
        // place when the superclass stores the params and requests layout.
        this.gonDelegate.adjustLayoutParams(params);
        super.setLayoutParams(params);
    }
}
