/*
 * Checks that Gon views convert design-unit sizes, margins, padding and text size to pixels by the
 * ratio 1280/1920, both when the values are set before the view is attached and when they are set
 * after.
 */
package com.dalsaria.gonzalez;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonTextView;
import com.galbelix.store.appstore.screen.ScreenAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Sizes given in design units (1920x1080) reach the views scaled to a 1280x720 screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1280dp-h720dp-mdpi")
public class DesignUnitTest {

    @Test
    public void gonSizesScaleToTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Loads the window size before any Gon setter runs, since the conversions are computed
        // from it.
        ScreenAdapter.initScreenMetrics(activity.getWindowManager());
        FrameLayout parent = new FrameLayout(activity);

        // Set before the view has layout params: applied when it is added.
        GonFrameLayout frame = new GonFrameLayout(activity);
        frame.setGonSize(600, 300);
        frame.setGonMarginLeft(30);
        frame.setGonPadding(15);
        parent.addView(frame);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) frame.getLayoutParams();
        // 600 × 1280/1920 = 400, and 300 gives 200; at mdpi one dp is one pixel.
        assertEquals(400, params.width);
        assertEquals(200, params.height);
        assertEquals(20, params.leftMargin);
        // setGonPadding(15) sets every side to 10 pixels; only left and top are checked.
        assertEquals(10, frame.getPaddingLeft());
        assertEquals(10, frame.getPaddingTop());

        // Set after: applied at once; MATCH_PARENT/WRAP_CONTENT pass unscaled.
        GonTextView text = new GonTextView(activity, null);
        parent.addView(text);
        text.setGonSize(ViewGroup.LayoutParams.MATCH_PARENT, 90);
        text.setGonMarginTop(3);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, text.getLayoutParams().width);
        // 90 scales to 60, while getGonHeight still returns the 90 design units.
        assertEquals(60, text.getLayoutParams().height);
        assertEquals(2, ((ViewGroup.MarginLayoutParams) text.getLayoutParams()).topMargin);
        assertEquals(90, text.getGonHeight());

        text.setGonTextSize(30);
        // 30 design units become a text size of 20 pixels.
        assertEquals(20f, text.getTextSize(), 0.01f);
    }
}
