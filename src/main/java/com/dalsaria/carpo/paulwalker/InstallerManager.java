/*
 * Keeps install and uninstall tasks in two separate TaskQueues and runs each queue one task at a
 * time. install and uninstall add a task. startInstall and startUninstall mark the peeked task
 * STARTING and hand it to InstallManager. The shared resultCallback acts only on results whose
 * task status is END. doSuccess or doFailed then tells the keyed listeners and the single
 * listener, removes the task by id and calls startNext for the same queue. A first failure may
 * instead flip the silent flag and rerun the same task, and cancelTask removes a non-silent task
 * that has not finished.
 */
package com.dalsaria.carpo.paulwalker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.dalsaria.carpo.check.InstallChecker;
import com.dalsaria.carpo.installer.InstallManager;
import com.dalsaria.carpo.installer.ResultCallback;
import com.dalsaria.carpo.installer.TaskCallback;
import com.dalsaria.carpo.paulwalker.task.BaseInstallerTaskBean;
import com.dalsaria.carpo.paulwalker.task.TaskInstallBean;
import com.dalsaria.carpo.paulwalker.task.TaskUninstallBean;
import com.dalsaria.carpo.receiver.ResultReceiver;
import com.dalsaria.carpo.result.EmInstallerAction;
import com.dalsaria.carpo.result.EmInstallerFailedType;
import com.dalsaria.carpo.result.InstallResult;
import com.dalsaria.carpo.util.LibLogger;
import com.dalsaria.carpo.util.PackageUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 安装任务分发类
 */
public class InstallerManager {
    /**
     * The single listener set by setListener; for results it is told after the keyed listeners,
     * for started and waiting events before them.
     */
    private InstallerListener listener;
    private static InstallerManager instance;

    /**
     * Keyed listeners, created lazily by addListener or removeListener; a key holds one listener,
     * and adding again under a used key is ignored.
     */
    private HashMap<Object, InstallerListener> listeners;
    private TaskQueue<TaskUninstallBean> uninstallQueue;
    private TaskQueue<TaskInstallBean> installQueue;

    private InstallerManager() {
        uninstallQueue = new TaskQueue<>();
        installQueue = new TaskQueue<>();
    }

    public static InstallerManager getInstance() {
        if (instance == null) {
            instance = new InstallerManager();
        }
        return instance;
    }

    /**
     * 监听任务执行的状态
     * @param key 键
     * @param listener 监听
     * @return
     */
    public InstallerManager addListener(Object key, InstallerListener listener) {
        // The map is created even when the arguments are rejected, so the notify methods later
        // find an empty map rather than null.
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        if (key == null || listener == null) {
            return this;
        }
        // The first listener under a key wins; replacing one needs removeListener first, as
        // setResultCallback does.
        if (listeners.containsKey(key)) {
            return this;
        }
        listeners.put(key, listener);
        return this;
    }

    /**
     * 移除监听回调
     * @param key
     * @return
     */
    public InstallerManager removeListener(Object key) {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        if (key == null) {
            return this;
        }
        if (!listeners.containsKey(key)) {
            return this;
        }
        listeners.remove(key);
        return this;
    }

    /**
     * retry true starts the failure count at 0, which lets doFailed allow one retry.
     */
    public InstallerManager install(Context context, String taskId, String filePath, String packageName, boolean silent) {
        return installInternal(context, taskId, filePath, packageName, silent, true);
    }

    public InstallerManager installInternal(Context context, String taskId, String filePath, String packageName, boolean silent, boolean retry) {
        // Returns without queuing or notifying when this file is already queued.
        if (installQueue.findByFilePath(filePath) != null) {
            Log.d("yl", InstallerManager.class.getName() + "-----------------task exist");
            //ignore install add task
            return this;
        }

        TaskInstallBean task = new TaskInstallBean();
        task.setFilePath(filePath);
        task.setCallback(resultCallback);
        task.setContext(context);
        task.setStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_IDLE);
        task.setSilent(silent);
        task.setTaskId(taskId);
        // Example: with retry false the count starts at Integer.MAX_VALUE - 1; doFailed adds one
        // to reach MAX_VALUE, which is not below 2, so the first failure is final and the count
        // does not overflow. With retry true, 0 becomes 1, which is below 2, so one retry can
        // happen.
        task.setFailTimes(retry ? 0 : Integer.MAX_VALUE - 1);

        // With no package name given, it is read from the archive; an unreadable file leaves "" so
        // listeners still get a non-null name.
        if (TextUtils.isEmpty(packageName)) {
            PackageInfo info = PackageUtils.getArchiveInfo(task.getContext(), task.getFilePath());
            packageName = info == null ? "" : info.packageName;
        }
        task.setPackageName(packageName);

        // Waiting is announced before the task enters the queue, and only for the first request
        // for a given file.
        notifyTaskWaiting(task, true);
        LibLogger.logDebug("回调状态等待安装中---" + task.getPackageName());


        // Adding does not call startInstall here; the task runs once startInstall or startNext
        // reaches it.
        installQueue.add(task);
        return this;
    }


    public InstallerManager uninstall(Context context, String taskId, String packageName, boolean silent) {
        return uninstallInternal(context, taskId, packageName, silent, true);
    }

    public InstallerManager uninstallInternal(Context context, String taskId, String packageName, boolean silent, boolean retry) {
        // Uninstalls are de-duplicated by package name, not file path, and no waiting event is
        // sent for them.
        if (uninstallQueue.findByPackageName(packageName) != null) {
            //ignore add uninstall task
            return this;
        }
        TaskUninstallBean task = createUninstallTask(context, taskId, packageName, silent, retry);
        uninstallQueue.add(task);
        return this;
    }


    /**
     * Builds a task without queueing it, with the same failure-count rule as installs.
     */
    public TaskUninstallBean createUninstallTask(Context context, String taskId, String packageName, boolean silent, boolean retry) {
        TaskUninstallBean task = new TaskUninstallBean();
        task.setSilent(silent);
        task.setStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_IDLE);
        task.setCallback(resultCallback);
        task.setContext(context);
        task.setTaskId(taskId);
        task.setPackageName(packageName);
        task.setFailTimes(retry ? 0 : Integer.MAX_VALUE - 1);
        return task;
    }


    /**
     * Works only on the task peekFirst returns for the chosen queue, and only when that task is
     * not silent. An install is cancelled unless the same versionCode is already installed; an
     * uninstall is cancelled only while the package is still installed. Only IDLE or STARTING
     * tasks are reported and removed, but startNext is called whenever the version or installed
     * check passes.
     */
    public void cancelTask(boolean isInstall) {
        BaseInstallerTaskBean task;
        if (isInstall) {
            task = installQueue.peekFirst();
        } else {
            task = uninstallQueue.peekFirst();
        }
        if (task == null) {
            return;
        }
        final boolean silent = task.isSilent();
        if (silent) {
            return;
        }

        final boolean installed = PackageUtils.isInstalled(task.getContext(), task.getPackageName());
        boolean sameVersionAlreadyInstalled = false;
        if (task instanceof TaskInstallBean) {
            // true only when the app is installed and its versionCode equals the archive's; false
            // if either cannot be read.
            sameVersionAlreadyInstalled = PackageUtils.isSameVersion(task.getContext(), task.getPackageName(), ((TaskInstallBean) task).getFilePath());
        }

        // Example: an install whose APK has the installed versionCode, or an uninstall of a
        // package already gone, leaves the queue untouched.
        if ((isInstall && !sameVersionAlreadyInstalled) || (!isInstall && installed)) {
            LibLogger.logError(" onCancelTask ");
            EmInstallerTaskStatus status = task.getStatus();
            if (status == EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_IDLE
                    || status == EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING) {
                // The receiver is held through a soft reference, so it may already be gone; it is
                // unregistered only if still reachable.
                if (task.getReceiver() != null && task.getReceiver().get() != null) {
                    ResultReceiver receiver = task.getReceiver().get();
                    receiver.unregister(task.getContext());
                }

                //notify we have canceled and remove task
                InstallResult result = new InstallResult();
                result.setSuccess(false);
                result.setTask(task);
                result.setAction(isInstall ?
                        EmInstallerAction.ACTION_CANCEL_INSTALL :
                        EmInstallerAction.ACTION_CANCEL_UNINSTALL);
                // The CANCEL action makes notifyListener call onInstallCancelled or
                // onUninstallCancelled.
                notifyListeners(result);
                notifyListener(result, listener);
                if (isInstall) {
                    installQueue.remove(task.getTaskId());
                } else {
                    uninstallQueue.remove(task.getTaskId());
                }
            }
            startNext(isInstall);
        }
    }

    /**
     * cancel the first install task if it is not silent
     * and still starting
     */

    private void checkInstallStarting() {
        // cancelTask repeats the silent check, so this method only adds the STARTING filter.
        TaskInstallBean task = installQueue.peekFirst();
        if (task == null) {
            return;
        }
        boolean silent = task.isSilent();
        if (!silent) {
            EmInstallerTaskStatus status = task.getStatus();
            if (status == EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING) {
                cancelTask(true);
            }
        }
    }

    /**
     * cancel the first uninstall task if it is not silent
     * and still starting
     */
    private void checkUninstallStarting() {
        BaseInstallerTaskBean task = uninstallQueue.peekFirst();
        if (task == null) {
            return;
        }

        boolean silent = task.isSilent();
        if (!silent) {
            EmInstallerTaskStatus status = task.getStatus();
            if (status == EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING) {
                cancelTask(false);
            }
        }
    }

    /**
     * start next when single task done
     *
     * @param isInstall
     */
    private void startNext(boolean isInstall) {
        // Both start methods return at once if the next task is already STARTING, so calling this
        // after a retry or a cancel does not run a task twice.
        if (isInstall) {
            startInstall();
        } else {
            startUninstall();
        }
    }

    public void startInstall() {
        TaskInstallBean task = installQueue.peekFirst();
        if (task == null) {
            return;
        }

        EmInstallerTaskStatus status = task.getStatus();
        // A STARTING task is treated as in progress, so repeated calls do nothing.
        if (status == EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING) {
            return;
        }
        task.setStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING);
        Log.d("yl", InstallerManager.class.getName() + "----------paul-----1");

        // For installs the started event waits for InstallManager to call back onTask.
        InstallManager.install(task, new TaskCallback() {
            @Override
            public void onTask(BaseInstallerTaskBean task) {
                //callback on task started
                notifyTaskStarted(task, true);
            }
        });
    }

    public void startUninstall() {
        TaskUninstallBean task = uninstallQueue.peekFirst();
        if (task == null) {
            return;
        }

        EmInstallerTaskStatus status = task.getStatus();
        if (status == EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING) {
            return;
        }
        task.setStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING);

        //callback on task started
        notifyTaskStarted(task, false);

        InstallManager.uninstall(task);

    }

    /**
     * cancel first tasks that are not silent and still starting
     */
    public void checkStuckTasks() {
        // Install queue first, then uninstall; each cancel also calls startNext on its own queue.
        checkInstallStarting();
        checkUninstallStarting();
    }

    /**
     * A task no longer found in the queue reads as REMOVED. Install tasks are looked up by package
     * name here, although they are de-duplicated by file path.
     */
    public EmInstallerTaskStatus getTaskStatus(String packageName, boolean isInstall) {
        BaseInstallerTaskBean task;
        if (isInstall) {
            task = installQueue.findByPackageName(packageName);
        } else {
            task = uninstallQueue.findByPackageName(packageName);
        }

        if (task != null) {
            return task.getStatus();
        } else {
            return EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_REMOVED;
        }
    }

    /**
     * Set as the callback on every task this manager builds. Results whose task is not yet END are
     * ignored, so only final results remove tasks and advance the queues.
     */
    private final ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onResult(InstallResult result) {
            if (result == null) {
                return;
            }
            LibLogger.logError("======installer result=======" + result.toString());

            if (result.getTask().getStatus() != EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END) {
                return;
            }

            InstallChecker checker = result.getChecker();

            if (checker != null) {
                // The result's checker is stopped before success or failure handling.
                checker.stop();
            }

            if (result.isSuccess()) {
                doSuccess(result);
            } else {
                doFailed(result);
            }
        }
    };

    private void doSuccess(InstallResult result) {
        BaseInstallerTaskBean task = result.getTask();
        if (task == null) {
            return;
        }
        notifyListeners(result);
        notifyListener(result, listener);
        // Any action except ACTION_UNINSTALL is handled with the install queue.
        final boolean isInstall = result.getAction() != EmInstallerAction.ACTION_UNINSTALL;
        if (isInstall) {
            installQueue.remove(task.getTaskId());
        } else {
            uninstallQueue.remove(task.getTaskId());
        }
        startNext(isInstall);
    }

    /**
     * Counts failures on the task itself. Example: a retry task's first install failure with type
     * INSTALL_FAILED_UNKNOW takes the count from 0 to 1, flips silent and calls startNext. The
     * task is still first in the queue with status END, not STARTING, so startInstall runs it
     * again in the other mode. A second failure makes the count 2, so it is reported and removed.
     * Uninstalls get one retry for any fail type; installs only when canRetry holds and the type
     * is unknown, exception or null.
     */
    private void doFailed(InstallResult result) {
        LibLogger.logDebug("doFailed = " + result.toString());
        BaseInstallerTaskBean task = result.getTask();
        if (task == null) {
            return;
        }
        EmInstallerFailedType failedType = result.getFailType();

        boolean isInstall = result.getAction() != EmInstallerAction.ACTION_UNINSTALL;
        int failTimes = task.getFailTimes() + 1;
        task.setFailTimes(failTimes);
        if (failTimes < 2) {
            if (isInstall && result.canRetry() && (failedType == EmInstallerFailedType.INSTALL_FAILED_UNKNOW ||
                    failedType == EmInstallerFailedType.INSTALL_FAILED_EXCEPTION ||
                    failedType == null)) {
                //first failure on unknown or exception: retry once in the other mode
                task.setSilent(!task.isSilent());
                startNext(isInstall);
                return;
            } else if (!isInstall) {
                //if uninstall failed, retry in the other mode
                task.setSilent(!task.isSilent());
                startNext(isInstall);
                return;
            }
        }

        // Reached on a final failure, or on a first install failure whose type or canRetry rules
        // out a retry.
        notifyListeners(result);
        notifyListener(result, listener);

        if (isInstall) {
            installQueue.remove(task.getTaskId());
        } else {
            uninstallQueue.remove(task.getTaskId());
        }

        startNext(isInstall);
    }

    /**
     * Maps the action to a callback. Install and uninstall failures both go to onInstallFailed,
     * told apart by its boolean argument. For install successes the task is read as a
     * TaskInstallBean to pass its file path.
     */
    private void notifyListener(InstallResult result, InstallerListener listener) {
        if (listener == null) {
            return;
        }
        String taskId = result.getTask().getTaskId();
        String packageName = result.getTask().getPackageName();
        boolean isSuccess = result.isSuccess();
        switch (result.getAction()) {
            case ACTION_CANCEL_INSTALL:
                listener.onInstallCancelled(taskId, packageName);
                break;
            case ACTION_CANCEL_UNINSTALL:
                listener.onUninstallCancelled(taskId, packageName);
                break;
            case ACTION_INSTALL:
            case ACTION_INSTALL_UPDATE:
                if (isSuccess) {
                    listener.onInstallSuccess(taskId, packageName, ((TaskInstallBean) result.getTask()).getFilePath(), result.getAction() == EmInstallerAction.ACTION_INSTALL_UPDATE);
                } else {
                    listener.onInstallFailed(taskId, packageName, true, result.getFailType(), result.getFailMsg());
                }
                break;
            case ACTION_UNINSTALL:
                if (isSuccess) {
                    listener.onUninstallSuccess(taskId, packageName);
                } else {
                    listener.onInstallFailed(taskId, packageName, false, result.getFailType(), result.getFailMsg());
                }
                break;

        }
    }

    /**
     * Iterates a copy of the HashMap (a listener may remove itself), so keyed listeners are called
     * in no fixed order.
     */
    private void notifyListeners(InstallResult result) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        for (Map.Entry<Object, InstallerListener> entry : new HashMap<>(listeners).entrySet()) {
            InstallerListener listener = entry.getValue();
            notifyListener(result, listener);
        }
    }

    /**
     * Unlike notifyListeners, this loops over the live map, not a copy.
     */
    private void notifyTaskStarted(BaseInstallerTaskBean task, boolean isInstall) {

        if (listener != null) {
            listener.onTaskStarted(task.getTaskId(), task.getPackageName(), isInstall);
        }

        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        for (Map.Entry<Object, InstallerListener> entry : listeners.entrySet()) {
            InstallerListener listener = entry.getValue();
            if (listener != null) {
                listener.onTaskStarted(task.getTaskId(), task.getPackageName(), isInstall);
            }
        }
    }

    private void notifyTaskWaiting(BaseInstallerTaskBean task, boolean isInstall) {

        if (listener != null) {
            listener.onTaskWaiting(task.getTaskId(), task.getPackageName(), isInstall);
        }

        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        for (Map.Entry<Object, InstallerListener> entry : listeners.entrySet()) {
            InstallerListener listener = entry.getValue();
            if (listener != null) {
                listener.onTaskWaiting(task.getTaskId(), task.getPackageName(), isInstall);
            }
        }
    }

    /**
     * The observer of a bound remote caller: a keyed listener of its own, beside the single one.
     */
    public void setResultCallback(InstallerListener callback) {
        // Remove then add, because addListener ignores a key already present; the key is the
        // ResultCallback class object. A null callback only removes the old one.
        removeListener(ResultCallback.class);
        addListener(ResultCallback.class, callback);
    }

    public void setListener(InstallerListener listener) {
        this.listener = listener;
    }
}
