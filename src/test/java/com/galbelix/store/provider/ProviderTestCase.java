/*
 * Base for data-layer tests that runs under a plain Application. The ApiStub server starts once
 * per class. Before each test, AppConfig is pointed at the application, its clients are set up and
 * the provider-test.db database is selected. installPackage adds a bare package to Robolectric's
 * package manager.
 */
package com.galbelix.store.provider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.emotn.apistub.ApiStub;
import com.galbelix.store.provider.config.AppConfig;
import com.galbelix.store.provider.data.db.manager.DatabaseManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Sets the data layer up as AppStoreApplication does, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class ProviderTestCase {
    /**
     * Static, so initRequestClient runs only once while this class stays loaded, whereas
     * initServiceClient runs before every test.
     */
    private static boolean requestClientReady;
    protected Application app;

    @BeforeClass
    public static void startApiStub() throws Exception {
        ApiStub.start();
    }

    @Before
    public void setUpProvider() {
        app = RuntimeEnvironment.getApplication();
        AppConfig config = AppConfig.getInstance().setApplication(app);
        if (!requestClientReady) {
            config.initRequestClient();
            requestClientReady = true;
        }
        config.initServiceClient();
        DatabaseManager.getInstance().setDatabaseName("provider-test.db");
    }

    /**
     * Only the name, version code and version name are set; signatures and the other
     * ApplicationInfo fields keep their defaults.
     */
    protected void installPackage(String packageName, int versionCode, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
