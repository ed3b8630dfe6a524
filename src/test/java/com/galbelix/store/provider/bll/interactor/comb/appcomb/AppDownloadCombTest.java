/*
 * Checks how AppDownloadComb works out an app's status from the package installed under its name
 * and version code, and from a download entity attached later. The constructor fixes appStatus
 * against the installed package. setAppEntity and setInstalling then change what
 * getEmAppStatusType and getAppStatusStr report.
 */
package com.galbelix.store.provider.bll.interactor.comb.appcomb;

import static org.junit.Assert.assertEquals;

import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.galbelix.store.provider.ProviderTestCase;
import com.galbelix.store.provider.dal.net.http.entity.base.RankApp;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;

import org.junit.Test;

/**
 * The status an app shows, from its installed package and its download.
 */
public class AppDownloadCombTest extends ProviderTestCase {
    private static final String CHESS = "com.example.tvapps.chess";

    @Test
    public void notInstalledAppShowsItsDownload() {
        AppDownloadComb comb = new AppDownloadComb(CHESS, 201, "2.0.1");
        assertEquals(RankApp.AppStatus.notInstalled, comb.appStatus);
        assertEquals(EmAppStatusType.IDEL, comb.getEmAppStatusType());

        comb.setAppEntity(download(DownloadStatus.downloading, 42.5f));
        // A second comb with its own entity shows that each comb formats its own progress to two
        // decimals: 42.5 gives "42.50%" and 7.25 gives "7.25%".
        AppDownloadComb other = new AppDownloadComb("com.example.tvapps.snake", 1, "1.0.0");
        other.setAppEntity(download(DownloadStatus.downloading, 7.25f));
        assertEquals(EmAppStatusType.DOWNLOAD_DOWNLOADING, comb.getEmAppStatusType());
        assertEquals("42.50%", comb.getAppStatusStr());
        assertEquals("7.25%", other.getAppStatusStr());

        comb.setAppEntity(download(DownloadStatus.paused, 42.5f));
        assertEquals(EmAppStatusType.DOWNLOAD_PAUSED.getText(), comb.getAppStatusStr());
        // The installing flag wins over the paused download that is still attached.
        comb.setInstalling(true);
        assertEquals(EmAppStatusType.INSTALLING, comb.getEmAppStatusType());
    }

    @Test
    public void installedAppRunsOrUpdates() {
        installPackage(CHESS, 201, "2.0.1");
        AppDownloadComb same = new AppDownloadComb(CHESS, 201, "2.0.1");
        assertEquals(RankApp.AppStatus.installed, same.appStatus);
        assertEquals(EmAppStatusType.INSTALLED_RUN, same.getEmAppStatusType());

        AppDownloadComb newer = new AppDownloadComb(CHESS, 210, "2.0.10");
        assertEquals(RankApp.AppStatus.update, newer.appStatus);
        // An idle download attached to an app that needs an update leaves the update state
        // visible.
        newer.setAppEntity(download(DownloadStatus.idle, 0f));
        assertEquals(EmAppStatusType.INSTALLED_UPDATE, newer.getEmAppStatusType());
        assertEquals(RankApp.AppStatus.installed, new AppDownloadComb(CHESS, 200, "2.0.0").appStatus);
    }

    /**
     * Builds a bare entity carrying only the download status and progress that the comb reads.
     */
    private static PhrikeAppEntity download(DownloadStatus status, float progress) {
        PhrikeAppEntity entity = new PhrikeAppEntity();
        entity.setDownloadStatus(status);
        entity.setDownloadProgress(progress);
        return entity;
    }
}
