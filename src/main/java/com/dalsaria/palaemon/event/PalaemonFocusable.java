package com.dalsaria.palaemon.event;

import com.dalsaria.palaemon.model.FocusBgRes;

/**
 * A view that tells the focus system its focused background and its focused scale ratio.
 */
public interface PalaemonFocusable {
    FocusBgRes getOnFocusBgRes();

    float getOnFocusRatio();
}
