package com.galbelix.store.appstore.brower;

import android.hardware.input.InputManagerGlobal;
import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.shadows.ShadowUiAutomation;

/** The system's part for Instrumentation.sendPointerSync: the injected event reaches the top window. */
@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
public class ShadowInputInjection extends ShadowInputManagerGlobal {
    @Implementation
    protected boolean injectInputEvent(InputEvent event, int mode, int uid) {
        new Handler(Looper.getMainLooper()).post(() -> ShadowUiAutomation.injectInputEvent(event));
        return true;
    }
}
