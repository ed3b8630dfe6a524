package com.dalsaria.gonzalez.delegate;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.galbelix.store.appstore.screen.ScreenAdapter;

/**
 * ViewGonDelegate for text views: adds the text size and the max width/height in design units.
 */
public class TextGonDelegate extends ViewGonDelegate {

    public TextGonDelegate(TextView view) {
        super(view);
    }

    public void setGonTextSize(int size) {
        ScreenAdapter.setAdaptedTextSize(view, size);
    }

    public void setGonMaxWidth(int size) {
        ((TextView) view).setMaxWidth(scaleX(size));
    }

    public void setGonMaxHeight(int size) {
        ((TextView) view).setMaxHeight(scaleY(size));
    }

    /**
     * A GradientDrawable also gets the given size and corner radius, scaled.
     */
    public void setGonBackground(Drawable background, int bgWidth, int bgHeight, int radius) {
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setSize(scaleX(bgWidth), scaleY(bgHeight));
            ((GradientDrawable) background).setCornerRadius(scaleX(radius));
        }
        view.setBackground(background);
    }
}
