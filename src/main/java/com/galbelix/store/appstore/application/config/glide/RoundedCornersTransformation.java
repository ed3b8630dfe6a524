/*
 * Center-crops an image to the requested size through the parent, then clips the cropped bitmap to
 * a rectangle with all four corners rounded by a radius scaled with ResourceUtils.scaleWidth.
 */
package com.galbelix.store.appstore.application.config.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.galbelix.store.appstore.util.ResourceUtils;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends CenterCrop {

    private float radius;

    public RoundedCornersTransformation(int radius) {
        // The given radius is converted by scaleWidth once, here, and the scaled value is what
        // getRadius returns.
        this.radius = ResourceUtils.scaleWidth(radius);
    }


    public float getRadius() {
        return radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The crop runs first, so the corners are rounded on the final bitmap; rounding before
        // cropping would cut off the rounded edges.
        Bitmap transformedBitmap = super.transform(pool, toTransform, outWidth, outHeight);
        return roundCorners(pool, transformedBitmap);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }


    private Bitmap roundCorners(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The result has the same size as the cropped bitmap; ARGB_8888 keeps the transparent area
        // outside the curves.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        // The same radius is used on both axes, giving circular corners; a radius of half the
        // shorter side makes that side fully round.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

}
