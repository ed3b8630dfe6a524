/*
 * Direction targets are written straight onto the view's nextFocus ids, and a target view with no
 * id is first given a generated one. The background and ratio are only stored here for other code
 * to read. Both key-related setters install the same onKey handler, which throttles key downs and
 * then forwards them to the key listener.
 */
package com.dalsaria.palaemon.delegate;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.palaemon.event.FocusChangeListener;
import com.dalsaria.palaemon.event.PalaemonKeyListener;
import com.dalsaria.palaemon.model.FocusBgRes;

/**
 * Focus settings of one view: the view that D-pad focus goes to in each direction, the focused
 * background and scale ratio, a focus listener, and a key listener that sees key downs at most
 * once per interactKeyDuration ms (0: every one).
 */
public class FocusDelegate {
    private final View view;
    private FocusBgRes onFocusBgRes;
    private float onFocusRatio = 1f;
    private PalaemonKeyListener keyListener;
    private int interactKeyDuration;
    /**
     * Uptime of the last key down that was let through; it starts at 0.
     */
    private long lastKeyTime;

    public FocusDelegate(View view) {
        this.view = view;
    }

    /**
     * The direction targets come from the view's own android:nextFocus* attributes.
     */
    public void initAttributes(Context context, AttributeSet attrs) {
    }

    /**
     * A target with no id gets a generated one so the nextFocus id can refer to it; an existing id
     * is kept.
     */
    private static int idOf(View target) {
        if (target.getId() == View.NO_ID) {
            target.setId(View.generateViewId());
        }
        return target.getId();
    }

    public void setFocusUpId(int id) {
        view.setNextFocusUpId(id);
    }

    public void setFocusDownId(int id) {
        view.setNextFocusDownId(id);
    }

    public void setFocusLeftId(int id) {
        view.setNextFocusLeftId(id);
    }

    public void setFocusRightId(int id) {
        view.setNextFocusRightId(id);
    }

    public void setFocusUpView(View target) {
        setFocusUpId(idOf(target));
    }

    public void setFocusDownView(View target) {
        setFocusDownId(idOf(target));
    }

    public void setFocusLeftView(View target) {
        setFocusLeftId(idOf(target));
    }

    public void setFocusRightView(View target) {
        setFocusRightId(idOf(target));
    }

    public FocusBgRes getOnFocusBgRes() {
        return onFocusBgRes;
    }

    public void setOnFocusBgRes(FocusBgRes onFocusBgRes) {
        this.onFocusBgRes = onFocusBgRes;
    }

    public float getOnFocusRatio() {
        return onFocusRatio;
    }

    public void setOnFocusRatio(float onFocusRatio) {
        this.onFocusRatio = onFocusRatio;
    }

    public void setOnPalaemonFocusListener(FocusChangeListener listener) {
        // Replaces any focus listener on the view, and null clears it; the method reference adapts
        // FocusChangeListener to View.OnFocusChangeListener.
        view.setOnFocusChangeListener(listener == null ? null : listener::onFocusChange);
    }

    public void setOnPalaemonKeyListener(PalaemonKeyListener listener) {
        keyListener = listener;
        // After this, the view's key listener is always onKey, so throttling also applies when the
        // given listener is null.
        view.setOnKeyListener(this::onKey);
    }

    public void setInteractKeyDuration(int interactKeyDuration) {
        this.interactKeyDuration = interactKeyDuration;
        // Installs the same handler, so the order of the two key setters does not matter.
        view.setOnKeyListener(this::onKey);
    }

    private boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key downs are throttled, which includes the repeats of a held key, while key ups
        // always reach the listener. For example, with a duration of 300 and downs at 1000, 1200
        // and 1400, the keys at 1000 and 1400 pass and the one at 1200 is swallowed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && interactKeyDuration > 0) {
            long now = SystemClock.uptimeMillis();
            if (now - lastKeyTime < interactKeyDuration) {
                // Returning true marks the swallowed key as consumed, so the view's default key
                // handling does not run for it.
                return true;
            }
            // The interval is measured from the last key let through, not from the last key
            // swallowed.
            lastKeyTime = now;
        }
        // With no listener the event is not consumed, so default handling runs.
        return keyListener != null && keyListener.onKey(v, keyCode, event);
    }
}
