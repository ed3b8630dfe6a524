/*
 * Builds a row holding a focus-blocking DBFrameLayout with two stacked buttons, next to a 3x3
 * DBVerticalRecyclerView. It then checks D-pad moves inside the grid, the grid's edge listener,
 * the hand-off to the container and a direction target set on the grid. Each test starts with
 * focus on the grid's first card. press() replays a key as a down and an up event, and idle() runs
 * the main looper's posted work, so delayed focus changes settle before each assertion.
 */
package com.dalsaria.palaemon.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * D-pad focus through a focus-block container and a grid, keys routed as the window does it:
 * pre-IME dispatch, dispatch, then a focus search from the focused view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1920dp-h1080dp-mdpi")
public class FocusNavigationTest {
    private Activity activity;
    private LinearLayout root;
    private DBFrameLayout block;
    private Button top, bottom;
    private DBVerticalRecyclerView grid;
    /**
     * Keys the grid's edge listener took, in order.
     */
    private final List<Integer> edgeKeys = new ArrayList<>();

    @Before
    public void setUp() {
        // Leaves touch mode, in which focus only goes to views that are focusable in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        block = new DBFrameLayout(activity, null);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.VERTICAL);
        top = new Button(activity);
        bottom = new Button(activity);
        buttons.addView(top, new LinearLayout.LayoutParams(200, 100));
        buttons.addView(bottom, new LinearLayout.LayoutParams(200, 100));
        block.addView(buttons);
        block.setBlockFocus(true);
        // 200 wide and MATCH_PARENT high, to the left of the grid.
        root.addView(block, new LinearLayout.LayoutParams(200, -1));
        grid = new DBVerticalRecyclerView(activity, null);
        grid.setNumColumns(3);
        grid.setAdapter(new Cards(9));
        // Consumes only DOWN: for any other key the && short-circuits, so that key is neither
        // recorded nor claimed.
        grid.setOnRecyclerViewPalaomenListener(keyCode -> keyCode == KeyEvent.KEYCODE_DPAD_DOWN && edgeKeys.add(keyCode));
        // 900 pixels wide with cards at least 300 wide gives three columns, so nine cards make
        // three rows.
        root.addView(grid, new LinearLayout.LayoutParams(900, 900));
        activity.setContentView(root);
        // Lets the layout pass run, so the grid has child views before one of them is focused.
        idle();
        grid.getChildAt(0).requestFocus();
        idle();
    }

    @Test
    public void focusMovesThroughGridAndBlockContainer() {
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, focusedPosition());
        // Right from 0 gave 1; in three columns two downs go 1 → 4 → 7.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(7, focusedPosition());

        // Last row: the key stays in the grid and goes to the listener.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(7, focusedPosition());
        assertEquals(List.of(KeyEvent.KEYCODE_DPAD_DOWN), edgeKeys);

        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(6, focusedPosition());
        // Leaving the grid: the blocked container takes the focus, hands it to a child and
        // blocks again.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(top.isFocused() || bottom.isFocused());
        assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, block.getDescendantFocusability());
        // Which button the container hands focus to is not asserted, so the next press targets
        // whichever button is not focused.
        View entered = root.findFocus();
        press(entered == top ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
        assertSame(entered == top ? bottom : top, root.findFocus());

        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Right from the container returns focus to some card of the grid.
        assertTrue(focusedPosition() >= 0);
    }

    @Test
    public void edgeKeyGoesToTheDirectionTarget() {
        // From card 0 in the top row, UP goes to the block and on to its top button instead of
        // reaching the listener.
        grid.setFocusUpView(block);
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertSame(top, root.findFocus());
        assertTrue(edgeKeys.isEmpty());
    }

    private int focusedPosition() {
        View focused = root.findFocus();
        // Returns -1 when focus is outside the grid or on a view that is not one of its direct
        // children.
        return focused != null && focused.getParent() == grid ? grid.getChildAdapterPosition(focused) : -1;
    }

    private void press(int keyCode) {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        if (!root.dispatchKeyEventPreIme(down) && !root.dispatchKeyEvent(down)) {
            // Any key other than up, down or left is searched as FOCUS_RIGHT.
            int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                    : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                    : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : View.FOCUS_RIGHT;
            View focused = root.findFocus();
            View next = focused == null ? null : focused.focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
        if (!root.dispatchKeyEventPreIme(up)) {
            root.dispatchKeyEvent(up);
        }
        idle();
    }

    private static void idle() {
        // Advances the main looper's clock by 600 ms and runs every task that falls due by then,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    private static class Cards extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        Cards(int count) {
            this.count = count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView card = new TextView(parent.getContext());
            card.setFocusable(true);
            // Minimum size 300 by 200, so three cards fill the 900-pixel row.
            card.setMinWidth(300);
            card.setMinHeight(200);
            // Anonymous subclass because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(card) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(position));
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
