/*
 * Gives fragments a shared MVP view base. createComponent wires a Dagger activity component from
 * the application's httpClient and a WeakViewModule holding this fragment. The view callbacks
 * default to no-ops or toasts for subclasses to override.
 */
package com.galbelix.store.appstore.base;

import androidx.fragment.app.Fragment;

import com.dalsaria.mvparchitecture.presenter.MvpPresenter;
import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.injection.activity.ActivityComponent;
import com.galbelix.store.appstore.injection.activity.DaggerActivityComponent;
import com.galbelix.store.appstore.injection.activity.WeakViewModule;
import com.galbelix.store.appstore.util.ToastUtils;

public abstract class BaseFragment extends Fragment implements MvpView {
    /**
     * Each call builds a new component, so a subclass that calls it again gets a separate
     * component; keep the result.
     */
    protected ActivityComponent createComponent() {
        DaggerActivityComponent.Builder builder = DaggerActivityComponent.builder();
        builder.applicationComponent(AppStoreApplication.getInstance().httpClient);
        builder.viewModule(new WeakViewModule(this));
        return builder.build();
    }

    @Override
    public MvpView bindPresenter(MvpPresenter mvpPresenter) {
        return null;
    }

    @Override
    public void showLoadingMessage(String str) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showResource(int resId) {
        ToastUtils.showResource(resId);
    }

    /**
     * Defaults to false; subclasses override it to report a full-screen layout.
     */
    public boolean isFullScreen() {
        return false;
    }
}
