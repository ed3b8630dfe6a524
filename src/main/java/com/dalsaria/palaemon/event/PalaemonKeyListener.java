package com.dalsaria.palaemon.event;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key callback that the layouts hand to FocusDelegate through setOnPalaemonKeyListener.
 */
public interface PalaemonKeyListener {
    public boolean onKey(View v, int keyCode, KeyEvent event);
}
