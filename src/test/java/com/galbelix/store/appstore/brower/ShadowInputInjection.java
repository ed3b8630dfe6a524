/*
 * Replaces input injection under Robolectric: every injected event is posted to the main looper
 * and handed to ShadowUiAutomation, which delivers it to the top window, and non-hover motion
 * events are printed.
 */
package com.galbelix.store.appstore.brower;

import android.hardware.input.InputManagerGlobal;
import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;
import android.view.MotionEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.shadows.ShadowUiAutomation;

/** The system's part for Instrumentation.sendPointerSync: the injected event reaches the top window (a touch is printed). */
@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
public class ShadowInputInjection extends ShadowInputManagerGlobal {
    @Implementation
    protected boolean injectInputEvent(InputEvent event, int mode, int uid) {
        // Hovers are left out of the printout only; they are still delivered below.
        if (event instanceof MotionEvent && ((MotionEvent) event).getAction() != MotionEvent.ACTION_HOVER_MOVE) {
            MotionEvent touch = (MotionEvent) event;
            System.out.println("  touch " + MotionEvent.actionToString(touch.getAction()) + " at " + touch.getX() + "," + touch.getY());
        }
        // Posting makes delivery asynchronous, so callers have to wait for the events.
        new Handler(Looper.getMainLooper()).post(() -> ShadowUiAutomation.injectInputEvent(event));
        // Reports success to the caller in every case.
        return true;
    }
}
