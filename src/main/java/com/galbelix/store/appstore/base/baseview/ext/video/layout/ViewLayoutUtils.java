/*
 * Moves a view between its own container and the first child of the window's content frame, and
 * back again. It does this by calling ViewSlotListener.onChildRemoved and onChildAdded on the
 * containers rather than changing the hierarchy itself. saveLayout captures size and margins in a
 * LayoutSnapshot, and moveBackTo restores them with applyLayout. The expected order is saveLayout,
 * then moveToRootContent, then moveBackTo with that snapshot.
 */
package com.galbelix.store.appstore.base.baseview.ext.video.layout;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Introduction：View 布局修改器
 */
public class ViewLayoutUtils {
    /**
     * 是否在根布局中
     */
    public static boolean isInRootContent(View view) {
        View rootChild = getRootChild(view);

        // Both the root child and the view's direct parent must implement ViewSlotListener; a null
        // root child fails the instanceof test.
        return (rootChild instanceof ViewSlotListener)
                && (view.getParent() instanceof ViewSlotListener);
    }

    /**
     * 将view移动至根布局中
     */
    public static void moveToRootContent(View view) {
        View rootChild = getRootChild(view);
        if (rootChild instanceof ViewSlotListener) {
            ViewParent parent = view.getParent();
            // The index is read before the removal callback so it names the view's current slot.
            // The view is then appended at the root child's current child count with its own
            // layout params.
            int currentIndex = ((ViewGroup) parent).indexOfChild(view);
            if (parent instanceof ViewSlotListener) {
                ((ViewSlotListener) parent).onChildRemoved(currentIndex);
            }
            ((ViewSlotListener) rootChild).onChildAdded(view,
                    ((ViewGroup) rootChild).getChildCount(),
                    view.getLayoutParams());

        }
    }

    public static LayoutSnapshot saveLayout(View view) {
        ViewGroup.LayoutParams paramsOriginal = view.getLayoutParams();
        LayoutSnapshot layoutSnapshot = new LayoutSnapshot();
        // Width and height are always captured. Margins stay null unless the params are margin
        // params, and applyLayout skips nulls, so those fields keep their values on restore.
        layoutSnapshot.width = paramsOriginal.width;
        layoutSnapshot.height = paramsOriginal.height;

        if (paramsOriginal instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams paramsMargin = (ViewGroup.MarginLayoutParams) paramsOriginal;
            layoutSnapshot.leftMargin = paramsMargin.leftMargin;
            layoutSnapshot.topMargin = paramsMargin.topMargin;
            layoutSnapshot.rightMargin = paramsMargin.rightMargin;
            layoutSnapshot.bottomMargin = paramsMargin.bottomMargin;
        }

        return layoutSnapshot;
    }

    private static View getRootChild(View view) {
        // Returns the first child of the window's content frame, or null when the frame has no
        // children.
        ViewGroup rootContent = view.getRootView().findViewById(android.R.id.content);
        if (rootContent.getChildCount() > 0) {
            return rootContent.getChildAt(0);
        }
        return null;
    }

    /**
     * 将已经移至根布局的view移动回原处
     */
    public static void moveBackTo(View view, ViewParent parentNew, int indexNew, LayoutSnapshot layout) {
        View rootChild = getRootChild(view);
        if (rootChild != null) {
            int currentIndex = ((ViewGroup) rootChild).indexOfChild(view);
            // indexOfChild gives -1 when the view is not a direct child, so removal is reported
            // only when the view is really there.
            if (currentIndex >= 0) {
                ((ViewSlotListener) rootChild).onChildRemoved(currentIndex);
            }

            if (parentNew instanceof ViewSlotListener) {
                // The snapshot is applied before onChildAdded so the callback gets the restored
                // params. If parentNew is not a listener, the view is only removed.
                applyLayout(view, layout);
                ((ViewSlotListener) parentNew).onChildAdded(view, indexNew, view.getLayoutParams());
            }
        }
    }

    public static void applyLayout(View view, LayoutSnapshot layout) {
        // Edits the existing params object in place; moveBackTo then passes that same object to
        // onChildAdded.
        ViewGroup.LayoutParams paramsCurrent = view.getLayoutParams();
        if (layout.width != null) {
            paramsCurrent.width = layout.width;
        }
        if (layout.height != null) {
            paramsCurrent.height = layout.height;
        }
        if (paramsCurrent instanceof ViewGroup.MarginLayoutParams) {
            if (layout.leftMargin != null) {
                ((ViewGroup.MarginLayoutParams) paramsCurrent).leftMargin = layout.leftMargin;
            }
            if (layout.topMargin != null) {
                ((ViewGroup.MarginLayoutParams) paramsCurrent).topMargin = layout.topMargin;
            }
            if (layout.rightMargin != null) {
                ((ViewGroup.MarginLayoutParams) paramsCurrent).rightMargin = layout.rightMargin;
            }
            if (layout.bottomMargin != null) {
                ((ViewGroup.MarginLayoutParams) paramsCurrent).bottomMargin = layout.bottomMargin;
            }
        }
    }

    /**
     * Boxed Integers let null mean "not captured", as opposed to a real value of 0.
     */
    public static class LayoutSnapshot {
        public Integer width;
        public Integer height;
        public Integer leftMargin;
        public Integer topMargin;
        public Integer rightMargin;
        public Integer bottomMargin;
    }
}
