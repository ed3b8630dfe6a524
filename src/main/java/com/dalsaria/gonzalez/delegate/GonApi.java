/*
 * Every default method passes its call to the delegate from getGonDelegate. That delegate stores
 * the design-unit value and applies it to the view, so implementers only have to supply the
 * delegate.
 */
package com.dalsaria.gonzalez.delegate;

/**
 * The Gon setters of a view, in design units, forwarded to its ViewGonDelegate.
 */
public interface GonApi {
    /**
     * Must return a non-null delegate before any default method runs; the Gon views create it
     * inside their constructors.
     */
    ViewGonDelegate getGonDelegate();

    /**
     * Sizes and margins take effect through the view's layout params, while padding is applied to
     * the view at once.
     */
    default void setGonSize(int width, int height) {
        getGonDelegate().setGonSize(width, height);
    }

    default void setGonWidth(int width) {
        getGonDelegate().setGonWidth(width);
    }

    default void setGonHeight(int height) {
        getGonDelegate().setGonHeight(height);
    }

    /**
     * Returns 0, not the UNSET marker, when no width was given.
     */
    default int getGonWidth() {
        return getGonDelegate().getGonWidth();
    }

    default int getGonHeight() {
        return getGonDelegate().getGonHeight();
    }

    default void setGonMargin(int size) {
        getGonDelegate().setGonMargin(size);
    }

    default void setGonMarginLeft(int size) {
        getGonDelegate().setGonMarginLeft(size);
    }

    default void setGonMarginTop(int size) {
        getGonDelegate().setGonMarginTop(size);
    }

    default void setGonMarginRight(int size) {
        getGonDelegate().setGonMarginRight(size);
    }

    default void setGonMarginBottom(int size) {
        getGonDelegate().setGonMarginBottom(size);
    }

    /**
     * Only the top margin has a getter here; the other sides are read through getGonDelegate().
     */
    default int getGonMarginTop() {
        return getGonDelegate().getGonMarginTop();
    }

    default void setGonPadding(int size) {
        getGonDelegate().setGonPadding(size);
    }

    default void setGonPaddingLeft(int size) {
        getGonDelegate().setGonPaddingLeft(size);
    }

    default void setGonPaddingTop(int size) {
        getGonDelegate().setGonPaddingTop(size);
    }

    default void setGonPaddingRight(int size) {
        getGonDelegate().setGonPaddingRight(size);
    }

    default void setGonPaddingBottom(int size) {
        getGonDelegate().setGonPaddingBottom(size);
    }
}
