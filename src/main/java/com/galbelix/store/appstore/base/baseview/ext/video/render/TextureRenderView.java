/*
 * Shows video through a TextureView, with the same container placement and listener-driven
 * measuring as SurfaceRenderView. Each SurfaceTexture event is relayed to the SurfaceListener
 * wrapped in a newly created Surface. Listeners therefore receive a different Surface object on
 * every call, even for the same texture.
 */
package com.galbelix.store.appstore.base.baseview.ext.video.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class TextureRenderView extends TextureView implements RenderView, TextureView.SurfaceTextureListener {

    private SurfaceListener listener;

    public TextureRenderView(Context context) {
        super(context);
    }

    @Override
    public void attachTo(ViewGroup videoView) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Index 0 keeps this view under the container's existing children.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.addView(this, 0, params);
    }

    @Override
    public void detachFrom(ViewGroup videoView) {
        videoView.removeView(this);
    }

    /**
     * Clearing the TextureView's listener stops further texture events from reaching this view.
     */
    @Override
    public void release() {
        listener = null;
        setSurfaceTextureListener(null);
    }

    /**
     * The parent's specs are ignored; index 0 of the listener's array is the width and index 1 the
     * height, so a listener must be set before layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = listener.getRenderViewSize();
        setMeasuredDimension(size[0], size[1]);
    }

    /**
     * Maps texture availability to onSurfaceCreated; the width and height are not passed on.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (listener != null) {
            String message = "onSurfaceTextureAvailable width = " + width + " height = " + height;
            listener.onSurfaceCreated(new Surface(surface));
        }
    }

    /**
     * The listener's answer becomes the TextureView's return value: true lets the TextureView
     * release the SurfaceTexture, false leaves that to the listener. With no listener, false is
     * returned.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (this.listener != null) {
            return this.listener.onSurfaceDestroyed(new Surface(surface));
        }
        return false;
    }


    /**
     * Relayed as onSurfaceChanged with the new width and height.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (listener != null) {
            String message = "onSurfaceTextureSizeChanged width = " + width + " height = " + height;
            listener.onSurfaceChanged(new Surface(surface), width, height);
        }
    }

    /**
     * Runs on every texture update, allocating a new Surface for the listener each time.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (this.listener != null) {
            this.listener.onSurfaceUpdated(new Surface(surface));
        }
    }

    /**
     * Sets this view as its own SurfaceTextureListener before storing the listener, so events are
     * relayed only once both are in place.
     */
    @Override
    public void setSurfaceListener(SurfaceListener listener) {
        setSurfaceTextureListener(this);
        this.listener = listener;
    }
}
