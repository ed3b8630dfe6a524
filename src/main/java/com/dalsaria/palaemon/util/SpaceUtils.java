package com.dalsaria.palaemon.util;

import com.dalsaria.gonzalez.delegate.ViewGonDelegate;

/**
 * Grid spaces given in design units, scaled to the screen.
 */
public final class SpaceUtils {
    public static int scaleHorizontal(int space) {
        return ViewGonDelegate.scaleX(space);
    }

    public static int scaleVertical(int space) {
        return ViewGonDelegate.scaleY(space);
    }
}
