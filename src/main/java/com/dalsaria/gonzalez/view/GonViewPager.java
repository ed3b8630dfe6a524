/*
 * AndroidX ViewPager that uses the same ViewGonDelegate as the plain view, so its size, margins
 * and padding can be set and read through setGon and getGon calls that forward to the delegate.
 * Its single constructor builds the delegate after ViewPager's own setup and then lets it read the
 * attributes. Layout params pass through the delegate before ViewPager stores them.
 */
package com.dalsaria.gonzalez.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.dalsaria.gonzalez.delegate.ViewGonDelegate;

public class GonViewPager extends ViewPager {

    /**
     * Null until the constructor's initDelegate runs. It is set once and used by every Gon method.
     */
    private ViewGonDelegate delegate;

    public GonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDelegate();
        // Attributes go to the delegate only after it exists, so this must follow initDelegate.
        delegate.initAttributes(context, attrs);
    }

    private void initDelegate() {
        delegate = new ViewGonDelegate(this);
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
        // One value for all four sides, handed to the delegate's single-argument setGonPadding.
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
        // The delegate gets the params first, so ViewPager keeps the version it has already seen.
        delegate.adjustLayoutParams(params);
        super.setLayoutParams(params);
    }
}
