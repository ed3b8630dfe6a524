/*
 * Each setter records a design value and then reapplies it. Sizes and margins are reapplied by
 * setting the view's current layout params again, which the owning Gon view's setLayoutParams
 * override sends through adjustLayoutParams. Paddings go straight to View.setPadding. A value
 * still UNSET leaves that side as the layout or view already had it, and getters report UNSET as
 * 0.
 */
package com.dalsaria.gonzalez.delegate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galbelix.store.appstore.screen.ScreenAdapter;

/**
 * Keeps a view's sizes, margins and paddings in design units (1920x1080) and writes them to the
 * view scaled to the screen. Widths and horizontal sides scale by width, the rest by height;
 * negative sizes (MATCH_PARENT, WRAP_CONTENT) pass unscaled. Margins and sizes reach the view
 * through its layout params, now or when it gets them (adjustLayoutParams).
 */
public class ViewGonDelegate {
    /**
     * Integer.MIN_VALUE is negative, so scaleX would pass it through unchanged; every write checks
     * for UNSET before scaling.
     */
    static final int UNSET = Integer.MIN_VALUE;

    protected final View view;
    private int width = UNSET, height = UNSET;
    /**
     * Both arrays use the index order left, top, right, bottom.
     */
    private final int[] margins = {UNSET, UNSET, UNSET, UNSET};
    private final int[] paddings = {UNSET, UNSET, UNSET, UNSET};

    public ViewGonDelegate(View view) {
        this.view = view;
    }

    /**
     * Sizes come from the layout params and the Gon setters; no attribute of their own is read.
     */
    public void initAttributes(Context context, AttributeSet attrs) {
    }

    public static int scaleX(int size) {
        // Zero and negative values are returned unchanged, so 0 stays 0 and -1 (MATCH_PARENT) or
        // -2 (WRAP_CONTENT) keep their meaning; for example, scaleX(-1) is -1 while scaleX(100)
        // goes to ScreenAdapter.adaptWidth.
        return size <= 0 ? size : ScreenAdapter.adaptWidth(size);
    }

    public static int scaleY(int size) {
        return size <= 0 ? size : ScreenAdapter.adaptHeight(size);
    }

    private static int value(int v) {
        // Because of this, a getter cannot tell a value that was never set from an explicit 0.
        return v == UNSET ? 0 : v;
    }

    public void setGonSize(int width, int height) {
        // Both values are stored even when one is UNSET; setGonWidth passes the stored height, so
        // a height never set stays unset.
        this.width = width;
        this.height = height;
        applyLayoutParams();
    }

    public void setGonWidth(int width) {
        // Only the width changes; the stored height is passed back unchanged.
        setGonSize(width, height);
    }

    public void setGonHeight(int height) {
        setGonSize(width, height);
    }

    public int getGonWidth() {
        return value(width);
    }

    public int getGonHeight() {
        return value(height);
    }

    public void setGonMargin(int size) {
        // Sets all four sides to the same design value.
        setGonMargins(size, size, size, size);
    }

    public void setGonMargins(int left, int top, int right, int bottom) {
        margins[0] = left;
        margins[1] = top;
        margins[2] = right;
        margins[3] = bottom;
        // Margins reach the view only through layout params, so on a view without params they wait
        // for its first setLayoutParams.
        applyLayoutParams();
    }

    public void setGonMarginLeft(int size) {
        setGonMargins(size, margins[1], margins[2], margins[3]);
    }

    public void setGonMarginTop(int size) {
        setGonMargins(margins[0], size, margins[2], margins[3]);
    }

    public void setGonMarginRight(int size) {
        setGonMargins(margins[0], margins[1], size, margins[3]);
    }

    public void setGonMarginBottom(int size) {
        setGonMargins(margins[0], margins[1], margins[2], size);
    }

    public int getGonMarginLeft() {
        return value(margins[0]);
    }

    public int getGonMarginTop() {
        return value(margins[1]);
    }

    public int getGonMarginRight() {
        return value(margins[2]);
    }

    public int getGonMarginBottom() {
        return value(margins[3]);
    }

    public void setGonPadding(int size) {
        setGonPadding(size, size, size, size);
    }

    public void setGonPadding(int left, int top, int right, int bottom) {
        paddings[0] = left;
        paddings[1] = top;
        paddings[2] = right;
        paddings[3] = bottom;
        // A side still UNSET keeps the view's current padding. For example, setGonPaddingLeft(20)
        // on a new delegate sets left to scaleX(20) and sets the other three sides to their
        // existing values again.
        view.setPadding(paddings[0] == UNSET ? view.getPaddingLeft() : scaleX(left),
                paddings[1] == UNSET ? view.getPaddingTop() : scaleY(top),
                paddings[2] == UNSET ? view.getPaddingRight() : scaleX(right),
                paddings[3] == UNSET ? view.getPaddingBottom() : scaleY(bottom));
    }

    public void setGonPaddingLeft(int size) {
        // The single-side setters pass the other stored sides back, so sides never set keep the
        // view's padding.
        setGonPadding(size, paddings[1], paddings[2], paddings[3]);
    }

    public void setGonPaddingTop(int size) {
        setGonPadding(paddings[0], size, paddings[2], paddings[3]);
    }

    public void setGonPaddingRight(int size) {
        setGonPadding(paddings[0], paddings[1], size, paddings[3]);
    }

    public void setGonPaddingBottom(int size) {
        setGonPadding(paddings[0], paddings[1], paddings[2], size);
    }

    public int getGonPaddingLeft() {
        return value(paddings[0]);
    }

    public int getGonPaddingTop() {
        return value(paddings[1]);
    }

    public int getGonPaddingRight() {
        return value(paddings[2]);
    }

    public int getGonPaddingBottom() {
        return value(paddings[3]);
    }

    private void applyLayoutParams() {
        // The same params object is set again so that the Gon view's override scales the stored
        // values into it, and View.setLayoutParams requests a new layout; a view with no params
        // yet is left untouched.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            view.setLayoutParams(params);
        }
    }

    /**
     * Writes the Gon values that were set into params; the others stay as they are.
     */
    public void adjustLayoutParams(ViewGroup.LayoutParams params) {
        // A view built without layout params passes null here, and nothing is written.
        if (params == null) {
            return;
        }
        // Only values that were set are written, so a size from XML stays until a Gon value
        // replaces it; the params object is changed in place.
        if (width != UNSET) params.width = scaleX(width);
        if (height != UNSET) params.height = scaleY(height);
        // Margins need MarginLayoutParams; with plain LayoutParams they are stored but not
        // applied.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
            if (margins[0] != UNSET) mp.leftMargin = scaleX(margins[0]);
            if (margins[1] != UNSET) mp.topMargin = scaleY(margins[1]);
            if (margins[2] != UNSET) mp.rightMargin = scaleX(margins[2]);
            if (margins[3] != UNSET) mp.bottomMargin = scaleY(margins[3]);
        }
    }
}
