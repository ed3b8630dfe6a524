/*
 * Drives a BaseActivity subclass under Robolectric on a 1920x1080 mdpi screen and checks three
 * behaviours. A DisposableManager bound to the screen loses its subscriptions when the screen
 * finishes. The loading dialog shows and hides. The no-data panel takes focus, scales on a key
 * press, reports a refresh after release and can be hidden.
 */
package com.galbelix.store.appstore.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.base2.DisposableManager;
import com.galbelix.store.appstore.base.baseview.ext.NoDataView;
import com.galbelix.store.appstore.base.baseview.ext.NoDataViewTest;
import com.emotn.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class BaseActivityTest {

    /**
     * Minimal concrete screen: it inflates the splash layout, counts onRefresh calls in refreshes,
     * and serves key-mode resources so that the views it creates start out of touch mode.
     */
    public static class Screen extends BaseActivity {
        int refreshes;
        Resources tv;

        @Override
        public Resources getResources() {
            // Wraps the real resources on the first call and returns the same wrapper afterwards,
            // so super.getResources() is read only once.
            return tv != null ? tv : (tv = NoDataViewTest.tv(super.getResources()));
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash);
        }

        @Override
        public void onRefresh() {
            refreshes++;
        }
    }

    @Test
    public void boundPresenterIsDisposedWhenTheScreenFinishes() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        DisposableManager presenter = new DisposableManager();
        // A never-ending Observable keeps the subscription alive, so isDisposed can only turn true
        // if the manager disposes it.
        Disposable request = Observable.never().subscribe();
        presenter.addDisposable(request);
        // The subscription is added before binding; the assertion relies on finish reaching the
        // bound manager.
        presenter.bindView(screen);

        screen.finish();
        assertTrue(request.isDisposed());
    }

    @Test
    public void loadingDialogShowsAndHides() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.showLoadingMessage("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        screen.hideLoading();
        // Runs queued main-thread work before the check, so a hide done through the looper is
        // counted too.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noDataPanelRefreshesAndGoes() {
        // Out of touch mode, so the panel's button can hold focus as asserted below.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        AppStoreApplication.getInstance().animationLevel = 1;
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.showNoData(NoDataView.TIP_TYPE_NO_NET);
        // The button's parent is the container that receives the keys and is scaled.
        View refresh = (View) screen.findViewById(R.id.refresh_layout_button).getParent();
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertTrue(refresh.isFocused());

        // OK on the focused button (scaled to 1.08): pressed down to 95% of that, then the click 80 ms after release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second of idle the focus scale has settled at 1.08.
        assertEquals(1.08f, refresh.getScaleX(), 0.001f);
        refresh.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // While the key is held the scale is 1.08 × 0.95 = 1.026.
        assertEquals(1.08f * 0.95f, refresh.getScaleX(), 0.001f);
        refresh.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // The release alone does not call onRefresh yet.
        assertEquals(0, screen.refreshes);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // 100 ms of idle covers the 80 ms delay, so exactly one refresh is counted.
        assertEquals(1, screen.refreshes);

        screen.setNoDataVisible(false);
        // Hiding acts on the panel that holds the container, one level above it.
        assertEquals(View.GONE, ((View) refresh.getParent()).getVisibility());
    }
}
