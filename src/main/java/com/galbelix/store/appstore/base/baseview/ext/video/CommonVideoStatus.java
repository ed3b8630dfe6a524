/*
 * Names the playback states and surface lifecycle events of a video view.
 */
package com.galbelix.store.appstore.base.baseview.ext.video;

public enum CommonVideoStatus {
    START,
    PREPARED,
    PLAYING,
    STOP,
    RESTART,
    PAUSE,
    COMPLETION,
    ERROR,
    SURFACE_CREATED,
    SURFACE_DESTROYED,;
}
