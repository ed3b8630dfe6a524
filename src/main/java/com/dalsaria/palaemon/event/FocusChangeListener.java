package com.dalsaria.palaemon.event;

import android.view.View;

/**
 * Focus callback that the views hand to their FocusDelegate through setOnPalaemonFocusListener.
 */
public interface FocusChangeListener {
    void onFocusChange(View view, boolean hasFocus);
}
