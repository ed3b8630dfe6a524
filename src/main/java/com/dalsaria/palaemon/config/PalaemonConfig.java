package com.dalsaria.palaemon.config;

/**
 * Global switches of the focus system. Nothing turns scale focus on, so the layouts create no
 * ScaleFocusDelegate.
 */
public final class PalaemonConfig {
    private static final PalaemonConfig INSTANCE = new PalaemonConfig();
    private boolean scaleFocusEnabled;

    public static PalaemonConfig getInstance() {
        return INSTANCE;
    }

    public boolean isScaleFocusEnabled() {
        return scaleFocusEnabled;
    }
}
