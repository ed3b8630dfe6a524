/*
 * Callback with no arguments, fired by ExoPlayerWrapper each time its e callback runs.
 */
package com.galbelix.store.appstore.base.baseview.ext.video.listener2;

public interface FirstFrameListener {

    void onFirstFrame();

}
