/*
 * Shows a loading spinner in a dialog. The constructor builds a LoadingView and an empty
 * FrameLayout, and onCreate sets that container as the content. showDialog shows the window and
 * then attaches the spinner, while hideLoading detaches the spinner and dismisses the window.
 * Pressing back also hides the dialog and posts a BackKeyEvent on the EventBus.
 */
package com.galbelix.store.appstore.core.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galbelix.store.provider.rx.bus.EventBus;

/**
 * Loading弹框
 */
public class LoadingDialog extends Dialog {

    private static final String TAG = LoadingDialog.class.getSimpleName();

    private LoadingView loadingView;

    private FrameLayout container;

    public LoadingDialog(Context context, int themeRes) {
        super(context, themeRes);
        initView(context);
    }

    private void initView(Context context) {
        // Sets FLAG_ALT_FOCUSABLE_IM, which changes how this window interacts with the input
        // method.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        loadingView = new LoadingView(context);
        container = new FrameLayout(context);
    }

    public void hideLoading() {
        // Any exception is swallowed without a log, so hiding an already hidden dialog never
        // throws to the caller.
        try {
            loadingView.detachFrom(container);
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void showDialog() {
        try {
            show();
            loadingView.attachTo(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            hideLoading();
            EventBus.getInstance().post(new BackKeyEvent());
        }
        // The key event still reaches super, so the dialog's normal key handling also runs after
        // the event is posted.
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(container);
    }

    /**
     * 按键事件，返回键
     */
    public static class BackKeyEvent {

    }


}
