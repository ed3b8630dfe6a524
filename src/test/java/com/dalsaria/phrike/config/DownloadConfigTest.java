/*
 * Checks how DownloadConfig picks the folder for a new apk. Public Downloads is tried first, then
 * a folder under external storage, and each is taken only with more than 200 MB free; otherwise
 * the app's cache directory is used. Free space is faked per folder with ShadowStatFs.
 */
package com.dalsaria.phrike.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.dalsaria.phrike.aidl.entity.PhrikeDownloadApkEntity;
import com.dalsaria.phrike.db.EntityDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadConfigTest {

    private File target(String url) {
        // The URL serves as both id and URL, so each call describes a different download.
        PhrikeDownloadApkEntity apk = new PhrikeDownloadApkEntity(url, url, "p", null, 0, null, null, "t", "i", "1", "1");
        return DownloadConfig.getInstance().getTargetFile(PhrikeDownloadApkEntity.class, apk);
    }

    @Test
    public void targetGoesToTheFirstWritableFolderWithMoreThan200MbFree() throws Exception {
        Field db = EntityDatabase.class.getDeclaredField("instance");
        db.setAccessible(true);
        // Clears the static database singleton so one built in an earlier test is not reused.
        db.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        DownloadConfig.getInstance().setContext(app);
        EntityDatabase.getInstance().register(PhrikeDownloadApkEntity.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File sub = new File(Environment.getExternalStorageDirectory(), "dangbeimarket_download_sdk");
        ShadowStatFs.registerStats(downloads, 60000, 51000, 51000); // 199 MB: too little
        ShadowStatFs.registerStats(sub, 60000, 52000, 52000);       // 203 MB

        assertEquals(sub, target("http://h/a.apk").getParentFile());
        ShadowStatFs.registerStats(downloads, 60000, 60000, 60000);
        // With 60000 blocks free, Downloads now qualifies and is chosen ahead of the other folder.
        assertEquals(downloads, target("http://h/b.apk").getParentFile());
        ShadowStatFs.reset();
        // With no stats registered, neither folder shows free space, so the cache directory is
        // used.
        assertEquals(app.getCacheDir(), target("http://h/c.apk").getParentFile());
    }
}
