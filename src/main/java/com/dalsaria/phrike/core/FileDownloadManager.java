/*
 * Sends download commands for PhrikeDownloadFileEntity records to PhrikeDownloadService as
 * started-service intents, and reads records back from EntityDatabase, in the same way as
 * ApkDownloadManager. Every command method passes a per-instance time gate first and carries an
 * action code plus the entity class. cancelAll is the only method here that takes a list.
 * getEntity reconciles completed records with the file on disk before returning them.
 */
package com.dalsaria.phrike.core;

import android.content.Context;
import android.content.Intent;

import com.dalsaria.phrike.aidl.listener.DownloadListener;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.dalsaria.phrike.aidl.entity.PhrikeDownloadFileEntity;
import com.dalsaria.phrike.config.DownloadConfig;
import com.dalsaria.phrike.db.EntityDatabase;
import com.dalsaria.phrike.exception.PhrikeException;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class FileDownloadManager {
    /**
     * Time of the last accepted command in epoch milliseconds. It is 0 at first, so the first call
     * normally passes.
     */
    private long lastCallTime;

    private Class entityClass = PhrikeDownloadFileEntity.class;
    /**
     * Captured at construction only. Creating the manager before DownloadConfig has a Context
     * leaves this null, and checkConfig will then throw.
     */
    private Context context = DownloadConfig.getInstance().getContext();

    /**
     * A completed record passes only if its file exists and is exactly getTotalLength bytes long.
     * Otherwise the file located by download id is deleted, and the record is stored as idle with
     * an empty path and length 0.
     */
    private void checkCompletedFile(PhrikeDownloadFileEntity downloadInfoEntity) {
        if (downloadInfoEntity == null) return;
        switch (downloadInfoEntity.getDownloadStatus()) {
            case completed:
                File completedFile = new File(downloadInfoEntity.getDownloadFilePath());
                if (!(completedFile.exists() && completedFile.length() == downloadInfoEntity.getTotalLength())) {
                    File file = DownloadConfig.getInstance().findExistingFile(entityClass, downloadInfoEntity.getDownloadId());
                    if (file != null && file.exists()) file.delete();
                    downloadInfoEntity.setDownloadFilePath("");
                    downloadInfoEntity.setCurrentLength(0L);
                    downloadInfoEntity.setDownloadStatus(DownloadStatus.idle);
                    EntityDatabase.getInstance().save(downloadInfoEntity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The gap threshold is getMaxQueueSize() in milliseconds, compared strictly. With 200, an
     * accepted call at 1000 followed by one at 1200 drops the second, because 200 is not greater
     * than 200.
     */
    private boolean isIntervalElapsed(){
        long now = System.currentTimeMillis();
        if (now - lastCallTime > DownloadConfig.getInstance().getMaxQueueSize()) {
            lastCallTime = now;
            return true;
        } else {
            return false;
        }
    }

    private void checkConfig() {
        if (context == null) throw new PhrikeException("you must register downloadConfig first in application");
        if (entityClass == null) throw new PhrikeException("you must register your downloadEntity class for this downloadManager");
    }

    public void startDownload(PhrikeDownloadFileEntity downloadEntry) {
        // Action 1 with the entry under key_download_entry. A throttled call is dropped silently.
        if (!isIntervalElapsed()) return;//防止下载被疯狂的调用
        checkConfig();
        Intent intent = new Intent(context, PhrikeDownloadService.class);
        intent.putExtra("key_download_entry", (Serializable) downloadEntry);
        intent.putExtra("key_download_action", 1);
        intent.putExtra("key_download_class", entityClass);
        context.startService(intent);
    }

    public void cancel(PhrikeDownloadFileEntity downloadEntry) {
        if (!isIntervalElapsed()) return;//防止取消被疯狂的调用
        checkConfig();
        Intent intent = new Intent(context, PhrikeDownloadService.class);
        intent.putExtra("key_download_entry", (Serializable) downloadEntry);
        intent.putExtra("key_download_class", entityClass);
        intent.putExtra("key_download_action", 4);
        context.startService(intent);
    }

    /**
     * The list goes under key_download_all_entry with action 8, in one intent.
     */
    public void cancelAll(List<PhrikeDownloadFileEntity> downloadEntryList) {
        if (!isIntervalElapsed()) return;//防止取消被疯狂的调用
        Intent intent = new Intent(context, PhrikeDownloadService.class);
        intent.putExtra("key_download_all_entry", (Serializable) downloadEntryList);
        intent.putExtra("key_download_action", 8);
        intent.putExtra("key_download_class", entityClass);
        context.startService(intent);
    }

    public void pause(PhrikeDownloadFileEntity downloadEntry) {
        if (!isIntervalElapsed()) return;//防止暂停被疯狂的调用
        checkConfig();
        Intent intent = new Intent(context, PhrikeDownloadService.class);
        intent.putExtra("key_download_entry", (Serializable) downloadEntry);
        intent.putExtra("key_download_class", entityClass);
        intent.putExtra("key_download_action", 2);
        context.startService(intent);
    }

    /**
     * Action 5 sends no entry, only the entity class.
     */
    public void pauseAll() {
        if (!isIntervalElapsed()) return;//防止暂停被疯狂的调用
        checkConfig();
        Intent intent = new Intent(context, PhrikeDownloadService.class);
        intent.putExtra("key_download_class", entityClass);
        intent.putExtra("key_download_action", 5);
        context.startService(intent);
    }

    /**
     * Reads without throttling. The returned record may already have been reset by
     * checkCompletedFile, and null passes through unchanged.
     */
    public PhrikeDownloadFileEntity getEntity(String id) {
        checkConfig();
        PhrikeDownloadFileEntity downloadInfoEntity = EntityDatabase.getInstance().queryById(PhrikeDownloadFileEntity.class, id);
        checkCompletedFile(downloadInfoEntity);
        return downloadInfoEntity;
    }

    public void registerListener(DownloadListener downloadListener) {
        // Without a Context it prints a PhrikeException rather than throwing it, and registers
        // nothing.
        if (context == null) {
            try {
                throw new PhrikeException("you have already registered before");
            } catch (PhrikeException e) {
                e.printStackTrace();
            }
        } else {
            //启动service
            Intent serviceIntent = new Intent(context, PhrikeDownloadService.class);
            context.startService(serviceIntent);
            // The listener is registered under entityClass after the service start has been
            // requested.
            DownloadDispatcher.getInstance().register(entityClass, downloadListener);
        }
    }

    public void resume(PhrikeDownloadFileEntity downloadEntry) {
        if (!isIntervalElapsed()) return;//防止恢复被疯狂的调用
        checkConfig();
        Intent intent = new Intent(context, PhrikeDownloadService.class);
        intent.putExtra("key_download_entry", (Serializable) downloadEntry);
        intent.putExtra("key_download_class", entityClass);
        intent.putExtra("key_download_action", 3);
        context.startService(intent);
    }
}
