/*
 * Common contract for video views that join or leave a container and report surface events to one
 * SurfaceListener.
 */
package com.galbelix.store.appstore.base.baseview.ext.video.render;

import android.view.ViewGroup;

public interface RenderView {

    void attachTo(ViewGroup videoView);

    void detachFrom(ViewGroup videoView);

    void release();

    void requestLayout();

    void setSurfaceListener(SurfaceListener listener);

}
