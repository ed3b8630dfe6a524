/*
 * Lazily built singleton that measures the screen once and writes derived sizes into the shared
 * DisplayConfig instance. getBounds copies the stored size and sets the bounds 2 px smaller in
 * each dimension, and applyMargin sets a 16 dp margin converted to pixels.
 */
package com.galbelix.store.appstore.brower;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.blankj.utilcode.util.Utils;

public class ScreenMetrics {


    private int sizeState = -2;


    private int dp16Px = 0;

    private static ScreenMetrics instance;

    private int[] screenSize = new int[2];

    DisplayConfig bounds = DisplayConfig.getInstance();

    private ScreenMetrics(){
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) Utils.getApp()
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getMetrics(dm);
        // e.g. a 1280 px wide screen below xhdpi stores a height of 1280*9/16 = 720, whatever the
        // real height is.
        screenSize[0] = dm.widthPixels;
        // below xhdpi the height is derived from the width as 16:9
        screenSize[1] = dm.densityDpi >= DisplayMetrics.DENSITY_XHIGH?dm.heightPixels:screenSize[0]*9/16;
    }

    /**
     * Built on first call; later calls reuse the size measured then, so later display changes are
     * not reflected.
     */
    public static ScreenMetrics getInstance(){
        if(instance==null){
             instance = new ScreenMetrics();
        }
        return instance;
    }

    public float getDensity(){
        DisplayMetrics dm = Utils.getApp().getResources().getDisplayMetrics();
        float density = dm.density;
        return density;
    }

    public int getSizeState() {
        return sizeState;
    }

    public int computeDp16Px(){
        // Converts 16 dp to pixels and truncates; e.g. density 2.0 gives 32, and 1.5 gives 24.
        dp16Px = (int) (getDensity() * 16);
        return dp16Px;
    }
    public void copyScreenSize(int[] target){
        target[0] = screenSize[0];
        target[1] = screenSize[1];
    }

    public DisplayConfig getBounds() {
        int[] orig = new int[2];
        copyScreenSize(orig);
        // e.g. 1920x1080 becomes 1918x1078; the same DisplayConfig object is updated and returned
        // on each call.
        bounds.setWidth( orig[0] - 2 * 1);
        bounds.setHeight( orig[1] - 2 * 1);
        return bounds;
    }

    public void applyMargin(){
        bounds.setMargin(computeDp16Px());
    }

}
