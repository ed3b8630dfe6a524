/*
 * A splash screen that shows its layout, then 50 ms later starts SuggestActivity and finishes
 * itself; onDestroy disposes the subscription if one is held.
 */
package com.galbelix.store.appstore.ui;

import android.content.Intent;
import android.os.Bundle;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.brower.suggest.SuggestActivity;
import com.galbelix.store.appstore.base.BaseActivity;

import io.reactivex.disposables.Disposable;

/**
 * 闪屏页
 */
public class SplashActivity extends BaseActivity {

    private ASTextView countdownView;
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        countdownView = findViewById(R.id.activity_splash_countdown_tv);

        // Posting on the view runs openSuggest on the main thread 50 ms later, after onCreate has
        // returned.
        countdownView.postDelayed(new Runnable() {
            @Override
            public void run() {
                openSuggest();
            }
        }, 50L);
    }

    private void openSuggest() {
        startActivity(new Intent(SplashActivity.this, SuggestActivity.class));
        // finish takes the splash off the back stack, so Back from SuggestActivity does not return
        // here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a subscription that is set and still active is disposed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
