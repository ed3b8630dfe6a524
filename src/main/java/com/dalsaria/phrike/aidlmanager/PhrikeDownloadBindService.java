/*
 * Exposes download control over a bound AIDL interface by forwarding each remote call to one of
 * two managers, one for APK entities and one for plain file entities. onCreate sets the shared
 * context, registers the three entity classes with the database singleton and builds both
 * managers, so they exist before any stub call can reach them. Both managers report to the one
 * listener field. The remote method names do not match the manager calls they make: update calls
 * cancel, save calls resume, delete calls pause and insert calls start.
 */
package com.dalsaria.phrike.aidlmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.dalsaria.phrike.aidl.PhrikeDownloadManager;
import com.dalsaria.phrike.aidl.listener.DownloadListener;
import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;
import com.dalsaria.phrike.aidl.entity.PhrikeDownloadApkEntity;
import com.dalsaria.phrike.aidl.entity.PhrikeDownloadEntity;
import com.dalsaria.phrike.aidl.entity.PhrikeDownloadFileEntity;
import com.dalsaria.phrike.config.DownloadConfig;
import com.dalsaria.phrike.core.ApkDownloadManager;
import com.dalsaria.phrike.core.FileDownloadManager;
import com.dalsaria.phrike.db.EntityDatabase;

import java.util.List;

public class PhrikeDownloadBindService extends Service {

    /**
     * One instance is registered with both managers, so APK and file events arrive at the same
     * callbacks, each with the entity the event concerns.
     */
    private DownloadListener listener = new DownloadListener() {
        @Override
        public void onDownloadStart(DownloadEntityParent entity) {

        }

        @Override
        public void onDownloadError(DownloadEntityParent entity, String error) {

        }

        @Override
        public void onDownloadPaused(DownloadEntityParent entity) {

        }

        @Override
        public void onDownloadCanceled(DownloadEntityParent entity) {

        }

        @Override
        public void onDownloadSuccess(DownloadEntityParent entity, String path) {

        }

        @Override
        public void onDownloadFailed(DownloadEntityParent entity, String error) {

        }

        @Override
        public void onInstallStart(DownloadEntityParent entity, String packageName) {

        }

        @Override
        public void onProgress(DownloadEntityParent entity, int progress) {

        }

        @Override
        public void onDownloadComplete(DownloadEntityParent entity) {

        }
    };

    /**
     * Created in initManagers and only read afterwards by the stub methods; null until onCreate
     * has run.
     */
    private ApkDownloadManager apkManager;
    private FileDownloadManager fileManager;

    /**
     * The context is set first, as a bound caller may be the first to start this process. Tables
     * of classes registered after the database is open are created at once.
     */
    private void initManagers() {
        DownloadConfig.getInstance().setContext(getApplicationContext());
        // getInstance builds the singleton from the context in DownloadConfig on its first call,
        // so it must come after setContext; the helper reads the package name from that context.
        final EntityDatabase entityDatabase = EntityDatabase.getInstance();
        // Registering before any query means a newly created database file gets all three tables
        // in its first onCreate.
        entityDatabase.register(PhrikeDownloadEntity.class);
        entityDatabase.register(PhrikeDownloadApkEntity.class);
        entityDatabase.register(PhrikeDownloadFileEntity.class);

        apkManager = new ApkDownloadManager();
        apkManager.registerListener(listener);

        fileManager = new FileDownloadManager();
        fileManager.registerListener(listener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new stub is built on each bind, and every stub shares the same two managers.
        PhrikeDownloadManager.Stub stub = new PhrikeDownloadManager.Stub() {
            @Override
            public void updateFile(PhrikeDownloadFileEntity entity) {
                fileManager.cancel(entity);
            }

            @Override
            public void updateApkList(List<PhrikeDownloadApkEntity> list) {
                apkManager.cancelAll(list);
            }

            @Override
            public void insertApkList(List<PhrikeDownloadApkEntity> list) {
                // Only this list method checks for null or empty input; an empty list returns
                // without touching the manager.
                if (list == null || list.size() == 0) return;
                apkManager.startDownloadAll(list);
            }

            @Override
            public void insertFile(PhrikeDownloadFileEntity entity) {
                fileManager.startDownload(entity);
            }

            @Override
            public void deleteApkList(List<PhrikeDownloadApkEntity> list) {
                // The list argument is not passed on: every APK download is paused, not only those
                // listed.
                apkManager.pauseAll();
            }

            @Override
            public void updateFileList(List<PhrikeDownloadFileEntity> list) {
                fileManager.cancelAll(list);
            }

            @Override
            public PhrikeDownloadFileEntity getFileById(String s) throws RemoteException {
                return fileManager.getEntity(s);
            }

            @Override
            public void updateApk(PhrikeDownloadApkEntity entity) {
                apkManager.cancel(entity);
            }

            @Override
            public void saveApk(PhrikeDownloadApkEntity entity) {
                apkManager.resume(entity);
            }

            @Override
            public PhrikeDownloadApkEntity getApkById(String s) {
                return apkManager.getEntity(s);
            }

            @Override
            public void deleteFile(PhrikeDownloadFileEntity entity) {
                fileManager.pause(entity);
            }

            @Override
            public void deleteFileList(List<PhrikeDownloadFileEntity> list) {
                // As with deleteApkList, the list is ignored and all file downloads are paused.
                fileManager.pauseAll();
            }

            @Override
            public void deleteApk(PhrikeDownloadApkEntity entity) {
                apkManager.pause(entity);
            }

            @Override
            public void insertApk(PhrikeDownloadApkEntity entity) {
                apkManager.startDownload(entity);
            }

            @Override
            public void saveFile(PhrikeDownloadFileEntity entity) {
                fileManager.resume(entity);
            }
        };

        return stub;
    }

    @Override
    public void onCreate() {
        // onCreate precedes onBind in the service lifecycle, so the managers are ready before any
        // stub call arrives.
        super.onCreate();
        initManagers();
    }

}
