/*
 * Image view that draws its drawable across only a left part of its width, acting as a progress
 * bar. setProgress sets a new target, and a handler loop moves the drawn width towards that target
 * in steps of one tenth of the change, redrawing on each step.
 */
package com.galbelix.store.appstore.brower.suggest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.galbelix.store.appstore.base.baseview.ASImageView;

public class PageProgressView extends ASImageView {

    /**
     * The drawn area: its right edge is the width times progress divided by 10000.
     */
    private Rect progressRect;
    private int maxProgress;
    private int progress;
    private int progressStep;
    private Handler progressHandler;

    public PageProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDelegate();
    }

    private void initDelegate() {
        progressRect = new Rect(0, 0, 0, 0);
        progress = 0;
        maxProgress = 0;

        // Steps the drawn progress towards maxProgress every 40 ms; progress is in units of 1/10000
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only its own step message is handled.
                if (msg.what == 42) {
                    // Math.min stops progress exactly at the target. For example, going from 2000
                    // to 5000 the step is 300, and ten ticks reach 5000.
                    progress = Math.min(maxProgress, progress + progressStep);
                    progressRect.right = getWidth() * progress /
                            10000;
                    invalidate();
                    if (progress < maxProgress) {
                        sendMessageDelayed(progressHandler.obtainMessage(42), 40);
                    }
                }
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // ImageView's normal drawing is replaced: the drawable is stretched into progressRect. A
        // drawable has to be set before the view is drawn.
        Drawable drawable = getDrawable();
        drawable.setBounds(progressRect);
        drawable.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        progressRect.left = 0;
        // Recomputed for the new size, so the drawn part keeps the same fraction of the width.
        progressRect.right = (r - l) * progress / 10000;
        progressRect.top = 0;
        progressRect.bottom = b - t;
    }

    public void setProgress(int progress) {
        // The animation starts from the previous target, not from the value currently drawn.
        this.progress = this.maxProgress;
        this.maxProgress = progress;
        // A lower target is reached on the first tick. Going from 5000 to 2000, the step is -300
        // and Math.min picks 2000.
        this.progressStep = (maxProgress - this.progress) / 10;
        // Pending steps are removed so that only one loop runs at a time.
        progressHandler.removeMessages(42);
        progressHandler.sendEmptyMessage(42);
    }
}
