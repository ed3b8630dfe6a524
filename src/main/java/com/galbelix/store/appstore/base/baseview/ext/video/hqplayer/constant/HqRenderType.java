/*
 * Selects the kind of view that video frames are rendered into, or none.
 */
package com.galbelix.store.appstore.base.baseview.ext.video.hqplayer.constant;

public enum HqRenderType {
    /**
     * 默认
     */
    UNKNOWN_VIEW,
    /**
     * surfaceView
     */
    SURFACE_VIEW,

    /**
     * textureView
     */
    TEXTURE_VIEW
}
