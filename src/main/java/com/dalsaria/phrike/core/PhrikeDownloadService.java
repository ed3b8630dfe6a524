/*
 * Android started service that executes the Intents built by DownloadManager and schedules
 * downloads per entity class. Static maps keep, for each class, the running DownloadTasks by
 * download id and a FIFO queue of waiting entries; at most getDownloadThreads() tasks per class
 * hold a slot and the rest wait. All tasks share one single-thread executor, so their
 * DownloadThreads run one after another. Task events return as Handler messages, and handleMessage
 * frees the slot through finishDownload, which promotes the next waiting entry. Status changes are
 * pushed to the class's listener through DownloadDispatcher.
 */
package com.dalsaria.phrike.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.dalsaria.phrike.config.DownloadConfig;
import com.dalsaria.phrike.db.EntityDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class PhrikeDownloadService extends Service implements Handler.Callback {

    public final static String TAG = PhrikeDownloadService.class.getSimpleName();
    /**
     * Static, so running tasks outlive a recreated service within the process. An id stays here
     * from startTask until finishDownload removes it, and that presence is what counts against the
     * limit.
     */
    private static final HashMap<Class, HashMap<String, DownloadTask>> taskMap = new HashMap<>();
    /**
     * Only offer, poll and iterator removal are used, so nothing ever blocks on it.
     */
    private static final HashMap<Class, LinkedBlockingQueue<DownloadEntityParent>> queueMap = new HashMap<>();
    /**
     * Tasks being deleted, so their later cancel message removes the record instead of saving it
     * again as cancelled.
     */
    private static final HashSet<DownloadTask> deletedTasks = new HashSet<>();
    private Handler handler;
    private ExecutorService executor;
    private DownloadDispatcher dispatcher;

    /**
     * Handler(Callback) binds to the looper of the thread constructing the service, so
     * handleMessage runs there, not on the executor thread.
     */
    public PhrikeDownloadService() {
        handler = new Handler(this);
    }

    /**
     * Completed entries are only reported. Below the limit the entry starts, and startTask ignores
     * an id already running. At the limit a running id is ignored, a queued id is only set to
     * waiting, and a new one is appended. Example with limit 2 and tasks a and b running: entry c
     * is queued, saved as waiting and reported; a second start of c changes nothing.
     */
    private void enqueueDownload(Class<? extends DownloadEntityParent> clazz, DownloadEntityParent entry) {
        if (entry.getDownloadStatus() == DownloadStatus.completed) {
            dispatcher.notifyChanged(clazz, entry);
            return;
        }
        HashMap<String, DownloadTask> tasks = getTaskMap(clazz);
        if (tasks.size() < DownloadConfig.getInstance().getDownloadThreads()) {
            if (DownloadConfig.getInstance().isDebug()) {
                Log.d("yl", TAG + "--------------开始进行一个下载: " + entry);
            }
            startTask(clazz, entry);
        } else {
            //检查是否包含
            for (String id : tasks.keySet()) {
                if (id != null && id.equals(entry.getDownloadId())) {
                    if (DownloadConfig.getInstance().isDebug())
                        Log.d("yl", TAG + "--------------已经包含该信息了: " + entry);
                    return;
                }
            }

            //检查等待队列,并更新状态(此处不针对文件进行操作)
            boolean inQueue = false;
            LinkedBlockingQueue<DownloadEntityParent> queue = getQueue(clazz);
            for (DownloadEntityParent e : queue) {
                // Matched by id; the queue keeps its older object, and only the incoming object's
                // status is updated and saved.
                if (entry.getDownloadId().equals(e.getDownloadId())) {
                    if (entry.getDownloadStatus() != DownloadStatus.waiting) {
                        entry.setDownloadStatus(DownloadStatus.waiting);
                        EntityDatabase.getInstance().save(entry);
                        dispatcher.notifyChanged(clazz, entry);
                    }
                    inQueue = true;
                    break;
                }
            }
            if (!inQueue) {
                if (DownloadConfig.getInstance().isDebug())
                    Log.d("yl", TAG + "--------------添加一个下载到等待队列中: " + entry);
                queue.offer(entry);
                entry.setDownloadStatus(DownloadStatus.waiting);
                EntityDatabase.getInstance().save(entry);
                dispatcher.notifyChanged(clazz, entry);
            }
        }
    }

    private void cancelAll(Class<? extends DownloadEntityParent> downloadClass, List<DownloadEntityParent> downloadEntryList) {
        if (downloadEntryList != null) {
            for (DownloadEntityParent entry : downloadEntryList) {
                cancelDownload(downloadClass, entry);
            }
        }
    }

    /**
     * The file is deleted first. A running task is only flagged, and its slot is freed when its
     * cancel message arrives; a waiting entry is taken out of the queue. The passed entry is then
     * zeroed, marked cancelled, reported and saved.
     */
    private void cancelDownload(Class<? extends DownloadEntityParent> clazz, DownloadEntityParent entry) {
        deleteDownloadFile(clazz, entry.getDownloadId());
        DownloadTask task = getTaskMap(clazz).get(entry.getDownloadId());
        if (task != null) {
            task.cancel();
            if (DownloadConfig.getInstance().isDebug())
                Log.d("PhrikeDownloadService", "cancelDownload:downloading");
            if (task.getEntity() != null)
                task.getEntity().setDownloadStatus(DownloadStatus.cancelled);
        } else {
            boolean inQueue = removeFromQueue(clazz, entry);
            if (DownloadConfig.getInstance().isDebug())
                Log.d("PhrikeDownloadService", "cancelDownload:waiting:" + inQueue + ":" + entry);
        }
        entry.setDownloadStatus(DownloadStatus.cancelled);
        entry.setCurrentLength(0L);
        entry.setTotalLength(0L);
        dispatcher.notifyChanged(clazz, entry);
        dispatcher.saveRecord(clazz, entry);
    }

    /**
     * Frees the slot for this id, drops any deleted mark, removes any queued copy and flags the
     * task cancelled in case its thread still runs. Only the head of the waiting queue is
     * promoted, one entry per finish.
     */
    private void finishDownload(Class<? extends DownloadEntityParent> clazz, DownloadEntityParent entry) {
        HashMap<String, DownloadTask> downloader = getTaskMap(clazz);
        DownloadTask state = downloader.remove(entry.getDownloadId());
        deletedTasks.remove(state);
        removeFromQueue(clazz, entry);
        if (state != null) {
            state.cancel();
        }

        DownloadEntityParent next = pollNextWaiting(clazz);
        if (next != null) {
            enqueueDownload(clazz, next);
        }
    }

    /**
     * The record is removed now, and removed again when the running task's cancel message arrives,
     * because a progress save in between can write it back.
     */
    private void deleteDownload(Class<? extends DownloadEntityParent> clazz, DownloadEntityParent entry) {
        DownloadTask task = getTaskMap(clazz).get(entry.getDownloadId());
        if (task != null) {
            deletedTasks.add(task);
            task.cancel();
        } else {
            removeFromQueue(clazz, entry);
        }
        deleteDownloadFile(clazz, entry.getDownloadId());
        DownloadDispatcher.getInstance().removeRecord(clazz, entry.getDownloadId());
    }

    private void deleteDownloadFile(Class<? extends DownloadEntityParent> clazz, String downloadId) {
        File downloadFile = DownloadConfig.getInstance().findExistingFile(clazz, downloadId);
        if (downloadFile != null && downloadFile.exists()) {
            downloadFile.delete();
        }
    }

    // action codes are sent by DownloadManager
    private void dispatchAction(Class<? extends DownloadEntityParent> clazz, int action, DownloadEntityParent entry) {
        switch (action) {
            case 9:
                deleteDownload(clazz, entry);
                break;
            case 2:
                pauseDownload(clazz, entry);
                break;
            case 3:
                resumeDownload(clazz, entry);
                break;
            case 1:
                enqueueDownload(clazz, entry);
                break;
            case 5:
                pauseAll(clazz);
                break;
            case 4:
                cancelDownload(clazz, entry);
                break;
        }
    }

    private void dispatchBatchAction(Class<? extends DownloadEntityParent> clazz, int action, List<DownloadEntityParent> downloadEntryList) {
        switch (action) {
            case 7:
                resumeAll(clazz, downloadEntryList);
                break;
            case 8:
                cancelAll(clazz, downloadEntryList);
                break;
        }
    }

    /**
     * Creates the queue for a class on first use.
     */
    private LinkedBlockingQueue<DownloadEntityParent> getQueue(Class<? extends DownloadEntityParent> clazz) {
        LinkedBlockingQueue<DownloadEntityParent> tasks = queueMap.get(clazz);
        if (tasks == null) {
            tasks = new LinkedBlockingQueue<>();
            queueMap.put(clazz, tasks);
        }
        return tasks;
    }

    /**
     * Creates the task map for a class on first use.
     */
    private HashMap<String, DownloadTask> getTaskMap(Class<? extends DownloadEntityParent> clazz) {
        HashMap<String, DownloadTask> tasks = taskMap.get(clazz);
        if (tasks == null) {
            tasks = new HashMap<>();
            taskMap.put(clazz, tasks);
        }
        return tasks;
    }

    /**
     * Waiting entries are marked paused and reported but not saved. Running tasks are only
     * flagged; each frees its slot when its pause message comes back, as a single pause does.
     */
    private void pauseAll(Class<? extends DownloadEntityParent> clazz) {
        LinkedBlockingQueue<DownloadEntityParent> queue = getQueue(clazz);
        // Drains from the head, so paused entries lose their place; a later resume appends them
        // again.
        while (queue.iterator().hasNext()) {
            DownloadEntityParent e = queue.poll();
            e.setDownloadStatus(DownloadStatus.paused);
            dispatcher.notifyChanged(clazz, e);
        }
        HashMap<String, DownloadTask> downloads = getTaskMap(clazz);
        for (Map.Entry<String, DownloadTask> entry : downloads.entrySet()) {
            entry.getValue().pause();
        }
    }

    /**
     * For a running task this only sets the flag. The same method runs again when the task's pause
     * message arrives, with the task still in the map, just before finishDownload frees the slot.
     * An idle entry is dequeued if present, saved as paused and reported; a completed one is only
     * reported as completed again.
     */
    private void pauseDownload(Class<? extends DownloadEntityParent> clazz, DownloadEntityParent entry) {
        HashMap<String, DownloadTask> tasks = getTaskMap(clazz);
        String downloadId = entry.getDownloadId();
        DownloadTask downloadTask = tasks.get(downloadId);
        if (downloadTask != null) {
            downloadTask.pause();
        } else {
            if (entry.getDownloadStatus() != DownloadStatus.completed) {
                //等待队列获取
                LinkedBlockingQueue<DownloadEntityParent> tasksQueue = getQueue(clazz);
                Iterator<DownloadEntityParent> queueIt = tasksQueue.iterator();
                while (queueIt.hasNext()) {
                    DownloadEntityParent queueTask = queueIt.next();
                    if (downloadId.equals(queueTask.getDownloadId())) {
                        queueIt.remove();
                        break;
                    }
                }

                entry.setDownloadStatus(DownloadStatus.paused);
                EntityDatabase.getInstance().save(entry);
                dispatcher.notifyChanged(clazz, entry);
            } else {
                entry.setDownloadStatus(DownloadStatus.completed);
                dispatcher.notifyChanged(clazz, entry);
            }
        }
    }

    /**
     * Head of the queue, or null when it is empty.
     */
    private DownloadEntityParent pollNextWaiting(Class clazz) {
        LinkedBlockingQueue<DownloadEntityParent> queue = getQueue(clazz);
        return queue.poll();
    }

    /**
     * Removes only the first entry with the same id and reports whether one was found.
     */
    private boolean removeFromQueue(Class clazz, DownloadEntityParent entry) {
        LinkedBlockingQueue<DownloadEntityParent> queue = getQueue(clazz);
        Iterator<DownloadEntityParent> queueIterator = queue.iterator();
        while (queueIterator.hasNext()) {
            DownloadEntityParent next = queueIterator.next();
            if (next.getDownloadId().equals(entry.getDownloadId())) {
                queueIterator.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * A resume goes through the same path as a start, so it is queued when all slots are taken.
     */
    private void resumeDownload(Class<? extends DownloadEntityParent> clazz, DownloadEntityParent entry) {
        enqueueDownload(clazz, entry);
    }

    private void resumeAll(Class<? extends DownloadEntityParent> clazz, List<DownloadEntityParent> downloadEntryList) {
        if (downloadEntryList != null) {
            for (DownloadEntityParent entry : downloadEntryList) {
                enqueueDownload(clazz, entry);
            }
        }
    }

    /**
     * Ignores null and ids already running. The task is stored after start(), so its id holds a
     * slot from then until finishDownload. The listener passed on may be null if none was
     * registered for the class.
     */
    private synchronized void startTask(Class<? extends DownloadEntityParent> clazz, DownloadEntityParent entry) {
        HashMap<String, DownloadTask> tasks = getTaskMap(clazz);
        if (entry != null && !tasks.containsKey(entry.getDownloadId())) {
            DownloadTask task = new DownloadTask(clazz, entry, handler, executor, this, dispatcher.getAdapter(clazz));
            task.start();
            tasks.put(entry.getDownloadId(), task);
        }
    }

    // message codes are sent by DownloadTask
    @Override
    public boolean handleMessage(Message msg) {
        // DownloadTask codes: 1 cancel, 2 progress, 3 pause, 4 complete, 5 connecting. Pause and
        // cancel do their bookkeeping and then free the slot; for a deleted entry, cancel removes the
        // record its last progress may have stored. Codes 4 and 6 only free it.
        DownloadEntityParent entity = (DownloadEntityParent) msg.obj;
        Class clazz = (Class) msg.getData().getSerializable("key_download_class");
        switch (msg.what) {
            case 3:
                pauseDownload(clazz, entity);
                finishDownload(clazz, entity);
                break;
            case 4:
            case 6:
                finishDownload(clazz, entity);
                break;
            case 1:
                // This lookup must come before finishDownload, which removes the task and its
                // deleted mark.
                if (deletedTasks.contains(getTaskMap(clazz).get(entity.getDownloadId())))
                    DownloadDispatcher.getInstance().removeRecord(clazz, entity.getDownloadId());
                else
                    cancelDownload(clazz, entity);
                finishDownload(clazz, entity);
                break;
        }
        // Every message is reported except progress for an entity no longer downloading, so a late
        // progress update after a pause or cancel is not passed on.
        if (msg.what != 2 || entity.getDownloadStatus() == DownloadStatus.downloading) {
            dispatcher.notifyChanged(clazz, entity);
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One worker thread for all classes and tasks.
        executor = Executors.newSingleThreadExecutor();
        dispatcher = DownloadDispatcher.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY restarts may deliver a null intent, which is skipped. A start through
        // startForegroundService (PhrikeManager.init) must call startForeground.
        if (intent != null && intent.getBooleanExtra("key_download_foreground", false)) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new Notification.Builder(this, TAG).setSmallIcon(android.R.drawable.stat_sys_download).build());
        }
        if (intent != null) {
            DownloadEntityParent entry = (DownloadEntityParent) intent.getSerializableExtra("key_download_entry");
            Class<? extends DownloadEntityParent> downloadClass = (Class<? extends DownloadEntityParent>) intent.getSerializableExtra("key_download_class");
            int action = intent.getIntExtra("key_download_action", -1);
            // Every Intent passes here first; a batch Intent reaches dispatchAction with a null
            // entry and code 7, which it does not handle.
            dispatchAction(downloadClass, action, entry);
        }
        if (intent != null) {
            List<DownloadEntityParent> downloadEntryList = (List<DownloadEntityParent>) intent.getSerializableExtra("key_download_all_entry");
            int action = intent.getIntExtra("key_download_action", -1);
            Class<? extends DownloadEntityParent> clazz = (Class<? extends DownloadEntityParent>) intent.getSerializableExtra("key_download_class");
            // Single-entry Intents carry no list and stop here; an empty list is ignored.
            if (downloadEntryList != null && downloadEntryList.size() > 0) {
                dispatchBatchAction(clazz, action, downloadEntryList);
            }
        }
        // Asks Android to recreate the service after it is killed, with the null intent handled
        // above.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is only driven through startService Intents.
        return null;
    }
}
