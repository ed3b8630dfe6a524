/*
 * Draws a download indicator in two modes. For a paused status, a pause bitmap chosen by focus
 * fills the view. For any other status, it draws a ring plus a pie wedge filled clockwise from the
 * top in proportion to progress / max. updateProgress and setFocus store their values and request
 * a redraw; setMax only stores.
 */
package com.galbelix.store.appstore.ui.detail.view;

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

public class AppDetailCircleProgressView extends ASView {
    RectF arcRect = new RectF();
    Paint paint = new Paint();
    private int ringColor;// 圆环的颜色
    /**
     * Uses the same units as max; with the default max of 100, progress 25 fills a quarter turn.
     */
    private float progress = 0;// 当前进度
    private int max = 100;
    private boolean focused;// 是否拥有焦点
    private DownloadStatus status = DownloadStatus.idle;


    public AppDetailCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateProgress(float progress, DownloadStatus status) {

        String sss = " progress = " + progress + " status = " + status;

        this.progress = progress;
        this.status = status;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring and wedge color is chosen again on every draw from the focus flag.
        if (focused) {
            this.ringColor = ResourceUtils.getColor2(getContext(), R.color.dialog_bg_color);
        } else {
            this.ringColor = ResourceUtils.getColor2(getContext(), R.color.color_EEEEEE);
        }
        switch (status) {
            case paused:
                arcRect.left = 0;
                arcRect.top = 0;
                arcRect.right = getWidth();
                arcRect.bottom = getHeight();
                Bitmap bitmap = null;
                // The pause bitmap is decoded on each draw; an OutOfMemoryError leaves it null,
                // and this step then draws nothing.
                try {
                    if (focused) {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_detail_pause_focus);
                    } else {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_detail_pause_no_focus);
                    }
                } catch (OutOfMemoryError e) {
                }
                if (bitmap != null) {
                    // A null source rectangle scales the whole bitmap into arcRect, which here
                    // covers the full view.
                    canvas.drawBitmap(bitmap, null, arcRect, null);
                }
                break;
            default:
                //画外边背景
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);
                paint.setColor(ringColor);
                // The stroke is centered on the circle path, so a radius of half the width minus
                // scaled 2 keeps the scaled 4-wide ring inside the view.
                paint.setStrokeWidth(ResourceUtils.scaleWidth(4));// 设置灰色圆环的大小
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - ResourceUtils.scaleWidth(2), paint);

                //画内容
                arcRect.left = ResourceUtils.scaleWidth(2);
                // The wedge's rectangle is inset by the same scaled 2 on every side.
                arcRect.top = ResourceUtils.scaleWidth(2);
                arcRect.right = getWidth() - ResourceUtils.scaleWidth(2);
                arcRect.bottom = getHeight() - ResourceUtils.scaleWidth(2);
                // max != 0 rules out division by zero, and max > 0 also skips negative values. The
                // sweep is 360 * progress / max degrees starting at -90, so 50 of 100 gives 180.
                // useCenter true makes the arc a pie slice.
                if (max != 0) {
                    paint.setAntiAlias(true);    // 消除锯齿
                    paint.setColor(ringColor);
                    paint.setStyle(Paint.Style.FILL);    // 设置实心

                    paint.setStrokeWidth(0);
                    if (max > 0) {
                        // 根据进度画圆弧
                        canvas.drawArc(arcRect, -90, 360 * progress / max, true, paint);
                    }
                }
                break;
        }
    }

    public void setFocus(boolean focused) {
        this.focused = focused;
        postInvalidate();
    }

    public void setMax(int max) {
        this.max = max;
    }
}
