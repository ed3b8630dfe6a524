/*
 * A single dialog used as a toast-style message at the bottom centre, closed by a timer.
 * getInstance builds it once with a non-focusable toast window. showDefault and showDuration call
 * showText, which cancels any pending dismissal, shows the dialog, sets the text and creates a new
 * Timer and task; they then schedule that task. When the timer fires, MyTimerTask posts the
 * dismissal through the message view.
 */
package com.galbelix.store.appstore.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Space;
import android.widget.TextView;

import com.emotn.browser.R;

import java.util.Timer;
import java.util.TimerTask;

public class CustomToast extends Dialog {

    private final int durationMs = 3000;//持续时间
    private ScaleAnimation scaleAnimation;//缩放动画
    private AlphaAnimation alphaAnimation;//透明度动画

    private TextView messageView;
    private Timer hint2DismissTimer;
    private TimerTask hint2DismissTask;

    /**
     * Created by the first getInstance call and kept for the life of the process, bound to that
     * first context.
     */
    private static CustomToast customToast = null;

    private CustomToast(Context context, int themeResId) {
        super(context, themeResId);
        initAnimations();
    }

    /**
     * Must run before each schedule call, because it creates the timer and task that call uses.
     * The previous timer is cancelled so an earlier message cannot close the new one early.
     */
    private void showText(String time) {
        if (hint2DismissTimer != null) {
            hint2DismissTimer.cancel();
        }
        if (hint2DismissTask != null) {
            hint2DismissTask.cancel();
        }

        hint2DismissTimer = null;
        hint2DismissTask = null;

        if (!isShowing()) {
            // On the first show, the dialog's onCreate runs and sets messageView, so the text set
            // just after this reaches the view.
            show();
        }
        if (messageView != null) {
            messageView.setText(time);
        }
        hint2DismissTimer = new Timer();
        hint2DismissTask = new MyTimerTask();
    }

    public static CustomToast getInstance(Context context) {
        if (customToast == null) {
            customToast = new CustomToast(context, R.style.DialogStyle);
            Window window = customToast.getWindow();
            // Not focusable, so key events stay with the window underneath.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            customToast.setCanceledOnTouchOutside(true);
            window.setType(WindowManager.LayoutParams.TYPE_TOAST);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        return customToast;

    }

    private void hideToast() {
        dismiss();
    }

    private void initAnimations() {
        scaleAnimation = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        alphaAnimation = new AlphaAnimation(0, 1f);
        scaleAnimation.setDuration(200);
        alphaAnimation.setDuration(200);
    }

    public void showDefault(String data) {
        showText(data);
        hint2DismissTimer.schedule(hint2DismissTask, (long) durationMs);
    }

    /**
     * time is in milliseconds, as Timer.schedule expects.
     */
    public void showDuration(String data, long time) {
        showText(data);
        hint2DismissTimer.schedule(hint2DismissTask, time);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_custom_toast);
        messageView = (TextView) findViewById(R.id.tv_custom_toast_message);
        Space messageSpace = (Space) findViewById(R.id.view_custom_toast_space);
        ViewGroup.LayoutParams layoutParams = messageSpace.getLayoutParams();
        layoutParams.height = ResourceUtils.scaleHeight(60);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (messageView != null) {
            messageView.startAnimation(alphaAnimation);
        }
    }

    /**
     * Runs on the Timer thread, so the dismissal is posted to the view's thread. If the view was
     * never created, nothing is dismissed.
     */
    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            if (messageView != null) {
                messageView.post(new Runnable() {
                    @Override
                    public void run() {
                        hideToast();
                    }
                });
            }
        }
    }
}
