package com.galbelix.store.appstore.limit;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.emotn.apistub.ApiStub;
import com.galbelix.store.appstore.brower.suggest.SuggestActivity;
import com.galbelix.store.appstore.ui.setting.UserCase;
import com.galbelix.store.provider.device.crypto.DeviceInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LimitActivityTest extends UserCase {

    @Test
    public void limitedDeviceGetsTheLimitScreenThatRetryAndExitLeave() throws Exception {
        // setLimited is keyed by this id, so the limit applies to the device the program reports.
        String device = DeviceInfo.getInstance().getDeviceId();
        try {
            ApiStub.setLimited(device, true);
            // Even after BACK, LimitActivity is expected to stay on top of the stack.
            steps("click setting_icon_layout", "wait 1000", "key BACK");
            assertTrue(host.top() instanceof LimitActivity);
            // Cleared before DPAD_CENTER presses the first button (retry, per the test's name), so
            // the retry leads on to SuggestActivity and not back to the limit screen.
            ApiStub.setLimited(device, false);
            steps("key DPAD_CENTER", "wait 1000");
            putAwayUpdateOffer();
            assertTrue(host.top() instanceof SuggestActivity);
            ApiStub.setLimited(device, true);
            // DPAD_RIGHT moves focus from the first button to the second, and DPAD_CENTER presses
            // it; a null top means the host's stack is empty.
            steps("click setting_icon_layout", "wait 1000", "key DPAD_RIGHT", "key DPAD_CENTER", "wait 300");
            assertNull(host.top());
        } finally {
            ApiStub.setLimited(device, false);
        }
    }

    @Test
    public void retryWithNoLauncherEntryClosesTheScreens() throws Exception {
        String device = DeviceInfo.getInstance().getDeviceId();
        try {
            ApiStub.setLimited(device, true);
            steps("click setting_icon_layout", "wait 1000");
            assertTrue(host.top() instanceof LimitActivity);
            PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
            // The launch intent is read before the filter is cleared, while it still resolves;
            // afterwards that activity has no launcher filter, so the retry finds no launcher
            // entry to open.
            shadowOf(packages).clearIntentFilterForActivity(packages.getLaunchIntentForPackage("com.emotn.browser").getComponent());
            steps("key DPAD_CENTER", "wait 1500");
            assertNull(host.top());
        } finally {
            ApiStub.setLimited(device, false);
        }
    }
}
