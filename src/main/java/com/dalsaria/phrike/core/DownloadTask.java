/*
 * Wraps one entity of one class for PhrikeDownloadService. start() prepares the entity, resetting
 * one already completed or marking it connecting, then submits a DownloadThread to the service's
 * executor with this task as the thread's listener. The thread's callbacks become Handler messages
 * carrying the entity and its class: 1 cancel, 2 progress, 3 pause, 4 complete, 5 connecting.
 * pause() and cancel() only set flags on the entity object that the thread was also given.
 */
package com.dalsaria.phrike.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalsaria.phrike.aidl.listener.DownloadListener;
import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.dalsaria.phrike.config.DownloadConfig;
import com.dalsaria.phrike.db.EntityDatabase;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * Tracks one download and reports its state to the service's handler
 */

class DownloadTask implements DownloadThread.DownloadListener {

    private final Class<? extends DownloadEntityParent> entityClass;
    private DownloadEntityParent entity;
    private Handler handler;
    private ExecutorService executor;
    private Context context;
    private DownloadListener callback;

    public DownloadTask(Class<? extends DownloadEntityParent> clazz,
                        DownloadEntityParent entry,
                        Handler handler,
                        ExecutorService executor,
                        Context context,
                        DownloadListener downloadListener) {
        this.entityClass = clazz;
        this.entity = entry;
        this.handler = handler;
        this.executor = executor;
        this.context = context;
        this.callback = downloadListener;
    }


    /**
     * The class goes in the Bundle because handleMessage reads it back under this key to find the
     * right task map and queue.
     */
    private void sendMessage(DownloadEntityParent entity, int what) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = entity;
        Bundle b = new Bundle();
        b.putSerializable("key_download_class", entityClass);
        msg.setData(b);
        handler.sendMessage(msg);
    }


    /**
     * Clears length, flags and path and deletes the file found for the id; the status field is
     * left as it was.
     */
    private void resetProgress() {
        entity.setCurrentLength(0L);
        entity.setIsPaused(false);
        entity.setIsCanceled(false);
        entity.setDownloadFilePath("");
        File downloadFile = DownloadConfig.getInstance().findExistingFile(entityClass, entity.getDownloadId());
        if (downloadFile != null && downloadFile.exists()) {
            downloadFile.delete();
        }
    }

    /**
     * Clears the paused flag so that an entity paused before can run again. Any exception from
     * submitting is printed and swallowed, and no message reports it.
     */
    private void beginExecution() {
        entity.setIsPaused(false);
        try {
            submitTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitTask() {
        DownloadThread downloadThread = new DownloadThread(entityClass, context, entity, this, callback);
        executor.execute(downloadThread);
    }


    @Override
    public synchronized void onProgress(long finished) {
        if (RequestThrottle.getInstance().tryAcquire()) {
            if (entity.getTotalLength() == 0) {
                return;
            }

            // 当前长度超过总长度时，赋值为总长度，使进度不超过100
            if (entity.getCurrentLength() > entity.getTotalLength()) {
                entity.setCurrentLength(entity.getTotalLength());
            }

            // The float cast comes before the division, so 1 of 3 gives 33.3 instead of 0.
            entity.setDownloadProgress((float) entity.getCurrentLength() / entity.getTotalLength() * 100);


            sendMessage(entity, 2);

            // 存储文档更新任务进度
            EntityDatabase.getInstance().save(entity);
        }
    }


    @Override
    public synchronized void onPause() {
        sendMessage(entity, 3);
    }

    @Override
    public synchronized void onComplete() {
        sendMessage(entity, 4);
    }

    @Override
    public void onCancel() {
        sendMessage(entity, 1);
    }

    public void cancel() {
        entity.setIsCanceled(true);
    }


    public DownloadEntityParent getEntity() {
        return entity;
    }

    public void pause() {
        entity.setIsPaused(true);
    }

    /**
     * Reads the status stored in the database, not the entity's own field. A completed record is
     * reset and saved and sends no connecting message; any other one is marked connecting, saved
     * and reported with code 5. Both paths then submit the thread.
     */
    public void start() {
        DownloadStatus state = EntityDatabase.getInstance().getStatus(entityClass, entity.getDownloadId());
        if (state == DownloadStatus.completed) {
            resetProgress();
            EntityDatabase.getInstance().save(entity);
            DownloadDispatcher.getInstance().saveRecord(entityClass, entity);
        } else {
            if (DownloadConfig.getInstance().isDebug())
                Log.d("DownloadThread", "startDownloading-----connecting---adddownload-" + System.currentTimeMillis());
            entity.setDownloadStatus(DownloadStatus.connecting);
            EntityDatabase.getInstance().save(entity);
            sendMessage(entity, 5);
        }
        beginExecution();
    }
}
