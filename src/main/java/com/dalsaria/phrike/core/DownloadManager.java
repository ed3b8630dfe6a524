/*
 * Client-side facade bound to one entity class: start, pause, resume, delete and batch requests
 * become Intents for PhrikeDownloadService carrying an int action code, the entity class and the
 * entry or entry list, while reads go straight to EntityDatabase. Reads by default re-check
 * completed entries on disk and reset those whose file is gone or whose MD5 differs. Start, pause,
 * resume, pauseAll and startAll share one time gate per instance, so a call arriving too soon
 * after the last accepted one is silently dropped. deleteDownload skips the gate, and so does
 * sendStartAll when passed false. checkConfig runs before every Intent or query.
 */
package com.dalsaria.phrike.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.dalsaria.phrike.config.DownloadConfig;
import com.dalsaria.phrike.db.EntityDatabase;
import com.dalsaria.phrike.exception.PhrikeException;
import com.dalsaria.phrike.util.HashUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class DownloadManager {
    /**
     * Taken from DownloadConfig at construction, so the config must be set up before a manager is
     * built; otherwise every action later throws from checkConfig.
     */
    private Context context;
    private Class<? extends DownloadEntityParent> entityClass;

    /**
     * Starts at 0, so the first gated call always passes.
     */
    private long lastRequestTime;

    public DownloadManager(Class<? extends DownloadEntityParent> clazz) {
        this.entityClass = clazz;
        this.context = DownloadConfig.getInstance().getContext();
    }

    /**
     * Only completed entries are checked, and null is ignored. Example: a completed entry whose
     * file is missing has any file found for its id deleted, its path cleared, its length set to 0
     * and its status set to idle, then is saved, so the user must start it again.
     */
    private void verifyCompletedFile(DownloadEntityParent entry) {
        if (entry != null) {
            // 当数据为完成时检查文件是否存在，如果不存在，需要做一些处理
            switch (entry.getDownloadStatus()) {
                case completed:

                    boolean isInvalid = false;
                    File completeFile = new File(entry.getDownloadFilePath());
                    if (!completeFile.exists()) {
                        isInvalid = true;
                    } else if (!TextUtils.isEmpty(entry.getMd5())) {
                        // 检查MD5值是否匹配 (none given: not checked, as in DownloadThread)
                        String computeMd5 = HashUtils.getFileMd5(completeFile);
                        // Exact, case-sensitive comparison with the stored value.
                        if (!computeMd5.equals(entry.getMd5())) {
                            isInvalid = true;
                        }
                    }
                    // 此处表示状态为完成。但是数据文件不存在，或md5不匹配，
                    // 应该重新下载
                    // 删除原文件，并改变 状态。等待重新点击下载
                    if (isInvalid) {
                        // Deletes whatever file the config locates for this id, which may differ
                        // from the recorded path.
                        File partFile = DownloadConfig.getInstance().findExistingFile(entityClass, entry.getDownloadId());
                        if (partFile != null) {
                            if (partFile.exists()) {
                                partFile.delete();
                            }
                        }
                        entry.setDownloadFilePath("");
                        entry.setCurrentLength(0L);
                        entry.setDownloadStatus(DownloadStatus.idle);


                        EntityDatabase.getInstance().save(entry);
                    }


                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Accepts and stamps the time only when more than getMaxQueueSize() milliseconds have passed
     * since the last accepted call. Example with 500: a call at 1000 ms passes and stamps 1000;
     * one at 1300 ms is refused and leaves the stamp alone; one at 1600 ms passes. A pause sent
     * right after a start can therefore be dropped.
     */
    private boolean shouldRequest() {
        long time = System.currentTimeMillis();
        if (time - lastRequestTime > DownloadConfig.getInstance().getMaxQueueSize()) {
            lastRequestTime = time;
            return true;
        }
        return false;
    }

    private void checkConfig() {
        if (context == null) {
            throw new PhrikeException("you must register downloadConfig first in application");
        }

        if (entityClass == null) {
            throw new PhrikeException("you must register your downloadEntity class for this downloadManager");
        }
    }

    public void startDownload(DownloadEntityParent entry) {
        if (!shouldRequest()) {
            return;
        }
        checkConfig();
        Intent intent = new Intent(context, PhrikeDownloadService.class);
        // The service reads the entry, action and class back by these keys, and code 1 maps to its
        // enqueueDownload.
        intent.putExtra("key_download_entry", entry);
        intent.putExtra("key_download_action", 1);
        intent.putExtra("key_download_class", entityClass);
        // 启动一个service
        context.startService(intent);
    }

    public void startAll(List<DownloadEntityParent> entries) {
        sendStartAll(entries, true);
    }

    /**
     * With false the gate is skipped and the timestamp is not moved. Action 7 makes the service
     * enqueue each entry in order; an empty list is ignored there.
     */
    public void sendStartAll(List<DownloadEntityParent> entries, boolean shouldRequest) {
        if (shouldRequest) {
            if (!shouldRequest()) {
                return;
            }
        }
        checkConfig();
        Intent intent = new Intent(context, PhrikeDownloadService.class);
        // The cast needs a Serializable list implementation such as ArrayList.
        intent.putExtra("key_download_all_entry", (Serializable) entries);
        intent.putExtra("key_download_action", 7);
        intent.putExtra("key_download_class", entityClass);
        // 启动一个service
        context.startService(intent);
    }

    /**
     * Not gated, so every delete request reaches the service as action 9.
     */
    public void deleteDownload(DownloadEntityParent entry) {
        checkConfig();
        Intent intent = new Intent(context, PhrikeDownloadService.class);
        intent.putExtra("key_download_entry", entry);
        intent.putExtra("key_download_class", entityClass);
        intent.putExtra("key_download_action", 9);
        // 启动一个service
        context.startService(intent);
    }

    /**
     * Looks the entry up with verification first, so a completed record with a missing file is
     * reset and saved before the delete; an unknown id sends nothing.
     */
    public <T> void deleteById(String downloadId) {
        DownloadEntityParent e = getById(downloadId);
        if (e != null) {
            deleteDownload(e);
        }
    }

    public void pauseDownload(DownloadEntityParent entry) {
        if (!shouldRequest()) {
            return;
        }
        checkConfig();
        Intent intent = new Intent(context, PhrikeDownloadService.class);
        intent.putExtra("key_download_entry", entry);
        intent.putExtra("key_download_class", entityClass);
        intent.putExtra("key_download_action", 2);
        // 启动一个service
        context.startService(intent);
    }

    public void pauseAll() {
        if (!shouldRequest()) {
            return;
        }
        checkConfig();
        Intent intent = new Intent(context, PhrikeDownloadService.class);
        intent.putExtra("key_download_class", entityClass);
        intent.putExtra("key_download_action", 5);
        // 启动一个service
        context.startService(intent);
    }

    public List<? extends DownloadEntityParent> getAll() {
        return getAll(false);
    }

    /**
     * With unsafe true the raw records are returned; otherwise each one may be reset and saved by
     * verifyCompletedFile before the list is returned.
     */
    public List<? extends DownloadEntityParent> getAll(boolean unsafe) {
        checkConfig();
        List<? extends DownloadEntityParent> downloadEntries = EntityDatabase.getInstance().queryAll(entityClass);
        if (!unsafe) {
            // 需要执行一些校验
            for (DownloadEntityParent entry : downloadEntries) {
                verifyCompletedFile(entry);
            }
        }
        return downloadEntries;
    }

    public DownloadEntityParent getById(String downloadId) {
        return getById(downloadId, false);
    }

    /**
     * queryById may return null, which verification passes through unchanged.
     */
    public DownloadEntityParent getById(String downloadId, boolean unsafe) {
        checkConfig();
        DownloadEntityParent entry = EntityDatabase.getInstance().queryById(entityClass, downloadId);
        if (!unsafe) {
            // 需要执行一些校验
            verifyCompletedFile(entry);

        }
        return entry;
    }

    /**
     * The service handles code 3 exactly as a start.
     */
    public void resumeDownload(DownloadEntityParent entry) {
        if (!shouldRequest()) {
            return;
        }
        checkConfig();
        Intent intent = new Intent(context, PhrikeDownloadService.class);
        intent.putExtra("key_download_entry", entry);
        intent.putExtra("key_download_class", entityClass);
        intent.putExtra("key_download_action", 3);
        // 启动一个service
        context.startService(intent);
    }
}
