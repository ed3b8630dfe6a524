package com.galbelix.store.appstore.brower;

/**
 * The pointer's bounds: the largest x and y it may reach, and the margin it keeps from the edges.
 */
public class DisplayConfig {

    private static DisplayConfig instance;

    private int width;
    private int height;
    private int margin;

    public static DisplayConfig getInstance() {
        if (instance == null) {
            instance = new DisplayConfig();
        }
        return instance;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }
}
