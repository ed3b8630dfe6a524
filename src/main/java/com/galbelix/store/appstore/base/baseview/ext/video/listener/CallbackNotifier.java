/*
 * Static helpers take a PlaybackCallback for each playback event, from start through buffering to
 * an error with its Throwable, but never call it, so passing a null callback is harmless.
 */
package com.galbelix.store.appstore.base.baseview.ext.video.listener;

// All notifications are no-ops
public final class CallbackNotifier {

    public static void notifyStarted(PlaybackCallback callback) {
    }

    public static void notifyPaused(PlaybackCallback callback) {
    }

    public static void notifyResumed(PlaybackCallback callback) {
    }

    public static void notifyStopped(PlaybackCallback callback) {
    }

    public static void notifyCompleted(PlaybackCallback callback) {
    }

    public static void notifyBuffering(PlaybackCallback callback) {
    }

    public static void notifyError(PlaybackCallback callback, Throwable t) {
    }
}
