/*
 * Watches package added and removed broadcasts for the package of the task in the given
 * InstallResult. On the first broadcast that matches, it unregisters, marks a STARTING task as
 * successful and END, and passes the result to AdbCommands.notifyResult. An install task
 * (TaskInstallBean) waits for an add, and any other task waits for a remove that is not a replace.
 */
package com.dalsaria.carpo.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalsaria.carpo.adb.cmd.AdbCommands;
import com.dalsaria.carpo.paulwalker.EmInstallerTaskStatus;
import com.dalsaria.carpo.paulwalker.task.BaseInstallerTaskBean;
import com.dalsaria.carpo.paulwalker.task.TaskInstallBean;
import com.dalsaria.carpo.result.InstallResult;

/**
 * 监听系统安装/卸载的结果：任务包被添加（安装）或被移除（卸载）即任务成功
 */
public class InstallMonitor extends ResultReceiver {

    public InstallMonitor(InstallResult result) {
        super(result);
    }

    @Override
    protected IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BaseInstallerTaskBean task = result.getTask();
        // Package broadcasts carry the name in a package: URI, so the scheme-specific part is the
        // package name; with no data URI this is null and the broadcast is ignored.
        String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        if (packageName == null || !packageName.equals(task.getPackageName())) {
            return;
        }
        // Install tasks accept only ACTION_PACKAGE_ADDED, and other tasks accept only
        // ACTION_PACKAGE_REMOVED; any mismatch returns early below.
        boolean isInstall = task instanceof TaskInstallBean;
        boolean added = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
        // 更新时系统先发出带 EXTRA_REPLACING 的移除广播，这不是卸载
        if (isInstall != added || (!added && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))) {
            return;
        }
        // Monitoring stops on the first matching broadcast, even when the status check below then
        // returns, so no later broadcast for this task is handled.
        unregister(task.getContext());
        if (task.getStatus() != EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING) {
            return;
        }
        // Success and END are set before notifyResult, so whatever receives the result sees the
        // finished state.
        result.setSuccess(true);
        task.setStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
        AdbCommands.notifyResult(result);
    }
}
