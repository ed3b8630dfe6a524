/*
 * Base for tests that run the whole program through the Host. The ApiStub server starts once per
 * class, and its base URL is kept for building expected links. Each test launches the program with
 * host output collected in log, waits for the update offer and puts it away with BACK. Subclasses
 * then drive the program with steps, whose lines go to host.step, and with press, which finds
 * shown text under a root view, focuses it and presses OK. They read results back with text on the
 * top activity.
 */
package com.galbelix.store.appstore.ui.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.emotn.apistub.ApiStub;
import com.galbelix.store.appstore.run.Host;
import com.galbelix.store.appstore.ui.home.appupdate.AppUpdateDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * The program as the start command runs it: the launcher, then the browser start screen once its
 * self-update offer is put away. Steps are the start command's steps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class UserCase {
    /**
     * The base URL returned by ApiStub.start, kept static so subclass tests can build expected
     * URLs from it.
     */
    protected static String base;
    /**
     * Collects the host's output, so tests can search it for reported lines such as installs.
     */
    protected final ByteArrayOutputStream log = new ByteArrayOutputStream();
    protected Host host;

    @BeforeClass
    public static void startApiStub() throws Exception {
        base = ApiStub.start();
    }

    @Before
    public void launch() throws Exception {
        host = new Host(new PrintStream(log, true));
        host.launch();
        putAwayUpdateOffer();
    }

    protected void putAwayUpdateOffer() throws Exception {
        // Polls up to 100 times with host.run(100) between checks, then sends BACK whether or not
        // the dialog ever showed.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof AppUpdateDialog
                && ShadowDialog.getLatestDialog().isShowing()); i++) host.run(100);
        steps("key BACK");
    }

    protected void steps(String... lines) throws Exception {
        for (String line : lines) host.step(line);
    }

    protected void press(String text) throws Exception {
        // Searches from the top activity's decor view only, so dialogs in other windows are out of
        // reach of this overload.
        press(host.top().getWindow().getDecorView(), text);
    }

    /** Moves the focus to the shown view with that text (or its focusable parent) and presses OK. */
    protected void press(View root, String text) throws Exception {
        // find returns null when no shown view has the text, so the loop below then throws.
        // Climbing to the nearest focusable ancestor means the focused view may be the row that
        // holds the text rather than the text itself.
        View v = find(root, text);
        while (!v.isFocusable()) v = (View) v.getParent();
        v.requestFocus();
        steps("key DPAD_CENTER", "wait 300");
    }

    protected String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    protected static View find(View v, String text) {
        // Searches depth-first and returns the first match in child order. contentEquals compares
        // the whole text exactly, and isShown rules out views hidden by themselves or by any
        // ancestor.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
