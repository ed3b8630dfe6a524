/*
 * Base screen for the store's activities. It keeps each instance registered in AppManager from
 * onCreate to onDestroy, and sends loading calls to a LoadingController built in onCreate.
 * setContentView(int) puts a background image behind the inflated layout, so the no-data view and
 * the spotlight overlays can be added on top. Each onResume starts a one-shot 60-second timer and
 * onPause cancels it. When the timer fires, a large focused view is spotlighted under a dimmed
 * overlay, and the next key or touch press hides it.
 */
package com.galbelix.store.appstore.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.emotn.browser.R;
import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ext.NoDataView;
import com.galbelix.store.appstore.injection.activity.ActivityComponent;
import com.galbelix.store.appstore.injection.activity.DaggerActivityComponent;
import com.galbelix.store.appstore.injection.activity.WeakViewModule;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.ui.home.common.view.HomeCommonThreeImgAppItemView;
import com.galbelix.store.appstore.ui.home.common.view.HomeCommonVideoItemView;
import com.galbelix.store.appstore.ui.home.common.view.ImageShareItemView;
import com.galbelix.store.appstore.ui.home.common.view.VideoItemView;
import com.galbelix.store.appstore.ui.shader.ShaderHollowView;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.AppManager;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.BitmapUtils;
import com.galbelix.store.appstore.image.GlideDefaults;
import com.galbelix.store.appstore.image.ImageLoader;
import com.galbelix.store.appstore.screen.ScreenAdapter;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.rx.compat.CompatObserver;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class BaseActivity extends AppCompatActivity implements MvpView, NoDataView.OnRefreshListener {

    /**
     * Static, so all instances share it. It holds the state of whichever BaseActivity most
     * recently paused or resumed.
     */
    public static boolean paused = false;

    /**
     * Built in onCreate. The MvpView calls, getContext, bindPresenter and the resume, pause and
     * finish hooks all go through it, so none of them may run before onCreate.
     */
    private LoadingController presenterDelegate;

    /**
     * Root of the layout given to setContentView(int). It is null before that call and after
     * finish(), and the timer callback checks for null.
     */
    private ViewGroup rootView;

    /**
     * Chooses which overlay show() and the dispatch methods work with. The four home item types
     * get the hollow ShaderHollowView; other views get view_base_shader with a captured image of
     * the focused view.
     */
    private boolean useHollowShader = false;
    /**
     * The overlay views are created lazily on the first show() that needs them. They are then kept
     * and only hidden, never removed.
     */
    private View focusShader;
    private ASImageView focusImage;
    private View shaderBg;
    private ShaderHollowView hollowShader;

    private NoDataView noDataView;
    /**
     * Last value passed to setNoDataVisible. showNoData and removeNoData leave it unchanged.
     */
    protected boolean noDataVisible;
    /**
     * Handle of the pending idle timer, filled in through handleSubscribe so that cancelTimer can
     * stop it.
     */
    private Disposable timerDisposable;
    private ASImageView bgImage;
    /**
     * Written only by recordStartTime and read only through getStartTime.
     */
    private long startTime;

    /**
     * Index 0 makes the background draw beneath the inflated layout and beneath every overlay
     * added later. This does nothing before setContentView(int).
     */
    private void addBackgroundView() {
        if (rootView != null) {
            bgImage = new ASImageView(rootView.getContext());
            rootView.addView(bgImage, 0, new ViewGroup.LayoutParams(-1, -1));
            bgImage.setBackgroundResource(R.drawable.bg_base_activity);
        }
    }

    public void recordStartTime() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Only a live timer is disposed, so extra calls, or calls with no timer, do nothing.
     */
    public void cancelTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public void showResource(int msgId) {
        presenterDelegate.showResource(msgId);
    }

    @Override
    public void showLoadingMessage(String s) {
        presenterDelegate.showLoadingMessage(s);
    }

    @Override
    public void hideLoading() {
        presenterDelegate.hideLoading();
    }

    /**
     * Finishing goes through finish(), so the resume-out transition plays.
     */
    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public Context getContext() {
        return presenterDelegate.getContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        presenterDelegate.onResume();
        // The idle spotlight counts again from every resume; onPause stopped it.
        startTimer();
        // Exceptions from the installer check are swallowed, so they never break a resume.
        try {
            com.dalsaria.carpo.paulwalker.InstallerManager.getInstance().checkStuckTasks();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        presenterDelegate.onPause();
        // Cancelling here keeps the spotlight from appearing over a screen that is not in front.
        cancelTimer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        AppManager.getInstance().pushActivity(this);
        // A window feature has to be requested before any content is set, so this runs ahead of
        // any setContentView call from a subclass.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window metrics are refreshed on every create, before a subclass builds its layout.
        ScreenAdapter.initScreenMetrics(getWindowManager());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Built last. Every method that uses presenterDelegate depends on this line having run.
        presenterDelegate = new LoadingController(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request code 257 cancels the installer task with true, and 258 cancels it with
            // false. Any other code is ignored, and installer exceptions are swallowed.
            if (requestCode == 257) {
                com.dalsaria.carpo.paulwalker.InstallerManager.getInstance().cancelTask(true);
            } else if (requestCode == 258) {
                com.dalsaria.carpo.paulwalker.InstallerManager.getInstance().cancelTask(false);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void finish() {
        ImageLoader.clearMemory(this);
        // Clearing rootView makes a timer callback that is still pending return without touching
        // any views.
        rootView = null;
        presenterDelegate.onDestroy();
        super.finish();
        // The transition is set after super.finish() so that it applies to this exit.
        overridePendingTransition(R.anim.activity_resume_in, R.anim.activity_resume_out);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Each launch through this override plays the scale transition.
        overridePendingTransition(R.anim.activity_scale_enter, R.anim.activity_scale_exit);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent makes rootView the layout's own root, and that root goes
        // straight to the window. Only this overload sets rootView, and the no-data and spotlight
        // views need it.
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(layoutResID, null, false);
        super.setContentView(rootView);
        addBackgroundView();
    }

    /**
     * Builds a new Dagger component on every call, from the application's httpClient and a
     * WeakViewModule that wraps this activity.
     */
    protected ActivityComponent createPresenterComponent() {
        DaggerActivityComponent.Builder builder = DaggerActivityComponent.builder();
        builder.applicationComponent(AppStoreApplication.getInstance().httpClient);
        builder.viewModule(new WeakViewModule(this));
        return builder.build();
    }

    /**
     * show() checks this first. A subclass returning false suppresses both overlays.
     */
    public boolean canShowShader() {
        return true;
    }

    @Override
    public MvpView bindPresenter(com.dalsaria.mvparchitecture.presenter.MvpPresenter baseView) {
        // The presenter is bound to the delegate, and the delegate, not this activity, is returned
        // as its view.
        presenterDelegate.bindPresenter(baseView);
        return presenterDelegate;
    }

    /**
     * Needs rootView from setContentView(int). The no-data view is created once and added above
     * the layout. Every call reattaches this activity as the refresh listener and shows the given
     * placeholder with an empty message.
     */
    public final void showNoData(int placeHolderId) {
        if (noDataView == null) {
            noDataView = new NoDataView(rootView.getContext());
            rootView.addView(noDataView, new ViewGroup.LayoutParams(-1, -1));
        }
        noDataView.setOnRefreshListener(this);
        noDataView.showTip(placeHolderId, "");
        noDataView.setVisibility(View.VISIBLE);
    }

    /**
     * With true this behaves like showNoData with placeholder 0; with false it removes the view.
     */
    public final void setNoDataVisible(boolean visible) {
        noDataVisible = visible;
        if (visible) {
            if (noDataView == null) {
                noDataView = new NoDataView(rootView.getContext());
                rootView.addView(noDataView, new ViewGroup.LayoutParams(-1, -1));
            }
            noDataView.setOnRefreshListener(this);
            noDataView.showTip(0, "");
            noDataView.setVisibility(View.VISIBLE);
        } else {
            removeNoData();
        }
    }

    /**
     * Hides the view, detaches the listener and drops the reference, so the next showNoData or
     * setNoDataVisible(true) builds and adds a new view.
     */
    public final void removeNoData() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
            noDataView.setOnRefreshListener(null);
        }
        noDataView = null;
    }

    /**
     * NoDataView calls this through the listener set in showNoData; it does nothing here.
     */
    @Override
    public void onRefresh() {
        // Override
    }

    public void startTimer() {
        // Cancelling first means at most one timer is pending. The timer emits once after 60
        // seconds, and the emission is dropped while ResourceUtils.getFlag() returns true.
        cancelTimer();
        Observable.timer(60, TimeUnit.SECONDS)
                .subscribeOn(RetryRequests.getNetworkErrorSource())
                .filter(aLong -> !ResourceUtils.getFlag())
                .filter(aLong -> true)
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new CompatObserver<Long>() {
                    @Override
                    public void onCompatNext(Long aLong) {
                        if (rootView == null) return;
                        View focus = rootView.findFocus();
                        // Only a focused view that is not a RecyclerView and measures at least 110
                        // by 110 scaled units qualifies. For example, a card 100 units tall gets
                        // no spotlight.
                        if (focus != null && !(focus instanceof RecyclerView)) {
                            if (focus.getMeasuredWidth() >= ResourceUtils.scaleWidth(110)
                                    && focus.getMeasuredHeight() >= ResourceUtils.scaleHeight(110)) {
                                // The four home item types get the hollow overlay. Any other
                                // qualifying view gets the captured-image overlay.
                                if ((focus instanceof HomeCommonVideoItemView) ||
                                        (focus instanceof ImageShareItemView) ||
                                        (focus instanceof VideoItemView) ||
                                        (focus instanceof HomeCommonThreeImgAppItemView)) {
                                    useHollowShader = true;
                                } else {
                                    useHollowShader = false;
                                }
                                show(focus);
                            }
                        }
                    }

                    @Override
                    public void handleSubscribe(Disposable d) {
                        // Storing the handle lets both cancelTimer and the next startTimer stop
                        // this timer.
                        timerDisposable = d;
                    }
                });
    }

    /**
     * Relies on rootView being set. Each overlay is built on its first use and reused afterwards.
     */
    public void show(View focus) {
        if (!canShowShader()) return;

        if (useHollowShader) {
            if (hollowShader == null) {
                hollowShader = new ShaderHollowView(this);
                rootView.addView(hollowShader, new ViewGroup.LayoutParams(-1, -1));
            }
        } else {
            if (focusShader == null) {
                focusShader = LayoutInflater.from(focus.getContext()).inflate(R.layout.view_base_shader, null, false);
                rootView.addView(focusShader, new ViewGroup.LayoutParams(-1, -1));
                shaderBg = focusShader.findViewById(R.id.view_base_shader_bg);
                focusImage = focusShader.findViewById(R.id.view_base_shader_focus_view);
            }
        }
        // Any failure while measuring, capturing or animating is swallowed, and the overlay is
        // left as it was.
        try {
            int[] sPoint = new int[2];
            focus.getLocationOnScreen(sPoint);
            float scaleX = focus.getScaleX();
            float scaleY = focus.getScaleY();
            if (useHollowShader) {
                // A scale of 0 counts as 1, so the hole matches the size as drawn. For example, a
                // 200-pixel card scaled 1.1 gives a width of 220.
                int width = (int) (focus.getMeasuredWidth() * (scaleX == 0.0F ? 1.0F : scaleX));
                int height = (int) (focus.getMeasuredHeight() * (scaleY == 0.0F ? 1.0F : scaleY));
                int x1 = sPoint[0];
                int y1 = sPoint[1];
                int radius = GlideDefaults.getBlurRadius();
                // A positive radius is widened by one, so 8 becomes 9. A radius of 0 or less is
                // passed unchanged.
                hollowShader.setHollowRect(x1, y1, width, height, radius > 0 ?
                        radius + 1 : radius);
                AnimationUtils2.fadeAnimate(hollowShader, 0.0F, 1.0F, 500);
                hollowShader.setVisibility(View.VISIBLE);
            } else {
                // focusImage needs margin layout params. The captured bitmap is placed at the
                // focus view's screen position, at its scaled size.
                ViewGroup.MarginLayoutParams fl = (ViewGroup.MarginLayoutParams) focusImage.getLayoutParams();
                fl.width = (int) (focus.getMeasuredWidth() * (scaleX == 0.0F ? 1.0F : scaleX));
                fl.height = (int) (focus.getMeasuredHeight() * (scaleY == 0.0F ? 1.0F : scaleY));
                fl.leftMargin = sPoint[0];
                fl.topMargin = sPoint[1];
                focusImage.setLayoutParams(fl);
                focusImage.setImageDrawable(BitmapUtils.captureView(focus));
                // Only the dim background fades in, over 500 ms; the captured image appears at
                // once.
                AnimationUtils2.fadeAnimate(shaderBg, 0.0F, 1.0F, 500);
                focusShader.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On any key press, the visible overlay that matches useHollowShader is hidden. Back or
        // Escape is then consumed, so it only closes the overlay; other keys still reach the
        // activity.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!useHollowShader) {
                if (focusShader != null && focusShader.getVisibility() == View.VISIBLE) {
                    focusShader.setVisibility(View.GONE);
                    // The captured drawable is released when the overlay hides, so the bitmap is
                    // not kept.
                    focusImage.setImageDrawable(null);
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                            || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
                        return true;
                    }
                }
            }
            if (useHollowShader) {
                if (hollowShader != null && hollowShader.getVisibility() == View.VISIBLE) {
                    hollowShader.setVisibility(View.GONE);
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                            || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A touch press hides a visible overlay in the same way but, unlike Back or Escape, is
        // always passed on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!useHollowShader) {
                if (focusShader != null && focusShader.getVisibility() == View.VISIBLE) {
                    focusShader.setVisibility(View.GONE);
                    focusImage.setImageDrawable(null);
                }
            }
            if (useHollowShader) {
                if (hollowShader != null && hollowShader.getVisibility() == View.VISIBLE) {
                    hollowShader.setVisibility(View.GONE);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
