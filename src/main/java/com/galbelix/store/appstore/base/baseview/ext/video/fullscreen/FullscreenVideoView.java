/*
 * Hosts video content that switches between a normal and a fullscreen layout, both inflated as its
 * own children, and moves itself into the root content area while fullscreen. One boolean drives
 * it all: setFullscreen stores it, moves the view, toggles which child layout is visible, then
 * calls the base class. Every overridden apply hook uses the same flag to pick one of two abstract
 * subclass callbacks.
 */
package com.galbelix.store.appstore.base.baseview.ext.video.fullscreen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.galbelix.store.appstore.base.baseview.ext.video.layout.ViewLayoutUtils;

public abstract class FullscreenVideoView extends BaseVideoView {
    /**
     * Filled by initViews; either stays null when its layout id is 0, hence the null checks before
     * each visibility change.
     */
    private View normalView;
    private View fullscreenView;
    private boolean fullscreen;

    /**
     * Restore point captured on entering fullscreen: the former parent, this view's index among
     * its children and its layout params, all handed to moveBackTo on exit.
     */
    private ViewParent originalParent;
    private int originalIndex;
    private ViewLayoutUtils.LayoutSnapshot savedLayout;

    public FullscreenVideoView(Context context) {
        super(context);
    }

    public final boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * Each apply hook routes to a fullscreen or a normal callback by the current flag;
     * applyProgressState alone is not final, so subclasses may override its routing.
     */
    @Override
    protected final void applyControlsState() {
        if (fullscreen) {
            showFullscreenControls();
        } else {
            showNormalControls();
        }
    }

    @Override
    protected final void applyBottomBarState() {
        if (fullscreen) {
            hideFullscreenControls();
        } else {
            hideNormalControls();
        }
    }

    @Override
    protected final void applyTopBarState() {
        if (fullscreen) {
            showFullscreenLock();
        } else {
            showNormalLock();
        }
    }

    @Override
    protected void applyProgressState() {
        if (fullscreen) {
            hideFullscreenLock();
        } else {
            hideNormalLock();
        }
    }

    @Override
    protected final void applyVolumeState() {
        if (fullscreen) {
            showFullscreenProgress();
        } else {
            showNormalProgress();
        }
    }

    @Override
    protected final void applyBrightnessState() {
        if (fullscreen) {
            hideFullscreenProgress();
        } else {
            hideNormalProgress();
        }
    }

    @Override
    protected final void applyLockState() {
        if (fullscreen) {
            showNormalVolume();
        } else {
            onEnterFullscreen();
        }
    }

    protected abstract void showFullscreenControls();

    protected abstract void hideFullscreenControls();

    protected abstract void showFullscreenLock();

    protected abstract void hideFullscreenLock();

    protected abstract void showFullscreenProgress();

    protected abstract void hideFullscreenProgress();

    protected abstract void showNormalControls();

    protected abstract void hideNormalControls();

    protected abstract void showNormalLock();

    protected abstract void hideNormalLock();

    protected abstract void showNormalProgress();

    protected abstract void hideNormalProgress();

    protected abstract void showNormalVolume();

    protected abstract int getFullscreenLayoutId();

    protected abstract int getNormalLayoutId();

    protected abstract void onEnterFullscreen();

    /**
     * 安全地进入或退出全屏
     */
    @Override
    public void setFullscreen(boolean fullscreen) {

        // When ViewLayoutUtils.isInRootContent reports false the call does nothing, leaving flag,
        // position and visibility unchanged.
        if (!ViewLayoutUtils.isInRootContent(this)) {
            return;
        }

        this.fullscreen = fullscreen;

        // Exiting relies on the fields saved by an earlier call with true.
        if (this.fullscreen) {
            // Save original state
            originalParent = this.getParent();
            // Captured before moveToRootContent reparents the view; afterwards the index and
            // snapshot would describe the root position instead.
            originalIndex = ((ViewGroup) originalParent).indexOfChild(this);
            savedLayout = ViewLayoutUtils.saveLayout(this);

            // Move to root and apply full screen layout
            ViewLayoutUtils.moveToRootContent(this);
            // MATCH_PARENT both ways with zero margins makes the view fill its new root parent
            // edge to edge.
            ViewLayoutUtils.LayoutSnapshot fullLayout = new ViewLayoutUtils.LayoutSnapshot();
            fullLayout.width = ViewGroup.LayoutParams.MATCH_PARENT;
            fullLayout.height = ViewGroup.LayoutParams.MATCH_PARENT;
            fullLayout.leftMargin = 0;
            fullLayout.topMargin = 0;
            fullLayout.rightMargin = 0;
            fullLayout.bottomMargin = 0;
            ViewLayoutUtils.applyLayout(this, fullLayout);
        } else {
            // Move back to original parent
            ViewLayoutUtils.moveBackTo(this, originalParent, originalIndex, savedLayout);
        }

        // Force remeasure and redraw
        this.requestLayout();
        // Paired with requestLayout so the changed params and parent get measured and redrawn.
        this.invalidate();

        // GONE hides the inactive layout and also drops it from measurement, so only one layout
        // shows.
        if (this.fullscreen) {
            if (normalView != null) normalView.setVisibility(GONE);
            if (fullscreenView != null) fullscreenView.setVisibility(VISIBLE);
        } else {
            if (normalView != null) normalView.setVisibility(VISIBLE);
            if (fullscreenView != null) fullscreenView.setVisibility(GONE);
        }

        // Let the base class handle the state change
        super.setFullscreen(fullscreen);
    }

    /**
     * 加载普通布局和全屏布局，全屏布局默认隐藏
     */
    @Override
    public void initViews() {
        super.initViews();
        int normalLayout = getNormalLayoutId();
        // Layout id 0 means none; -1 for width and height is MATCH_PARENT.
        if (normalLayout != 0) {
            normalView = RelativeLayout.inflate(getContext(), normalLayout, null);
            addView(normalView, -1, -1);
        }

        int fullLayout = getFullscreenLayoutId();
        if (fullLayout != 0) {
            fullscreenView = RelativeLayout.inflate(getContext(), fullLayout, null);
            addView(fullscreenView, -1, -1);
        }

        // Added last, the fullscreen layout starts hidden so only the normal one shows at first.
        if (fullscreenView != null) {
            fullscreenView.setVisibility(GONE);
        }
    }

}
