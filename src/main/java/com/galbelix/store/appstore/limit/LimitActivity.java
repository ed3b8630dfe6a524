/*
 * Shows a two-button screen, retry and exit, that the back key cannot dismiss. onCreate inflates
 * the layout and gives both buttons the same dim rounded background. It also registers the
 * activity as each button's focus and click listener. Focus changes then switch a button between a
 * dim look and a bright one, with a scale animation. Clicking retry waits one second, launches
 * another package's main activity, and then finishes every activity the AppManager tracks.
 * Clicking exit finishes them at once.
 */
package com.galbelix.store.appstore.limit;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.emotn.browser.R;
import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.AppManager;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.provider.network.retry.RetryRequests;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class LimitActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Focusable outer containers that receive focus and clicks. onClick and onFocusChange compare
     * a view against these references to tell the two buttons apart.
     */
    ShadowLayout retryLayout;
    ShadowLayout exitLayout;

    /**
     * Inner views whose rounded background switches between the translucent color (unfocused) and
     * the solid color (focused).
     */
    ASView retryView;
    ASView exitView;

    /**
     * Labels whose color switches between light text (unfocused) and dark text (focused), in step
     * with the background.
     */
    ASTextView retryText;
    ASTextView exitText;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every back key event, both down and up, so this screen cannot be left that way.
        // All other keys, including D-pad moves between the buttons, go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) return true;
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit);
        retryLayout = findViewById(R.id.retry_layout);
        exitLayout = findViewById(R.id.exit_layout);
        retryLayout.setRect(true);
        exitLayout.setRect(true);

        retryView = findViewById(R.id.retry_view);
        exitView = findViewById(R.id.exit_view);

        // Both buttons start in the unfocused look. The 15-unit radius is scaled the same way here
        // as in onFocusChange, so the shape does not change when focus toggles.
        retryView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.color_EEEEEE_20), ResourceUtils.scaleWidth(15)));
        exitView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.color_EEEEEE_20), ResourceUtils.scaleWidth(15)));
        retryText = findViewById(R.id.retry_tv);
        exitText = findViewById(R.id.exit_tv);

        retryLayout.setOnFocusChangeListener(this);
        exitLayout.setOnFocusChangeListener(this);
        // Focusability is set in code so a remote or D-pad can move between the two layouts.
        // Without it the focus listener would never fire.
        retryLayout.setFocusable(true);
        exitLayout.setFocusable(true);

        retryLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two layouts register this listener, so any source other than retryLayout is
        // treated as exit.
        if (v == retryLayout) {
            launchBrowser();
        } else {
            AppManager.getInstance().finishAllActivities();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Uses the same split as onClick: any view that is not retryLayout is handled as exit.
        // Gaining focus scales the layout up to 1.08 and applies the solid background with dark
        // text. Losing focus scales it back and restores the translucent background and light text
        // set in onCreate.
        if (v == retryLayout) {
            retryLayout.setShadowVisible(hasFocus);
            if (hasFocus) {
                AnimationUtils2.scaleInTo(retryLayout, 1.08f);
                retryView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.color_EEEEEE), ResourceUtils.scaleWidth(15)));
                retryText.setTextColor(ResourceUtils.getColor2(this, R.color.translucent_black_87));
            } else {
                AnimationUtils2.scaleOutTo(retryLayout, 1.08f);
                retryView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.color_EEEEEE_20), ResourceUtils.scaleWidth(15)));
                retryText.setTextColor(ResourceUtils.getColor2(this, R.color.translucent_white_30));
            }
        } else {
            exitLayout.setShadowVisible(hasFocus);
            if (hasFocus) {
                AnimationUtils2.scaleInTo(exitLayout, 1.08f);
                exitView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.color_EEEEEE), ResourceUtils.scaleWidth(15)));
                exitText.setTextColor(ResourceUtils.getColor2(this, R.color.translucent_black_87));
            } else {
                AnimationUtils2.scaleOutTo(exitLayout, 1.08f);
                exitView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.color_EEEEEE_20), ResourceUtils.scaleWidth(15)));
                exitText.setTextColor(ResourceUtils.getColor2(this, R.color.translucent_white_30));
            }
        }
    }

    /**
     * 尝试拉起浏览器
     */
    private void launchBrowser() {
        // Emits one dummy value and delays it by one second. It subscribes on RetryRequests'
        // network-error source and observes on EventBusHelper's scheduler. All activities are
        // finished even when no launch intent exists, so a missing target package still closes the
        // app.
        Observable.just("")
                .delay(1L, TimeUnit.SECONDS)
                .subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .doOnNext(
                        ignore -> {
                            // The package manager returns null when that package is not installed
                            // or has no launcher activity. In that case the start is skipped.
                            Intent intent = AppStoreApplication.getInstance().getPackageManager().getLaunchIntentForPackage("com.emotn.browser");
                            if (intent != null) {
                                // NEW_TASK is needed because the start goes through the
                                // application object rather than an activity context.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AppStoreApplication.getInstance().startActivity(intent);
                            }
                            AppManager.getInstance().finishAllActivities();
                        }
                ).subscribe();
    }
}
