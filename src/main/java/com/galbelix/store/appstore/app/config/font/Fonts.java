/*
 * Holds shared typefaces built from font files in the app's assets. Each LazyValue wraps a
 * supplier, so the asset is read when the supplier runs rather than in the static initializer.
 * Every supplier calls AppStoreApplication.getInstance(), so the application instance must exist
 * by then.
 */
package com.galbelix.store.appstore.app.config.font;

import android.graphics.Typeface;

import com.dalsaria.xfunc.func.ValueSupplier;
import com.dalsaria.xfunc.value.LazyValue;
import com.galbelix.store.appstore.AppStoreApplication;

public final class Fonts {
    public final static LazyValue<Typeface> ROBOTO_REGULAR = new LazyValue<>(() ->
            Typeface.createFromAsset(AppStoreApplication.getInstance().getAssets(), "font/Roboto-Regular.ttf"));
    public final static LazyValue<Typeface> ROBOTO_MEDIUM = new LazyValue<>(() ->
            Typeface.createFromAsset(AppStoreApplication.getInstance().getAssets(), "font/Roboto-Medium-12.ttf"));

    public final static LazyValue<Typeface> DIN_PRO_REGULAR;

    static {
        ValueSupplier robotoBold = () ->
                Typeface.createFromAsset(AppStoreApplication.getInstance().getAssets(), "font/Roboto-Bold.ttf");
        ValueSupplier dinProMedium = () ->
                Typeface.createFromAsset(AppStoreApplication.getInstance().getAssets(), "font/DINPro-Medium.otf");
        // A static final field assigned in a static block must be set exactly once before class
        // initialization finishes. This is its only assignment.
        DIN_PRO_REGULAR = new LazyValue<>(() ->
                Typeface.createFromAsset(AppStoreApplication.getInstance().getAssets(), "font/DINPro-Regular.otf"));
    }
}
