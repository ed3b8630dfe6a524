/*
 * Dagger module for the app component: each provideRepository call returns a new SharePresenter as
 * the ShareView, and the constructor keeps nothing.
 */
package com.galbelix.store.appstore.core.injection.app;

import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.provider.home.data.SharePresenter;
import com.galbelix.store.provider.repository.ShareView;

/**
 * 提供Dagger内容<p>
 * 对应Component 需要实例化此Module
 */
public class AppModule {

    public AppModule(AppStoreApplication appStoreApplication) {
    }

    ShareView provideRepository() {
        return new SharePresenter();
    }

}
