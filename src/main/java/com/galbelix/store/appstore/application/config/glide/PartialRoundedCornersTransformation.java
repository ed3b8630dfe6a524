/*
 * Bitmap transformation that rounds only the chosen corners of an image and keeps the output the
 * same size as the input. It first draws the whole bitmap as a rounded rectangle, then redraws a
 * square of side radius from the source over each corner that should stay sharp. The requested
 * output size is ignored and no cropping or scaling is done.
 */
package com.galbelix.store.appstore.application.config.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.galbelix.store.appstore.util.ResourceUtils;

import java.security.MessageDigest;

public class PartialRoundedCornersTransformation extends BitmapTransformation {

    private float radius;
    private boolean roundTopLeft;
    private boolean roundTopRight;
    private boolean roundBottomLeft;
    private boolean roundBottomRight;

    /**
     * This constructor takes the radius as given, in pixels, and does not use the context; the
     * other constructor scales it.
     */
    public PartialRoundedCornersTransformation(Context context, int radius, boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {
        this.radius = radius;
        this.roundTopLeft = roundTopLeft;
        this.roundTopRight = roundTopRight;
        this.roundBottomLeft = roundBottomLeft;
        this.roundBottomRight = roundBottomRight;
    }

    public PartialRoundedCornersTransformation(int radius, boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {
        // The radius is passed through ResourceUtils.scaleWidth before use, unlike in the context
        // constructor.
        this.radius = ResourceUtils.scaleWidth(radius);
        this.roundTopLeft = roundTopLeft;
        this.roundTopRight = roundTopRight;
        this.roundBottomLeft = roundBottomLeft;
        this.roundBottomRight = roundBottomRight;
    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The outWidth and outHeight arguments are not used; the result keeps the dimensions of
        // toTransform.
        return roundCorners(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Reuses a pooled bitmap of the same size when one exists and otherwise allocates one;
        // ARGB_8888 keeps the alpha needed for transparent corners.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        // Pixels outside the rounded outline are not drawn, so the rounded corners stay empty in
        // the result.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // Paint square corners back over the corners that should stay sharp
        if (!roundTopLeft) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!roundTopRight) {
            // The shader maps the source one-to-one onto the canvas, so each square copies the
            // source's own corner pixels; with radius 20 on a 300-pixel-wide image the top-right
            // square spans x 280 to 300 and y 0 to 20.
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (!roundBottomLeft) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (!roundBottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }
        return result;
    }
}
