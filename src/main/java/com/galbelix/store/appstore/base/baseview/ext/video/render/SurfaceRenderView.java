/*
 * Shows video through a SurfaceView. It inserts itself into the container, filling it and
 * centered, and registers as its holder's callback once a SurfaceListener is set. Each holder
 * event is then relayed with the holder's Surface. Its measured size comes only from the listener.
 */
package com.galbelix.store.appstore.base.baseview.ext.video.render;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SurfaceRenderView extends SurfaceView implements RenderView, SurfaceHolder.Callback {

    private SurfaceListener listener;

    public SurfaceRenderView(Context context) {
        super(context);
    }

    @Override
    public void attachTo(ViewGroup videoView) {
        // Index 0 places this view below every child already in the container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.addView(this, 0, params);
    }

    @Override
    public void detachFrom(ViewGroup videoView) {
        videoView.removeView(this);
    }

    /**
     * With the listener cleared, any later holder event is ignored by the null checks, and
     * removeCallback stops further events.
     */
    @Override
    public void release() {
        listener = null;
        getHolder().removeCallback(this);
    }

    /**
     * Both measure specs are ignored; index 0 gives the width and index 1 the height.
     * setSurfaceListener therefore has to run before the first measure pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = listener.getRenderViewSize();
        setMeasuredDimension(size[0], size[1]);
    }

    /**
     * The callback is added here rather than in the constructor, so no holder events are relayed
     * until a listener is supplied.
     */
    @Override
    public void setSurfaceListener(SurfaceListener listener) {
        getHolder().addCallback(this);
        this.listener = listener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (this.listener != null) {
            this.listener.onSurfaceChanged(holder.getSurface(), width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (this.listener != null) {
            this.listener.onSurfaceCreated(holder.getSurface());
        }
    }

    /**
     * The boolean the listener returns is discarded, since this holder callback returns nothing.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (this.listener != null) {
            this.listener.onSurfaceDestroyed(holder.getSurface());
        }
    }
}
