/*
 * Sets up the application once per process and does the full startup only when the current process
 * name equals a fixed package name. In that process, onCreate configures logging, analytics, crash
 * reporting and the shared AppConfig singleton. It then builds three Dagger components, resolves
 * language, animation level and night mode, names the database, and hooks up download, install and
 * lifecycle listeners before scheduling a boot task and reporting the language. Order matters:
 * loader must exist before initDatabase, because initHttpClient passes it to the
 * ApplicationComponent builder. Both memory callbacks clear Glide's in-memory cache.
 */
package com.galbelix.store.appstore;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.blankj.utilcode.util.Utils;
import com.flurry.android.FlurryAgent;
import com.galbelix.store.appstore.application.config.glide.GlideApp;
import com.galbelix.store.appstore.base.baseview.ext.video.hqplayer.constant.HqPlayerType;
import com.galbelix.store.appstore.base.baseview.ext.video.player.PlayerManager;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.core.injection.app.AppModule;
import com.galbelix.store.appstore.core.injection.app.AppComponent;
import com.galbelix.store.appstore.core.injection.app.DaggerAppComponent;
import com.galbelix.store.appstore.injection.component.ApplicationComponent;
import com.galbelix.store.appstore.injection.component.ApplicationModule;
import com.galbelix.store.appstore.injection.component.DaggerApplicationComponent;
import com.galbelix.store.appstore.core.injection.provider.ProviderModule;
import com.galbelix.store.appstore.log.XlogInitializer;
import com.galbelix.store.appstore.app.ActivityLifecycleTracker;
import com.galbelix.store.appstore.download.listener.PhrikeDownloadListener;
import com.galbelix.store.appstore.app.config.install.CarpoInstallListener;
import com.galbelix.store.appstore.dispatch.task.BootDetailTask;
import com.galbelix.store.appstore.limit.LimitRedirectHandler;
import com.galbelix.store.appstore.receiver.registry.ReceiverRegistry;
import com.galbelix.store.appstore.spider.SessionManager;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.util.AppKeyProvider;
import com.galbelix.store.appstore.util.AppUpdateManager;
import com.galbelix.store.provider.config.AppConfig;
import com.galbelix.store.provider.config.LanguageUtils;
import com.galbelix.store.provider.device.crypto.DeviceInfo;
import com.galbelix.store.provider.di.DaggerStoreComponent;
import com.galbelix.store.provider.di.StoreComponent;
import com.galbelix.store.provider.module.file.FileModule;
import com.galbelix.store.provider.install.CarpoCreator;
import com.galbelix.store.provider.module.phrike.PhrikeManager;
import com.galbelix.store.provider.core.module.prefs.GlobalPrefsModule;
import com.galbelix.store.provider.dal.prefs.SpUtil;
import com.galbelix.store.provider.data.db.manager.DatabaseManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AppStoreApplication extends MultiDexApplication {
    /**
     * Assigned at the start of onCreate, so getInstance returns null to anything that runs before
     * that.
     */
    private static AppStoreApplication instance;
    public static boolean sEnabled = true;
    /**
     * Either 0 or 1 when computed here, or whatever value was stored earlier; isLowEndDevice
     * treats 0 as low end.
     */
    public int animationLevel;
    /**
     * Set by initLanguage to 0 through 11 from the locale, or to the stored preference when one
     * exists.
     */
    public int languageCode;
    BootDetailTask initializer;
    public ApplicationComponent httpClient;
    /**
     * Starts true and keeps that value whenever applyNightMode returns early.
     */
    private boolean darkMode = true;

    public AppComponent loader;
    public StoreComponent netEngine;

    /**
     * Depends on loader already being built, since it is passed in as a component dependency;
     * onCreate builds loader well before initDatabase calls this.
     */
    private void initHttpClient() {
        DaggerApplicationComponent.Builder builder = DaggerApplicationComponent.builder();
        builder.applicationModule(new ApplicationModule(this));
        builder.serviceModule(new ProviderModule());
        builder.appDependencies(loader);
        httpClient = builder.build();
    }

    public static AppStoreApplication getInstance() {
        return instance;
    }

    /**
     * Walks the running-process list and returns the name whose pid matches. It returns null when
     * the service is missing, when the list is null, or when no entry matches, and callers must
     * handle that.
     */
    public static String getProcessName(Context context, int pid) {
        // The literal "activity" is the value of Context.ACTIVITY_SERVICE.
        ActivityManager am = ((ActivityManager) context.getSystemService("activity"));
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        if (l == null) {
            return null;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (i.next());
            if (info.pid == pid)
                return info.processName;
        }
        return null;
    }

    private void startInitializer() {
        initializer = new BootDetailTask();
        initializer.schedule();
    }

    /**
     * On API 28 and later with that one brand, it leaves darkMode true and does not touch the
     * default night mode. Otherwise darkMode is the inverse of the stored flag. For example, with
     * nothing stored the flag reads false, so darkMode is true and MODE_NIGHT_YES is applied.
     */
    private void applyNightMode() {
        if (Build.BRAND.equalsIgnoreCase("HONOR") && Build.VERSION.SDK_INT >= 28) {
            return;
        }
        darkMode = !SpUtil.getConfigBoolean(SpUtil.SpKey.SP_KEY_NIGHT_MODE, false);
        AppCompatDelegate.setDefaultNightMode(darkMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time
        // startup code reaches them.
        MultiDex.install(this);
    }

    public void initDatabase() {
        AppConfig.getInstance().initServiceClient();
        // Runs after initServiceClient on the same AppConfig singleton. It also relies on loader
        // set in onCreate.
        initHttpClient();
        // The database file name is the cache key that buildCacheKey produces from a fixed number,
        // plus ".db".
        DatabaseManager.getInstance().setDatabaseName(AppConfig.getInstance().buildCacheKey(10086L) + ".db");
    }

    public void initAnimationLevel() {
        // -1 means nothing is stored yet. The level is then computed once and persisted, and later
        // launches take the else branch.
        int ani = SpUtil.getConfigInt(SpUtil.SpKey.SP_KEY_ANIMATION, -1);
        if (ani == -1) {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (activityManager != null) {
                activityManager.getMemoryInfo(memoryInfo);
            }
            // totalMem is in bytes, so dividing by 1048576 gives MiB. For example, 2147483648
            // bytes gives 2048, which is above 1024, so the level is 1. A device with exactly 1024
            // MiB gets 0. If activityManager is null, totalMem stays 0 and the level is 0.
            long availMemory = memoryInfo.totalMem / 1048576L;
            animationLevel = availMemory > 1024 ? 1 : 0;
            SpUtil.putConfigInt(SpUtil.SpKey.SP_KEY_ANIMATION, animationLevel);
        } else {
            animationLevel = ani;
        }
    }

    public void initLanguage(Context context) {
        // The default is 12, and both -1 and 12 trigger detection from the system locale.
        int i = SpUtil.getConfigInt(SpUtil.SpKey.SP_KEY_LANGUAGE, 12);
        if (i == -1 || i == 12) {
            Locale locale;
            if (Build.VERSION.SDK_INT >= 24) {
                locale = getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = getResources().getConfiguration().locale;
            }
            String language = locale.getLanguage();
            String country = locale.getCountry();
            // Language and country are joined without a separator, e.g. "zh" + "TW" gives "zhTW".
            // The checks below are substring tests and the first match wins: "zhTW" skips CN and
            // yields 2, while "enUS" matches nothing and yields 0.
            String languageCode = language + country;

            String languageTag = "lang:" + languageCode;

            if (languageCode.contains("CN") || languageCode.contains("cn")) {
                this.languageCode = 1;
            } else if (languageCode.contains("tw") || languageCode.contains("TW")) {
                this.languageCode = 2;
            } else if (languageCode.contains("es")) {
                this.languageCode = 3;
            } else if (languageCode.contains("fr")) {
                this.languageCode = 4;
            } else if (languageCode.contains("ja")) {
                this.languageCode = 5;
            } else if (languageCode.contains("ko")) {
                this.languageCode = 6;
            } else if (languageCode.contains("ms")) {
                this.languageCode = 7;
            } else if (languageCode.contains("th")) {
                this.languageCode = 8;
            } else if (languageCode.contains("id")) {
                this.languageCode = 9;
            } else if (languageCode.contains("vi")) {
                this.languageCode = 10;
            } else if (languageCode.contains("ru")) {
                this.languageCode = 11;
            } else {
                this.languageCode = 0;
            }
            // This stores i, which is still -1 or 12, rather than the detected code, so detection
            // runs again on every launch.
            SpUtil.putConfigInt(SpUtil.SpKey.SP_KEY_LANGUAGE, i);
        } else {
            this.languageCode = i;
        }
        // Applies whichever code was resolved, whether detected or stored.
        LanguageUtils.setAppLanguage(context, this.languageCode);
    }

    public boolean isLowEndDevice() {
        return animationLevel == 0;
    }

    public boolean isDarkMode() {
        return darkMode;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Any process whose name cannot be resolved skips all initialization below.
        String processName = getProcessName(this, android.os.Process.myPid());
        // Only the main process is initialized
        if (processName != null) {
            // Only an exact match counts, so a process named with a ":" suffix after the package
            // skips the setup.
            boolean defaultProcess = processName.equals("com.emotn.browser");
            if (defaultProcess) {
                Utils.init(this);

                FlurryAgent.Builder flurryBuilder = new FlurryAgent.Builder();
                flurryBuilder.withLogEnabled(true);
                flurryBuilder.build(this, "FLURRY_API_KEY");

                File cacheLogFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // Appending to the File uses its path string, giving a log file directly inside
                // the public Downloads directory.
                String tempPath = cacheLogFile + "/" + "App_" + "xlog.txt";
                new XlogInitializer(this, false, tempPath);

                DaggerAppComponent.Builder builder0 = DaggerAppComponent.builder();
                builder0.appModule(new AppModule(this));
                // Must be built before initDatabase, which passes loader into the
                // ApplicationComponent.
                loader = builder0.build();

                EventBusHelper.registerEventHandler();

                // The setters below run before initRequestClient, and before initDatabase calls
                // initServiceClient on this same instance.
                AppConfig config = AppConfig.getInstance();

                config.setApplication(this);
                config.setBaseUrl("com.emotn.browser");
                config.setDebugEnabled(false);
                config.setCachePolicy(new LimitRedirectHandler());
                config.setAppKey(AppKeyProvider.getAppKey(this));
                config.initRequestClient();

                CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", false);
                initLanguage(getApplicationContext());
                initAnimationLevel();
                applyNightMode();
                initDatabase();
                ReceiverRegistry.getInstance().register(this);

                PhrikeManager.getInstance().init(getApplicationContext(), new PhrikeDownloadListener(), false);
                CarpoCreator.getInstance().setInstallListener(new CarpoInstallListener());

                DaggerStoreComponent.Builder builder = DaggerStoreComponent.builder();
                builder.setPrefsModule(new GlobalPrefsModule());
                builder.setFileModule(new FileModule());
                netEngine = builder.build();

                // Runs at the same time as the rest of onCreate, so nothing after this line can
                // assume these player settings are already applied.
                new Thread(() -> {
                    AppUpdateManager.getInstance().registerCarpoListener();
                    PlayerManager.getInstance().setBufferMode(Integer.MAX_VALUE);
                    PlayerManager.getInstance().setPlayerTypes(HqPlayerType.EXO_PLAYER);
                }).start();
                // Lifecycle callbacks are registered here, so only activities created after this
                // point are reported to the tracker.
                SessionManager.getInstance().refresh();
                registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
                startInitializer();

                // A failure while building or submitting the language report is only printed, so
                // it cannot abort startup.
                try {
                    SpiderBuild build = SpiderBuild.builder();
                    build.param("model", "dbstore_setting");
                    build.param("function", "change_language");
                    build.param("language_name", DeviceInfo.getLanguageCode());
                    SpiderBuildReporter.getInstance().submitBuild(build);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            // Failures are caught as Throwable and printed, so a cache problem cannot crash the
            // low-memory callback.
            GlideApp.requestManager(getApplicationContext()).clearMemory();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            // This clears the cache at every trim level, including the mildest ones.
            GlideApp.requestManager(getApplicationContext()).clearMemory();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
