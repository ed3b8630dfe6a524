/*
 * Polls every 10 seconds, starting 10 seconds after start, calling PackageUtils.isSameVersion with
 * the task's context, package name and file path. Once the counted time reaches 300 seconds, it
 * marks the InstallResult as success or failure from the latest check, sets the task status to end
 * and notifies the task's callback through AdbCommands.notifyResult. stop shuts down only the
 * scheduler created by the most recent start.
 */
package com.dalsaria.carpo.check;

import com.dalsaria.carpo.adb.cmd.AdbCommands;
import com.dalsaria.carpo.paulwalker.EmInstallerTaskStatus;
import com.dalsaria.carpo.paulwalker.task.TaskInstallBean;
import com.dalsaria.carpo.result.EmInstallerFailedType;
import com.dalsaria.carpo.result.EmInstallerType;
import com.dalsaria.carpo.result.InstallResult;
import com.dalsaria.carpo.util.LibLogger;
import com.dalsaria.carpo.util.PackageUtils;

public class InstallChecker {

    /**
     * Replaced by each start call, so stop only reaches the latest scheduler.
     */
    private PeriodicScheduler scheduler;

    public void stop() {
        if (scheduler != null) {
            scheduler.shutdown();
            LibLogger.logDebug("======检查定时器关闭=======");
        }
    }

    public void start(TaskInstallBean taskBean, InstallResult installResult) {
        scheduler = new PeriodicScheduler();
        scheduler.schedule(new CheckTask(taskBean, installResult), 10 * 1000L, 10 * 1000L);
        LibLogger.logDebug("======检查定时器开始=======");
    }

    class CheckTask implements Runnable {
        private TaskInstallBean installTask;
        private InstallResult resultCallback;
        private boolean installed;
        private long elapsedTime;

        CheckTask(TaskInstallBean installTask, InstallResult resultCallback) {
            this.installTask = installTask;
            this.resultCallback = resultCallback;
        }

        private void finish(boolean success) {
            resultCallback.setSuccess(success);
            resultCallback.setType(EmInstallerType.TYPE_UNKNOW);
            if (success) {
                resultCallback.setFailMsg("安装成功");
                LibLogger.logDebug("检查机制回调---安装成功---");
            } else {
                resultCallback.setFailType(EmInstallerFailedType.INSTALL_FAILED_UNKNOW);
                resultCallback.setFailMsg("apk install err :未知错误，阻塞队列");
                LibLogger.logDebug("检查机制回调---安装失败---");
            }
            resultCallback.getTask().setStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
            AdbCommands.notifyResult(resultCallback);
        }

        @Override
        public void run() {
            // Counts seconds by assuming one run per 10-second period, so the 30th run brings it
            // to 300.
            elapsedTime = elapsedTime + 10;
            LibLogger.logDebug("检查中.." + elapsedTime);
            installed = PackageUtils.isSameVersion(installTask.getContext(), installTask.getPackageName(), installTask.getFilePath());
            // Before 300 each check result is kept but nothing is reported; at 300 the latest
            // check alone decides success.
            if (elapsedTime >= 300) {
                if (installed) {
                    finish(true);
                } else {
                    finish(false);
                }
            }
        }
    }
}
