/*
 * Turns download commands for PhrikeDownloadApkEntity records into intents for
 * PhrikeDownloadService, and reads saved records back from EntityDatabase. Every command method
 * first passes a per-instance time gate. It then puts the entry or list, an integer action code
 * and the entity class into a started-service intent. getEntity resets completed records whose
 * file no longer matches before returning them. registerListener starts the service and registers
 * the listener with DownloadDispatcher.
 */
package com.dalsaria.phrike.core;

import android.content.Context;
import android.content.Intent;

import com.dalsaria.phrike.aidl.listener.DownloadListener;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.dalsaria.phrike.aidl.entity.PhrikeDownloadApkEntity;
import com.dalsaria.phrike.config.DownloadConfig;
import com.dalsaria.phrike.db.EntityDatabase;
import com.dalsaria.phrike.exception.PhrikeException;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class ApkDownloadManager {
    /**
     * Epoch milliseconds of the last call isIntervalElapsed accepted. It starts at 0 and is kept
     * per instance, so two managers throttle independently.
     */
    private long lastCallTime;

    private Class entityClass = PhrikeDownloadApkEntity.class;
    /**
     * Read once when the instance is built, so the manager must be created after DownloadConfig
     * holds a Context. A later registration does not reach this field.
     */
    private Context context = DownloadConfig.getInstance().getContext();
    /**
     * Only completed records are checked. If the file is gone or its size differs from
     * getTotalLength, say 1024 bytes on disk against 2048, the file found by download id is
     * deleted. The record is then saved as idle with an empty path and length 0.
     */
    private void checkCompletedFile(PhrikeDownloadApkEntity downloadInfoEntity) {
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
     * Accepts a call only when strictly more milliseconds than getMaxQueueSize() have passed since
     * the last accepted one, and rejected calls don't move lastCallTime. With a value of 500 and
     * an accepted call at 1000, a call at 1300 is dropped and one at 1600 passes.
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

    /**
     * Throws PhrikeException when no Context was captured at construction.
     */
    private void checkConfig() {
        if (context == null) throw new PhrikeException("you must register downloadConfig first in application");
        if (entityClass == null) throw new PhrikeException("you must register your downloadEntity class for this downloadManager");
    }

    public void startDownload(PhrikeDownloadApkEntity downloadEntry) {
        // A throttled call returns without sending anything and without telling the caller.
        if (!isIntervalElapsed()) return;//防止下载被疯狂的调用
        checkConfig();
        // The service reads the entry under key_download_entry, the action code under
        // key_download_action and the entity class under key_download_class.
        Intent intent = new Intent(context, PhrikeDownloadService.class);
        intent.putExtra("key_download_entry", (Serializable) downloadEntry);
        intent.putExtra("key_download_action", 1);
        intent.putExtra("key_download_class", entityClass);
        context.startService(intent);
    }

    /**
     * The whole list goes in one intent under key_download_all_entry with action 7, so one
     * throttle slot covers every entry in it.
     */
    public void startDownloadAll(List<PhrikeDownloadApkEntity> downloadEntryList) {
        if (!isIntervalElapsed()) return;//仅仅防止下载被疯狂的调用
        checkConfig();
        Intent intent = new Intent(context, PhrikeDownloadService.class);
        intent.putExtra("key_download_all_entry", (Serializable) downloadEntryList);
        intent.putExtra("key_download_action", 7);
        intent.putExtra("key_download_class", entityClass);
        context.startService(intent);
    }

    /**
     * Action 4 for a single entry.
     */
    public void cancel(PhrikeDownloadApkEntity downloadEntry) {
        if (!isIntervalElapsed()) return;//防止取消被疯狂的调用
        checkConfig();
        Intent intent = new Intent(context, PhrikeDownloadService.class);
        intent.putExtra("key_download_entry", (Serializable) downloadEntry);
        intent.putExtra("key_download_class", entityClass);
        intent.putExtra("key_download_action", 4);
        context.startService(intent);
    }

    /**
     * Action 8 with the list under key_download_all_entry in one intent.
     */
    public void cancelAll(List<PhrikeDownloadApkEntity> downloadEntryList) {
        if (!isIntervalElapsed()) return;//防止取消被疯狂的调用
        Intent intent = new Intent(context, PhrikeDownloadService.class);
        intent.putExtra("key_download_all_entry", (Serializable) downloadEntryList);
        intent.putExtra("key_download_action", 8);
        intent.putExtra("key_download_class", entityClass);
        context.startService(intent);
    }

    public void pause(PhrikeDownloadApkEntity downloadEntry) {
        if (!isIntervalElapsed()) return;//防止暂停被疯狂的调用
        checkConfig();
        Intent intent = new Intent(context, PhrikeDownloadService.class);
        intent.putExtra("key_download_entry", (Serializable) downloadEntry);
        intent.putExtra("key_download_class", entityClass);
        intent.putExtra("key_download_action", 2);
        context.startService(intent);
    }

    /**
     * Action 5 carries only the entity class and no entry.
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
     * Not throttled. A completed record whose file fails the check comes back already reset to
     * idle, and a null query result is returned as is.
     */
    public PhrikeDownloadApkEntity getEntity(String id) {
        checkConfig();
        PhrikeDownloadApkEntity downloadInfoEntity = EntityDatabase.getInstance().queryById(PhrikeDownloadApkEntity.class, id);
        checkCompletedFile(downloadInfoEntity);
        return downloadInfoEntity;
    }

    public void registerListener(DownloadListener downloadListener) {
        // With no Context the exception is created, caught and printed, so the call returns
        // normally without registering anything.
        if (context == null) {
            try {
                throw new PhrikeException("you have already registered before");
            } catch (PhrikeException e) {
                e.printStackTrace();
            }
        } else {
            //启动service
            Intent serviceIntent = new Intent(context, PhrikeDownloadService.class);
            // Starts the service with no extras, then registers the listener under entityClass.
            context.startService(serviceIntent);
            DownloadDispatcher.getInstance().register(entityClass, downloadListener);
        }
    }

    public void resume(PhrikeDownloadApkEntity downloadEntry) {
        if (!isIntervalElapsed()) return;//防止恢复被疯狂的调用
        checkConfig();
        Intent intent = new Intent(context, PhrikeDownloadService.class);
        intent.putExtra("key_download_entry", (Serializable) downloadEntry);
        intent.putExtra("key_download_class", entityClass);
        intent.putExtra("key_download_action", 3);
        context.startService(intent);
    }
}
