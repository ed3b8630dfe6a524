/*
 * Presenter-side loading control. showLoadingMessage and showLoading lazily create one
 * LoadingDialog on the held context and show it. hideLoading dismisses that dialog if one exists,
 * and showResource raises a toast.
 */
package com.galbelix.store.appstore.base;

import android.content.Context;

import com.dalsaria.mvparchitecture.viewer.BasePresenter;
import com.emotn.browser.R;
import com.galbelix.store.appstore.core.loading.LoadingDialog;
import com.galbelix.store.appstore.util.ToastUtils;

public class LoadingController extends BasePresenter {
    private LoadingDialog loadingDialog;

    public LoadingController(Context context) {
        super(context);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.hideLoading();
        }
    }

    @Override
    public void showLoadingMessage(String str) {
        showLoading(str);
    }

    @Override
    public void showResource(int resId) {
        ToastUtils.showResource(resId);
    }

    public void showLoading(String message) {
        // When no context is held, nothing is shown, so the dialog is never built without a
        // context.
        if (contextRef != null && contextRef.get() != null) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(contextRef.get(), R.style.FullDialog);
            }
            loadingDialog.showDialog();
        }
    }
}
