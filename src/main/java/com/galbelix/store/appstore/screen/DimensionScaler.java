package com.galbelix.store.appstore.screen;

public class DimensionScaler {

    /**
     * Scale by the screen height
     *
     * @param x in pixel
     * @return value in pixel
     */
    public static int scaleWidth(int x) {
        return ScreenAdapter.adaptHeight(x);
    }

    /**
     * Scale by the screen width
     *
     * @param y in pixel
     * @return value in pixel
     */
    public static int scaleHeight(int y) {
        return ScreenAdapter.adaptWidth(y);
    }

    /**
     * scaleWidth and scaleVertical both call adaptHeight, so the same input always gives the same
     * result.
     */
    public static int scaleVertical(int n) {
        return ScreenAdapter.adaptHeight(n);
    }
}
