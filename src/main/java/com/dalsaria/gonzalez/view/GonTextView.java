/*
 * Wraps TextView so sizes, margins, paddings, text size and a sized, rounded background can be set
 * and read through a TextGonDelegate built for this view. Each setGon and getGon method forwards
 * straight to that delegate, which holds the state, and the view keeps only the reference. The
 * constructor creates the delegate first and then has it read the XML attributes. setLayoutParams
 * lets the delegate see any new params before TextView stores them.
 */
package com.dalsaria.gonzalez.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.gonzalez.delegate.TextGonDelegate;

public class GonTextView extends TextView {

    /**
     * Assigned in the constructor right after super returns. Every Gon method dereferences it, so
     * it must stay set for the life of the view.
     */
    private TextGonDelegate delegate;

    public GonTextView(Context context, AttributeSet attrs) {
        // Chains to the three-argument constructor with a defStyleAttr of 0, so only that
        // constructor sets up the delegate.
        this(context, attrs, 0);
    }

    public GonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must come before initAttributes, which is called on the delegate this line assigns.
        initDelegate();
        delegate.initAttributes(context, attrs);
    }

    private void initDelegate() {
        delegate = new TextGonDelegate(this);
    }

    public void setGonBackground(Drawable background, int bgWidth, int bgHeight, int radius) {
        delegate.setGonBackground(background, bgWidth, bgHeight, radius);
    }

    /**
     * 设置Layout 尺寸
     */
    public void setGonSize(int width, int height) {
        delegate.setGonSize(width, height);
    }

    public int getGonHeight() {
        return delegate.getGonHeight();
    }

    public int getGonMarginBottom() {
        return delegate.getGonMarginBottom();
    }

    public int getGonMarginLeft() {
        return delegate.getGonMarginLeft();
    }

    public int getGonMarginRight() {
        return delegate.getGonMarginRight();
    }

    public int getGonMarginTop() {
        return delegate.getGonMarginTop();
    }

    public int getGonPaddingBottom() {
        return delegate.getGonPaddingBottom();
    }

    public int getGonPaddingLeft() {
        return delegate.getGonPaddingLeft();
    }

    public int getGonPaddingRight() {
        return delegate.getGonPaddingRight();
    }

    public int getGonPaddingTop() {
        return delegate.getGonPaddingTop();
    }

    public int getGonWidth() {
        return delegate.getGonWidth();
    }

    public void setGonHeight(int visualHeight) {
        delegate.setGonHeight(visualHeight);
    }

    public void setGonMargin(int size) {
        delegate.setGonMargin(size);
    }

    public void setGonMarginBottom(int size) {
        delegate.setGonMarginBottom(size);
    }

    public void setGonMarginLeft(int size) {
        delegate.setGonMarginLeft(size);
    }

    public void setGonMarginRight(int size) {
        delegate.setGonMarginRight(size);
    }

    public void setGonMarginTop(int size) {
        delegate.setGonMarginTop(size);
    }

    public void setGonMaxHeight(int size) {
        delegate.setGonMaxHeight(size);
    }

    public void setGonMaxWidth(int size) {
        delegate.setGonMaxWidth(size);
    }

    /**
     * One size goes to all four sides through the four-argument setGonPadding, not a
     * single-value delegate call.
     */
    public void setGonPadding(int size) {
        delegate.setGonPadding(size, size, size, size);
    }

    public void setGonPaddingBottom(int size) {
        delegate.setGonPaddingBottom(size);
    }

    public void setGonPaddingLeft(int size) {
        delegate.setGonPaddingLeft(size);
    }

    public void setGonPaddingRight(int size) {
        delegate.setGonPaddingRight(size);
    }

    public void setGonPaddingTop(int size) {
        delegate.setGonPaddingTop(size);
    }

    public void setGonTextSize(int size) {
        delegate.setGonTextSize(size);
    }

    public void setGonWidth(int width) {
        delegate.setGonWidth(width);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The delegate sees the params first, so anything it changes in them is already there when
        // TextView stores them and schedules a layout.
        delegate.adjustLayoutParams(params);
        super.setLayoutParams(params);
    }
}
