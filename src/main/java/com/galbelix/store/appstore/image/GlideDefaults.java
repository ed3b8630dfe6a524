/*
 * Shared Glide settings: a cache transformation, corner transformations of radius 16 and 8 plus a
 * partial one of 15, and the corner radius that ImageLoader uses.
 */
package com.galbelix.store.appstore.image;

import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.application.config.glide.PartialRoundedCornersTransformation;
import com.galbelix.store.appstore.application.config.glide.RoundedCornersTransformation;
import com.galbelix.store.appstore.util.ResourceUtils;

public class GlideDefaults {

    /**
     * Built when the class loads, from the application instance, which must already exist by then.
     */
    public static final ImageCache cache = new ImageCache(AppStoreApplication.getInstance());
    public static final RoundedCornersTransformation options16 = new RoundedCornersTransformation(16);
    public static final RoundedCornersTransformation options8 = new RoundedCornersTransformation(8);

    public static final PartialRoundedCornersTransformation blurTransform;

    static {
        new PartialRoundedCornersTransformation(15, true, false, true, false);
        blurTransform = new PartialRoundedCornersTransformation(15, true, true, false, false);
    }

    /**
     * Returns 0 when the animation level is 0, so corners stay square; otherwise returns 15 scaled
     * by ResourceUtils.scaleWidth.
     */
    public static int getBlurRadius() {
        int animationLevel = AppStoreApplication.getInstance().animationLevel;
        if (animationLevel == 0) {
            return 0;
        }
        return ResourceUtils.scaleWidth(15);
    }
}
