/*
 * Receives a RenderView's surface events and supplies, as width then height, the size that view
 * measures itself to.
 */
package com.galbelix.store.appstore.base.baseview.ext.video.render;

import android.view.Surface;

public interface SurfaceListener {

    void onSurfaceChanged(Surface surface, int width, int height);

    boolean onSurfaceDestroyed(Surface surface);

    void onSurfaceCreated(Surface surface);

    void onSurfaceUpdated(Surface surface);

    int[] getRenderViewSize();

}
