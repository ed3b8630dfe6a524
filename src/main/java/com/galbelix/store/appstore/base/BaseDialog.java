/*
 * Base dialog that wraps any content in a relative layout with a background view behind it, and
 * sends loading calls to a LoadingController. When created from a BaseActivity, it stops that
 * activity's idle spotlight timer while shown and restarts it on dismiss. With
 * setKeepBackground(false), the plain background is cleared and replaced by a blurred copy of the
 * owner's cached bitmap, which fades in behind the content. onCreate has to run before
 * setContentView, because rootLayout is created there.
 */
package com.galbelix.store.appstore.base;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.dalsaria.mvparchitecture.viewer.BasePresenter;
import com.emotn.browser.R;
import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.base.baseview.ASRelativeLayout;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.injection.activity.ActivityComponent;
import com.galbelix.store.appstore.injection.activity.DaggerActivityComponent;
import com.galbelix.store.appstore.injection.activity.WeakViewModule;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.display.BlurCache;
import com.galbelix.store.appstore.util.display.BlurUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.provider.network.retry.RetryRequests;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class BaseDialog extends Dialog implements MvpView {

    /**
     * Holds a LoadingController. All MvpView calls and the show and dismiss hooks go through it.
     */
    private BasePresenter presenterDelegate;

    /**
     * Set only when the context is a BaseActivity. While it is null, the timer handling and the
     * blur are both skipped.
     */
    protected BaseActivity ownerActivity;
    public ASRelativeLayout rootLayout;
    protected View bgView;
    /**
     * true keeps the drawable chosen in onCreate. false makes applyWindowLayout clear that
     * drawable and load the blur.
     */
    private boolean keepBackground = true;
    /**
     * Read only in onCreate, to choose between the blur drawable and the plain one.
     */
    private boolean useBlur = false;

    public BaseDialog(Context context) {
        this(context, R.style.BaseDialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Only a BaseActivity context becomes the owner activity.
        if (context instanceof BaseActivity) {
            ownerActivity = (BaseActivity) context;
            setOwnerActivity(ownerActivity);
        }
        initWindow();
    }

    private void initWindow() {
        // The controller uses the dialog's context, and the window is made fullscreen before any
        // content exists.
        presenterDelegate = new LoadingController(getContext());
        Window window = getWindow();
        if (window != null)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Built the same way as the activity's component, with this dialog as the weakly held view.
     */
    protected ActivityComponent createPresenterComponent() {
        DaggerActivityComponent.Builder builder = DaggerActivityComponent.builder();
        builder.applicationComponent(AppStoreApplication.getInstance().httpClient);
        builder.viewModule(new WeakViewModule(this));
        return builder.build();
    }

    @Override
    public MvpView bindPresenter(com.dalsaria.mvparchitecture.presenter.MvpPresenter baseView) {
        presenterDelegate.bindPresenter(baseView);
        return presenterDelegate;
    }

    @Override
    public void showResource(int resId) {
        presenterDelegate.showResource(resId);
    }

    @Override
    public void showLoadingMessage(String message) {
        presenterDelegate.showLoadingMessage(message);
    }

    @Override
    public void hideLoading() {
        presenterDelegate.hideLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = new ASRelativeLayout(getContext());

        bgView = new View(rootLayout.getContext());
        // Index 0 keeps the background under the content. fadeInBlur later also inserts at 0,
        // which puts the blur below this view, and this view's background has been cleared by
        // then.
        rootLayout.addView(bgView, 0, new ViewGroup.LayoutParams(-1, -1));
        if (useBlur) {
            bgView.setBackgroundResource(R.drawable.bg_blur_image);
        } else {
            bgView.setBackgroundResource(R.drawable.bg_base_activity);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The content goes into rootLayout, which becomes the dialog's content. rootLayout is null
        // until onCreate has run.
        rootLayout.addView(view);
        super.setContentView(rootLayout, params);
        applyWindowLayout();
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflating against rootLayout gives the view params generated by that layout. The view
        // then goes through the single-view overload.
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResId, rootLayout, false));
    }

    @Override
    public void setContentView(View view) {
        rootLayout.addView(view);
        super.setContentView(rootLayout, new ViewGroup.LayoutParams(-1, -1));
        applyWindowLayout();
    }

    /**
     * Runs after every setContentView. The window is stretched to full size and centered.
     */
    private void applyWindowLayout() {
        if (!keepBackground) {
            bgView.setBackground(null);
            loadBlurBackground();
        }
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void show() {
        super.show();
        // The owner's timer is cancelled so the spotlight cannot appear over the dialog.
        if (ownerActivity != null) ownerActivity.cancelTimer();
        presenterDelegate.onResume();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restarting gives a full 60 seconds counted from the dismissal.
        if (ownerActivity != null) ownerActivity.startTimer();
        presenterDelegate.onPause();
    }

    public void refreshPresenter() {
        // Calls the controller's onDestroy without dismissing the dialog.
        presenterDelegate.onDestroy();
    }

    public void setKeepBackground(boolean keepBackground) {
        this.keepBackground = keepBackground;
    }

    protected void loadBlurBackground() {
        // The cached bitmap is read on the calling thread. The defer makes the scaling and
        // blurring run on the subscribeOn scheduler, at subscription time.
        Bitmap ac = BlurCache.getBitmap(ownerActivity);
        Observable.defer(() -> blurImage(ac))
                .subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .doOnNext(this::fadeInBlur).subscribe();
    }

    private ObservableSource<Bitmap> blurImage(final Bitmap bitmap)
            throws Exception {
        // Emits nothing when there is no owner or when the blur returns null, so fadeInBlur is
        // skipped.
        if (ownerActivity == null) return Observable.empty();
        Bitmap scaleBitmap = BlurUtils.scaleBitmap(bitmap, 10);
        Bitmap blur = DrawableUtils.blur(scaleBitmap);
        return blur == null
                ? Observable.empty()
                : Observable.just(blur);
    }

    private void fadeInBlur(final Bitmap blur) throws Exception {
        // Each blur adds a new view at index 0 and fades its alpha from 0 to 1 over 200 ms.
        // Nothing happens if rootLayout is null.
        if (rootLayout != null) {
            final ASView targetView = new ASView(rootLayout.getContext());
            rootLayout.addView(targetView, 0, new ViewGroup.LayoutParams(-1, -1));
            ValueAnimator alphaProperty = ValueAnimator.ofFloat(0F, 1.0F);
            alphaProperty.setDuration(200);
            alphaProperty.setInterpolator(new LinearInterpolator());
            alphaProperty.addUpdateListener(valueAnimator -> targetView
                    .setAlpha((Float) valueAnimator.getAnimatedValue()));
            alphaProperty.start();
            ResourceUtils.setBackgroundBitmap(getContext(), targetView, blur);
        }
    }
}
