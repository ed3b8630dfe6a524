/*
 * Plain View whose layout size, margins and padding are driven by a ViewGonDelegate made for it in
 * the constructor. Each setGon and getGon method forwards to that delegate, which keeps the
 * values. The delegate is created before it reads the XML attributes. It also sees layout params
 * before View stores them, so a params object set by a parent or by code passes through it first.
 */
package com.dalsaria.gonzalez.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.delegate.ViewGonDelegate;

public class GonView extends View {

    private ViewGonDelegate delegate;

    public GonView(Context context) {
        // Code-only construction: a null AttributeSet travels down the chain to super and to
        // initAttributes.
        this(context, null);
    }

    public GonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Order matters: initAttributes runs on the delegate this call creates. All three
        // constructors meet here, so every instance gets exactly one delegate.
        initDelegate();
        delegate.initAttributes(context, attrs);
    }

    private void initDelegate() {
        delegate = new ViewGonDelegate(this);
    }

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

    public void setGonHeight(int height) {
        delegate.setGonHeight(height);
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

    public void setGonPadding(int size) {
        // Unlike the text view, padding for all four sides goes through the delegate's
        // single-value setGonPadding.
        delegate.setGonPadding(size);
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

    public void setGonWidth(int width) {
        delegate.setGonWidth(width);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Adjusting before super.setLayoutParams means View stores and lays out params the
        // delegate has already seen.
        delegate.adjustLayoutParams(params);
        super.setLayoutParams(params);
    }
}
