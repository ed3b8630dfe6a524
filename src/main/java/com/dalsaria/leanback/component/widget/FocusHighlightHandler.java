package com.dalsaria.leanback.component.widget;

import android.view.View;

/**
 * Focus highlight of an item view: onItemFocused(view, hasFocus) shows or takes back the
 * highlight. START_DELAY is the start delay, in ms, that the focus presets ask for.
 */
public interface FocusHighlightHandler {
    Integer START_DELAY = 0;

    void onItemFocused(View view, boolean hasFocus);
}
