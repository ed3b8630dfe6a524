/*
 * Image view that shows a thumbnail produced by ThumbnailImageWorker. loadThumbnail records the
 * source type and queues a request; the worker later calls setThumbnail from a pool thread, and
 * onDraw paints the stored bitmap over the view, narrowing the area for APK icons.
 */
package com.galbelix.store.appstore.ui.remote.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.screen.DimensionScaler;

public class UploadFileIconTile extends ASImageView {

    private Bitmap bitmap;
    private ThumbnailImageWorker.ImageType imageType;

    /**
     * Set during each draw to whether a thumbnail was painted in that frame.
     */
    public boolean isBitmapDrawn = false;

    public UploadFileIconTile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThumbnail(Bitmap bm) {
        bitmap = bm;
        // Uses postInvalidate, not invalidate, because the worker calls this off the UI thread.
        postInvalidate();
    }

    /**
     * A null path queues nothing and leaves any earlier bitmap in place. The type is stored even
     * then, and it decides how onDraw lays out the bitmap.
     */
    public void loadThumbnail(String path, ThumbnailImageWorker.ImageType type) {
        imageType = type;
        if (path != null) {
            ThumbnailImageWorker.getInstance().submitThumbnailTask(imageType, path, this);
        }
    }

    private Rect bounds = new Rect();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int dw = super.getWidth();
        int dh = super.getHeight();
        bounds.left = 0;
        bounds.right = dw;
        bounds.top = 0;
        bounds.bottom = dh;

        isBitmapDrawn = false;

        if (bitmap != null) {
            if (imageType == ThumbnailImageWorker.ImageType.local_apk) {
                // APK icons go into a full-height band starting at scaleWidth(68) and
                // scaleWidth(176) wide; other types stretch over the whole view.
                bounds.left = DimensionScaler.scaleWidth(68);
                bounds.right = bounds.left + DimensionScaler.scaleWidth(176);
                bounds.top = 0;
                bounds.bottom = dh;
                canvas.drawBitmap(bitmap, null, bounds, null);
                isBitmapDrawn = true;
                setImageDrawable(null);
            } else {
                canvas.drawBitmap(bitmap, null, bounds, null);
                isBitmapDrawn = true;
                setImageDrawable(null);
            }
        }
    }
}
