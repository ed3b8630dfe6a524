/*
 * Wraps the download library's DownloadManager behind one process-wide instance. init must run
 * first: it configures the library with the context and debug flag, registers PhrikeAppEntity with
 * the entity database and creates the DownloadManager that every other method needs. Until then,
 * each of those methods throws DownloadException. When a listener is given, init also starts the
 * download service and registers the listener for PhrikeAppEntity. The task methods forward app
 * ids or entities to the DownloadManager and throw the same exception for null entities or an
 * empty list.
 */
package com.galbelix.store.provider.module.phrike;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalsaria.phrike.aidl.listener.DownloadListener;
import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;
import com.dalsaria.phrike.config.DownloadConfig;
import com.dalsaria.phrike.core.DownloadDispatcher;
import com.dalsaria.phrike.core.DownloadManager;
import com.dalsaria.phrike.core.PhrikeDownloadService;
import com.dalsaria.phrike.db.EntityDatabase;
import com.galbelix.store.provider.bll.inject.phrike.exception.DownloadException;
import com.galbelix.store.provider.collection.CollectionUtils;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;

import java.util.ArrayList;
import java.util.List;

public class PhrikeManager {

    /**
     * Null until init runs; each task method checks it before use.
     */
    private DownloadManager downloadCore;

    /**
     * With the holder idiom, INSTANCE is created the first time getInstance touches Holder, and
     * class initialisation guarantees this happens only once.
     */
    private static class Holder {
        static PhrikeManager INSTANCE = new PhrikeManager();
    }

    public static PhrikeManager getInstance() {
        return Holder.INSTANCE;
    }

    public void removeTask(String appId) throws DownloadException {
        if (downloadCore == null) {
            throw new DownloadException("_phrike_nullpoint_exception");
        }
        downloadCore.deleteById(appId);
    }

    public void stopAll() throws DownloadException {
        if (downloadCore == null) {
            throw new DownloadException("_phrike_nullpoint_exception");
        }
        downloadCore.pauseAll();
    }

    public void pauseTask(PhrikeAppEntity appEntity) throws DownloadException {
        if (appEntity == null || downloadCore == null) {
            throw new DownloadException("_phrike_nullpoint_exception");
        }
        downloadCore.pauseDownload(appEntity);
    }

    /**
     * The cast is unchecked and does not copy or inspect the list, so an element that is not a
     * PhrikeAppEntity would only fail where a caller reads it.
     */
    @SuppressWarnings("unchecked")
    public List<PhrikeAppEntity> getAllEntities() throws DownloadException {
        if (downloadCore == null) {
            throw new DownloadException("_phrike_nullpoint_exception");
        }
        return (List<PhrikeAppEntity>) downloadCore.getAll();
    }

    public PhrikeAppEntity getEntity(String appId) throws DownloadException {
        if (downloadCore == null) {
            throw new DownloadException("_phrike_nullpoint_exception");
        }
        // An unknown id yields null rather than an exception; a stored entry of another type would
        // throw ClassCastException.
        DownloadEntityParent entityParent = downloadCore.getById(appId);
        return entityParent == null ? null : (PhrikeAppEntity) entityParent;
    }

    /**
     * Calling init again replaces downloadCore and, when a callback is given, starts the service
     * and calls register again.
     */
    public void init(Context context, DownloadListener callback, boolean debug) {
        DownloadConfig.getInstance().setContext(context);
        DownloadConfig.getInstance().setDebug(debug);
        EntityDatabase.getInstance().register(PhrikeAppEntity.class);
        downloadCore = new DownloadManager(PhrikeAppEntity.class);
        // 注册下载回调
        if (callback != null) {
            // 启动下载进程服务
            final Intent service = new Intent(context, PhrikeDownloadService.class);
            // If startService throws, for example under the background start limits of Android 8.0
            // and later, the service is started as a foreground service, flagged so that it calls
            // startForeground. On older versions the failure is only printed.
            try {
                context.startService(service);
            } catch (Exception e) {
                e.printStackTrace();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    service.putExtra("key_download_foreground", true);
                    context.startForegroundService(service);
                }
            }
            // 注册回调
            DownloadDispatcher.getInstance().register(PhrikeAppEntity.class, callback);
        }
    }

    public void resumeTask(PhrikeAppEntity appEntity) throws DownloadException {
        if (appEntity == null || downloadCore == null) {
            throw new DownloadException("_phrike_nullpoint_exception");
        }
        downloadCore.resumeDownload(appEntity);
    }

    public void startTask(PhrikeAppEntity appEntity) throws DownloadException {
        if (downloadCore == null || appEntity == null) {
            throw new DownloadException("_phrike_nullpoint_exception");
        }
        downloadCore.startDownload(appEntity);
    }

    /**
     * An empty list is rejected with the same exception as a missing downloadCore.
     */
    public void startAll(List<PhrikeAppEntity> appEntities) throws DownloadException {
        if (downloadCore == null || CollectionUtils.isEmpty(appEntities)) {
            throw new DownloadException("_phrike_nullpoint_exception");
        }
        // The entities are copied into a DownloadEntityParent list because startAll takes that
        // element type, and in Java generics a List<PhrikeAppEntity> is not a
        // List<DownloadEntityParent>.
        List<DownloadEntityParent> entityParents = new ArrayList<>();
        CollectionUtils.forEach(appEntities, entityParents::add);
        downloadCore.startAll(entityParents);
    }
}
