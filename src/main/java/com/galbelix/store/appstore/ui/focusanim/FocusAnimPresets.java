/*
 * Holds defaultPreset, a LazyValue whose supplier makes a FocusAnimConfig with shadow off, the
 * shared start delay and zoom mode 10. FocusableItemView takes the config through get() and sets
 * its scale before applying focus.
 */
package com.galbelix.store.appstore.ui.focusanim;

import com.dalsaria.leanback.component.widget.FocusHighlightHandler;
import com.dalsaria.xfunc.func.ValueSupplier;

public final class FocusAnimPresets {

    public static final com.dalsaria.xfunc.value.LazyValue<FocusAnimConfig> defaultPreset;

    static {
        ValueSupplier<FocusAnimConfig> NORMAL5 = () ->
                new FocusAnimConfig()
                        .setShadowEnabled(false)
                        .setAnimationEnabled(true)
                        .setStartDelay(FocusHighlightHandler.START_DELAY)
                        .setZoomMode(5);

        ValueSupplier<FocusAnimConfig> NORMAL10 = () ->
                new FocusAnimConfig()
                        .setShadowEnabled(false)
                        .setAnimationEnabled(true)
                        .setStartDelay(FocusHighlightHandler.START_DELAY)
                        .setZoomMode(10);

        // No scale is set here, so it stays 1 until a caller sets one.
        defaultPreset = new com.dalsaria.xfunc.value.LazyValue<>(() ->
                new FocusAnimConfig()
                        .setShadowEnabled(false)
                        .setStartDelay(FocusHighlightHandler.START_DELAY)
                        .setZoomMode(10));

    }

}
