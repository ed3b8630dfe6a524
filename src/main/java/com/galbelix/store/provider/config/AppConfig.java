/*
 * Holds app-wide network configuration in one lazily created instance. Callers set the
 * application, debug flag, key, base URL and cache policy through chained setters, then call
 * initRequestClient, which builds the StoreComponent and fills the request builder with the
 * header, common-parameter, signing, error, log and retry objects plus the Gson parser.
 * initServiceClient comes after that and builds the AppComponent from that StoreComponent.
 * isProdEnv reads one preference through netClient and keeps the result in a static field.
 */
package com.galbelix.store.provider.config;

import android.annotation.SuppressLint;
import android.app.Application;

import com.galbelix.store.provider.network.error.ResponseLogInterceptor;
import com.galbelix.store.provider.network.error.RetryOnNetworkError;
import com.galbelix.store.provider.config.interceptor.CommonParamsInterceptor;
import com.galbelix.store.provider.config.interceptor.HeaderInterceptor;
import com.galbelix.store.provider.config.interceptor.ParamSignInterceptor;
import com.galbelix.store.provider.config.interceptor.RequestErrorListener;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.module.component.AppComponent;
import com.galbelix.store.provider.module.component.DaggerAppComponent;
import com.galbelix.store.provider.core.module.prefs.GlobalPrefsModule;
import com.galbelix.store.provider.core.module.prefs.UserPrefsModule;
import com.galbelix.store.provider.di.DaggerStoreComponent;
import com.galbelix.store.provider.di.StoreComponent;
import com.galbelix.store.provider.module.task.TaskModule;

public class AppConfig {
    private Application application;

    private String appKey;

    /**
     * Boxed so that null can mean not yet read; once set it is never reset, so a later change to
     * the preference is not seen while the class stays loaded.
     */
    private static Boolean prodEnvCache;

    /**
     * Built by both setApplication and initRequestClient; isProdEnv and initServiceClient
     * dereference it, so one of those two must run first.
     */
    public StoreComponent netClient;

    public AppComponent serviceClient;

    private boolean debugEnabled;

    /**
     * Default is 20 * 1000 = 20000; in the code here it is only read back through getTimeout.
     */
    private long timeout = 20 * 1000;

    private String baseUrl;

    /**
     * Handed to the request builder's c method inside initRequestClient, so it must be set before
     * that call; a null value is forwarded unchanged.
     */
    private net.http.request.core.client.interceptor.ResponseInterceptor cachePolicy;

    public static AppConfig getInstance() {
        return SingletonHolder.instance;
    }

    private AppConfig() {

    }

    /**
     * Double-checked: the unlocked null test skips the lock once the value is cached, and the
     * second test inside the lock keeps two concurrent first callers from both reading the
     * preference; false is passed as the fallback value.
     */
    public static boolean isProdEnv() {
        if (prodEnvCache == null) {
            synchronized (AppConfig.class) {
                if (prodEnvCache == null) {
                    prodEnvCache = getInstance().netClient.getPrefsManager().getBoolean("PREFS_GLOBAL_IS_PROD_ENV", false);
                }
            }
        }
        return prodEnvCache;
    }

    /**
     * Holder idiom: the JVM creates instance once, when getInstance first touches this class, with
     * no explicit lock; the static field then keeps the Application reference for the whole
     * process, which the lint suppression covers.
     */
    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private static AppConfig instance = new AppConfig();
    }

    public Application getApplication() {
        return application;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Example: productId 42 gives "42" in production and "42debug" otherwise, so entries from the
     * two environments get different keys; the first call also triggers the isProdEnv preference
     * read.
     */
    public String buildCacheKey(long productId) {
        return productId + (isProdEnv() ? "" : "debug");
    }

    public long getTimeout() {
        return timeout;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Reads debugEnabled, application and cachePolicy at call time, so their setters must run
     * first; values changed afterwards do not reach the request builder. It also rebuilds
     * netClient, replacing the one made by setApplication.
     */
    public void initRequestClient() {
        DaggerStoreComponent.Builder requestBuilder = DaggerStoreComponent.builder();
        requestBuilder.setPrefsModule(new GlobalPrefsModule());
        netClient = requestBuilder.build();
        RetryRequests.registerSources();

        // Copies the debug flag into a static field of that library class before the builder is
        // set up.
        com.wangjie.rapidorm.b.a_2.a = this.debugEnabled;

        b.b.a.a.a_2 builder = b.b.a.a.a_2.g();
        builder.u(this.application);
        builder.a(new HeaderInterceptor());
        builder.b(new CommonParamsInterceptor());
        builder.y(new ParamSignInterceptor());
        builder.w(new RequestErrorListener());
        builder.x(new ResponseLogInterceptor());
        builder.c(this.cachePolicy);
        builder.A(new RetryOnNetworkError());
        builder.z(GsonResponseParser.create());
        builder.v(this.debugEnabled);
        if (!isDebugEnabled()){
           b.b.a.a.a_2.g().d();
        }
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Passes netClient to the AppComponent builder, so setApplication or initRequestClient must
     * already have run, otherwise null is passed.
     */
    public void initServiceClient() {
        DaggerAppComponent.Builder serviceBuilder = DaggerAppComponent.builder();
        serviceBuilder.prefsModule(netClient);
        serviceBuilder.cacheModule(new TaskModule());
        serviceBuilder.networkModule(new UserPrefsModule());
        serviceClient = serviceBuilder.build();

    }

    /**
     * Besides storing the application it builds a StoreComponent at once, which lets isProdEnv and
     * initServiceClient work even before initRequestClient runs.
     */
    public AppConfig setApplication(Application application) {
        this.application = application;
        DaggerStoreComponent.Builder requestBuilder = DaggerStoreComponent.builder();
        requestBuilder.setPrefsModule(new GlobalPrefsModule());
        netClient = requestBuilder.build();
        return this;
    }

    public AppConfig setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        return this;
    }

    public AppConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot be chained.
     */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public AppConfig setCachePolicy(net.http.request.core.client.interceptor.ResponseInterceptor cachePolicy) {
        this.cachePolicy = cachePolicy;
        return this;
    }

    public AppConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }
}
