/*
 * Turns D-pad keys into a simulated mouse. Arrow keys move the pointer view in 8- or 12-pixel
 * steps that lengthen while a key is held, and enter or centre injects a tap or a long press at
 * the pointer through Instrumentation on a worker thread. Every arrow event also injects a hover
 * and shows the focus frame only on the right or bottom limit. setupAnimation must run before
 * handleKeyEvent, because it sets the margin, bounds and press animation. A Timer hides the
 * pointer after 10 s without keys.
 */
package com.galbelix.store.appstore.brower;

import android.app.Instrumentation;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.emotn.browser.R;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class MouseController{
    private View mouseView;
    private View focusView;
    private ViewGroup container;

    Animation mouseAnimation;

    /**
     * Pixel budget for one key-down, of which the move makes moveDistance / 8 steps. It starts at
     * the margin, grows through accelerate and drops back to the margin on key-up.
     */
    private int moveDistance;

    private int savedOffset;
    private Timer idleTimer;
    private TimerTask idleCheckTask;
    private DisplayConfig bounds;
    private long lastActivityTime;
    private ImageView dragImage;
    /**
     * True from showDragImage until the press animation ends. While it is set, handleKeyEvent only
     * counts presses and fires clicks.
     */
    private boolean dragging = false;
    private boolean hideAfterAnim = false;

    /**
     * Adds 8 per key-down while moveDistance is below factor times density, with factor chosen by
     * the screen size state: 8, 16, 32, or 24 for any other state. With factor 16 and density 2
     * the cap is 32, so from 16 the vertical moves are 16, 24, 32, 32 pixels. The last add can
     * pass the cap by up to 7.
     */
    private void accelerate() {
        int factor = 0;
        switch (ScreenMetrics.getInstance().getSizeState()) {
            case -1:
                factor = 8;
                break;
            case 0:
                factor = 16;
                break;
            case 1:
                factor = 32;
                break;
            default:
                factor = 24;
        }
        if (moveDistance < factor * ScreenMetrics.getInstance().getDensity()) {
            moveDistance += 8;
        }
    }

    /**
     * Accepts a value only if it lies strictly inside the screen and still fits once the margin is
     * added. On a 1920-wide screen with margin 16, a right move at x 1900 passes 1916, and 1916 +
     * 16 = 1932 fails, so the pointer is pinned at the right limit.
     */
    private boolean canMove(float endValue, boolean isX) {
        int[] screenSize = new int[2];
        ScreenMetrics.getInstance().copyScreenSize(screenSize);
        if (isX) {
            if (DisplayConfig.getInstance().getMargin() + endValue <= screenSize[0]
                    && DisplayConfig.getInstance().getMargin() + endValue >= 0
                    && endValue > 0
                    && endValue < screenSize[0]
            )
                return true;
        } else {
            if (DisplayConfig.getInstance().getMargin() + endValue <= screenSize[1]
                    && DisplayConfig.getInstance().getMargin() + endValue > 0
                    && endValue > 0
                    && endValue < screenSize[1]
            )
                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * Counts enter and centre key-downs since the last click, including auto-repeats while the key
     * is held. sendClick uses the count to choose between a tap and a long press.
     */
    private int pressCount = 0;

    public MouseController(ViewGroup container,View mouseView,View focusView) {
        this.mouseView = mouseView;
        this.focusView = focusView;
        this.container = container;
    }

    private void incrementPressCount() {
        pressCount += 1;
    }

    private void resetDistance() {
        moveDistance = DisplayConfig.getInstance().getMargin();
    }

    /**
     * Created on the thread that builds the controller, which is the activity's main thread in
     * onCreate, so Timer callbacks can post view changes back to it.
     */
    Handler handler = new Handler();

    /**
     * Runs on the Timer thread. After more than 10 000 ms without a handled key, it posts the hide
     * to the handler, because views may only be changed on the UI thread.
     */
    public void hideIfIdle() {
        if (System.currentTimeMillis() - lastActivityTime > 10000) {
            if (mouseView != null && mouseView.getVisibility() == View.VISIBLE) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setMouseVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Reads and resets pressCount, then injects on a new thread because
     * Instrumentation.sendPointerSync may not be called from the main thread. More than 3
     * key-downs sends DOWN, waits the long-press timeout plus the tap timeout, then sends UP,
     * which gives a long press. 3 or fewer sends DOWN and UP at once, which gives a tap. Failures
     * are only printed.
     */
    public void sendClick() {
        final int count = pressCount;
        pressCount = 0;
        new Thread(
                new Runnable(){
            @Override
            public void run() {
                try {
                    long downTime = SystemClock.uptimeMillis();
                    if (count > 3) {
                        new Instrumentation().sendPointerSync(MotionEvent.obtain(downTime, downTime + count, MotionEvent.ACTION_DOWN, mouseView.getX(), mouseView.getY(), 0));
                        SystemClock.sleep(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout());
                        new Instrumentation().sendPointerSync(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, mouseView.getX(), mouseView.getY(), 0));
                    } else {
                        new Instrumentation().sendPointerSync(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, mouseView.getX(), mouseView.getY(), 0));
                        new Instrumentation().sendPointerSync(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_UP, mouseView.getX(), mouseView.getY(), 0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
    }).start();

    }

    /**
     * During a press animation, only enter and centre are counted; other keys are dropped and do
     * not refresh the idle time. Otherwise, any key except enter and centre reveals a hidden
     * pointer, and arrows move it. Enter and centre count on key-down. On key-up they either only
     * reveal a hidden pointer, or click and play the press animation.
     */
    public void handleKeyEvent(KeyEvent event) {
        Objects.requireNonNull(mouseView, "you havn't set the controllerView");
        if (dragging) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    sendClick();
                } else {
                    incrementPressCount();
                }
            }
            return;
        }

        setLastActivityTime(System.currentTimeMillis());
        int keyCode = event.getKeyCode();
        if (mouseView.getVisibility() == View.INVISIBLE && keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
            mouseView.setVisibility(View.VISIBLE);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            moveByKey(event);
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (mouseView.getVisibility() == View.INVISIBLE) {
                    mouseView.setVisibility(View.VISIBLE);
                } else {
                    sendClick();

                    if(!dragging){
                        showDragImage();
                    }
                }
            } else {
                incrementPressCount();
            }
        }
    }


    /**
     * Applies the screen margin first, so the margin read next is current. It then starts the step
     * size at that margin, takes the pointer limits and builds the press animation. When the
     * animation ends, the pointer copy is removed, the real pointer's visibility is set from
     * hideAfterAnim, and dragging clears.
     */
    public void setupAnimation() {
        ScreenMetrics.getInstance().applyMargin();
        savedOffset = DisplayConfig.getInstance().getMargin();
        moveDistance = savedOffset;
        bounds = ScreenMetrics.getInstance().getBounds();
        lastActivityTime = System.currentTimeMillis();
        mouseAnimation = AnimationFactory.createMouseAnimation();
        mouseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(dragImage!=null){
                    container.removeView(dragImage);
                }

                if(hideAfterAnim){
                    mouseView.setVisibility(View.INVISIBLE);
                }else{
                    mouseView.setVisibility(View.VISIBLE);
                }
                dragging = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Only key-downs move the pointer, and auto-repeat keeps sending them, so holding an arrow
     * accelerates; key-up resets the step size. The loop makes moveDistance / 8 steps of 8 pixels
     * vertically or 12 horizontally from the start position. A step that fails canMove pins that
     * axis at 0 or at the bounds limit instead. For example, moveDistance 24 moves left 3 × 12 =
     * 36 pixels.
     */
    public void moveByKey(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (mouseView != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        float mMouseHeight = mouseView.getY();
                        for (int i = 0; i < moveDistance / 8; i++) {
                            if (canMove(mMouseHeight - DisplayConfig.getInstance().getMargin(), false)) {
                                mouseView.setY(mMouseHeight - (i + 1) * 8);
                            } else {
                                mouseView.setY(0);
                            }
                        }
                        accelerate();
                    } else {
                        resetDistance();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        float mMouseHeight2 = mouseView.getY();
                        for (int i = 0; i < moveDistance / 8; i++) {
                            if (canMove(mMouseHeight2 + DisplayConfig.getInstance().getMargin(), false)) {
                                mouseView.setY(mMouseHeight2 + (i + 1) * 8);
                            } else {
                                mouseView.setY(bounds.getHeight());
                            }
                        }
                        accelerate();
                    } else {
                        resetDistance();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        float mMouseWidth = mouseView.getX();

                        for (int i = 0; i < moveDistance / 8; i++) {
                            if (canMove(mouseView.getX() - DisplayConfig.getInstance().getMargin(), true)) {
                                mouseView.setX(mMouseWidth - (i + 1) * 12);
                            } else {
                                mouseView.setX(0);
                            }
                        }
                        accelerate();
                    } else {
                        resetDistance();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        float mMouseWidth2 = mouseView.getX();
                        for (int i = 0; i < moveDistance / 8; i++) {
                            if (canMove(mouseView.getX() + DisplayConfig.getInstance().getMargin(), true)) {
                                mouseView.setX(mMouseWidth2 + (i + 1) * 12);
                            } else {
                                mouseView.setX(bounds.getWidth());
                            }
                        }
                        accelerate();
                    } else {
                        resetDistance();
                    }
                    break;

            }
            // The focus frame is shown only when x equals the bounds width or y equals the bounds
            // height, that is when the pointer is pinned at the right or bottom limit.
            if (mouseView.getX() != bounds.getWidth() && mouseView.getY() != bounds.getHeight()) {
                focusView.setVisibility(View.INVISIBLE);
            } else {
                positionFocusView(mouseView);
                focusView.setVisibility(View.VISIBLE);
            }
            sendHoverEvent(mouseView.getX(), mouseView.getY());
        }
    }

    /**
     * Cancels and drops both, so the next startIdleTimer builds a fresh Timer; a cancelled
     * java.util.Timer cannot be scheduled again.
     */
    public void stopTimers(){
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer = null;
        }
        if (idleCheckTask != null) {
            idleCheckTask.cancel();
            idleCheckTask = null;
        }
    }
    /**
     * Runs on its own thread, because sendPointerSync may not be called from the main thread. x
     * and y go into the hover event unchanged.
     */
    public void sendHoverEvent(float x, float y) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MotionEvent event = MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_HOVER_MOVE, x, y, 0);
                try {
                    new Instrumentation().sendPointerSync(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void setLastActivityTime(long lastActivityTime) {
        this.lastActivityTime = lastActivityTime;
    }

    /**
     * Centres the frame on v using integer division. A 60-wide frame over a 40-wide pointer starts
     * 10 pixels to its left, and so does a 61-wide frame.
     */
    public void positionFocusView(View v) {
        if (focusView != null) {
            float focusOffsetX = (focusView.getWidth() - v.getWidth()) / 2;
            float focusOffsetY = (focusView.getHeight() - v.getHeight()) / 2;
            focusView.setX(v.getX() - focusOffsetX);
            focusView.setY(v.getY() - focusOffsetY);
            focusView.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(MouseListener l){

    }

    /**
     * Hiding the pointer also hides the focus frame; showing the pointer leaves the frame as it
     * is.
     */
    public void setMouseVisibility(int visibility) {
        if (mouseView != null) {
            mouseView.setVisibility(visibility);
        }
        if (visibility == View.INVISIBLE) {
            if (focusView != null && focusView.getVisibility() == View.VISIBLE) {
                focusView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Hides the real pointer and adds a new ImageView with the pointer drawable at the pointer's
     * position, set through RelativeLayout margins. It then plays the press animation on that
     * view, and the end listener from setupAnimation removes it again.
     */
    public void showDragImage(){
        dragging = true;
        //暂时隐藏鼠标
        mouseView.setVisibility(View.INVISIBLE);

        dragImage = new ImageView(container.getContext());
        dragImage.setBackgroundDrawable(container.getContext().getResources().getDrawable(R.drawable.mouse));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.leftMargin = (int) mouseView.getX();
        params.topMargin = (int) mouseView.getY();
        container.addView(dragImage
                , params
        );
        dragImage.startAnimation(mouseAnimation);
    }

    /**
     * Checks for idleness at once and then every 2500 ms. It reuses an existing Timer and creates
     * one only on the first call or after stopTimers.
     */
    public void startIdleTimer(){
        if (idleTimer == null) {
            idleTimer = new Timer();
        }
        idleCheckTask = new TimerTask() {
            @Override
            public void run() {
                hideIfIdle();
            }
        };
        if (idleCheckTask != null && idleTimer != null) {
            idleTimer.schedule(idleCheckTask, 0, 2500);
        }
    }


    public interface MouseListener{

    }

}
