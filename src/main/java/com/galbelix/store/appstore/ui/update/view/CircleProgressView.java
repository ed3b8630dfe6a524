/*
 * Draws a circular download-progress indicator whose look depends on the download status given to
 * updateProgress. Each onDraw first calls drawBackground, which paints a background bitmap over
 * the whole view and leaves the shared bounds rect as a centred square. onDraw then draws into
 * that square: a bitmap when paused, or a translucent arc over the part not yet downloaded
 * otherwise. In the waiting state it draws nothing and instead gives the view a rounded
 * translucent background drawable.
 */
package com.galbelix.store.appstore.ui.update.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.screen.DimensionScaler;
import com.galbelix.store.appstore.image.ImageLoader;

/**
 * 类描述：下载进度圆形视图
 */
public class CircleProgressView extends ASView {
    /**
     * Read together with max: the filled share of the circle is progress/max, and it changes only
     * through updateProgress.
     */
    int progress = 0;
    private int max = 100;
    /**
     * Chooses the onDraw branch: paused and waiting have their own cases, and idle or any other
     * status falls to the progress-arc default.
     */
    private DownloadStatus status = DownloadStatus.idle;

    /**
     * Scratch rect reused on every draw; drawBackground leaves it as the centred square, so it
     * must run before anything in onDraw draws into bounds.
     */
    RectF bounds = new RectF();
    Paint paint = new Paint();

    public CircleProgressView(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * Decodes the resource on every call; an OutOfMemoryError only skips the bitmap, and the
     * centred bounds are still computed afterwards.
     */
    private void drawBackground(Canvas canvas, int redid) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(getResources(), redid);
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }

        // First spans the whole view so the background bitmap is stretched to full size.
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = getWidth();
        bounds.bottom = getHeight();

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, bounds, null);
        }

        // Side of the centred square, scaled from 90; e.g. a 200-pixel-wide view with a 90-pixel
        // side gives left 55 and right 145 (integer division).
        int progressSize = DimensionScaler.scaleWidth(90);
        int progressSize2 = DimensionScaler.scaleWidth(90);
        bounds.left = (getWidth() - progressSize) / 2;
        bounds.top = (getHeight() - progressSize2) / 2;
        bounds.right = bounds.left + progressSize;
        bounds.bottom = bounds.top + progressSize2;
    }


    /**
     * Stores both values and posts an invalidate, so it may be called off the UI thread; the
     * redraw happens later in onDraw.
     */
    public void updateProgress(int progress, DownloadStatus status) {
        this.progress = progress;
        this.status = status;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap;
        // 画下载状态图片
        switch (status) {
            // Clears any rounded background left by the waiting state, then draws the bitmap into
            // the centred square set by drawBackground.
            case paused:
                setBackground(null);
                if (ImageLoader.isBlurEnabled()) {
                    drawBackground(canvas, R.drawable.update_downloading_bg);
                } else {
                    drawBackground(canvas, R.drawable.update_downloading_bg);
                }
                bitmap = null;
                try {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress_share);
                } catch (OutOfMemoryError e) {
                    bitmap = null;
                }
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, null, bounds, null);
                }
                break;
            // Nothing is drawn on the canvas here; corners are rounded by a scaled 16 only when
            // blur is enabled, otherwise the radius stays 0.
            case waiting:
                float radius = 0;
                if (ImageLoader.isBlurEnabled()) {
                    radius = ResourceUtils.scaleWidth(16);
                }
                setBackground(
                        DrawableUtils.createRoundedDrawable(getContext().getResources()
                                .getColor(R.color.translucent_black_60), radius));
                break;
            default:
                setBackground(null);
                if (ImageLoader.isBlurEnabled()) {
                    drawBackground(canvas, R.drawable.update_downloading_bg);
                } else {
                    drawBackground(canvas, R.drawable.update_downloading_bg);
                }
                // Guards the division below; the background is still drawn when max is 0.
                if (max == 0) {
                    break;
                }
                paint.setAntiAlias(true);
                paint.setColor(getContext().getResources().getColor(R.color.translucent_black_60));
                if (max > 0) {
                    // The negative sweep runs counter-clockwise from the top over the undownloaded
                    // part: progress 25 of 100 gives 90 − 360 = −270 degrees.
                    canvas.drawArc(bounds, -90, (progress * 360) / max - 360, true, paint);
                }
                break;
        }
    }


    /**
     * Only schedules a redraw; the focused flag is not stored or read by onDraw.
     */
    public void setFocus(boolean focused) {
        postInvalidate();
    }

    /**
     * Not followed by an invalidate, so the new max shows on the next redraw.
     */
    public void setMax(int max) {
        this.max = max;
    }
}
