package com.dalsaria.leanback.component.widget;

import android.view.View;

/**
 * Focus highlight of an item view: a(view, hasFocus) shows or takes back the highlight. b is the
 * start delay, in ms, that the focus presets ask for.
 */
public interface a_2 {
    Integer b = 0;

    void a(View view, boolean hasFocus);
}
