package com.galbelix.store.appstore.core.injection.app;

/**
 * 应用级Dagger组件
 */
public interface AppComponent {

}
