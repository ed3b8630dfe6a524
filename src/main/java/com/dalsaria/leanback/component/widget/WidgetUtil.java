/*
 * Walks up the parent chain from child, so the cost grows with its depth. Passing the same view as
 * both child and parent returns false, because the walk starts at the child's parent.
 */
package com.dalsaria.leanback.component.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class WidgetUtil {
    /**
     * True when child sits anywhere under parent; false for null.
     */
    public static boolean isDescendant(ViewGroup parent, View child) {
        if (child == null) {
            return false;
        }
        for (ViewParent p = child.getParent(); p != null; p = p.getParent()) {
            if (p == parent) {
                return true;
            }
        }
        return false;
    }
}
