/*
 * Silent strategy used when the app holds the install or delete permission. The uninstall in
 * execute calls PackageManager.deletePackage with a DeleteObserver on API 23 and up, and below
 * that runs adb's uninstall with a null serial. The install in cancel goes through
 * AdbCommands.install with a null serial on every API level. Each completion path fills in
 * success, message and END status on the shared result, then reports it through complete.
 */
package com.dalsaria.carpo.installer.strategy;

import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.dalsaria.carpo.adb.bean.InstallBean;
import com.dalsaria.carpo.adb.bean.UninstallBean;
import com.dalsaria.carpo.adb.cmd.AdbCommands;
import com.dalsaria.carpo.callback.TaskCallback;
import com.dalsaria.carpo.paulwalker.EmInstallerTaskStatus;
import com.dalsaria.carpo.paulwalker.task.TaskInstallBean;
import com.dalsaria.carpo.result.EmInstallerFailedType;
import com.dalsaria.carpo.result.EmInstallerType;
import com.dalsaria.carpo.result.InstallResult;

public class PmInstaller extends AbstractInstaller {
    public PmInstaller(InstallResult result) {
        super(result);
        // Overrides the TYPE_UNKNOW set by the base constructor.
        result.setType(EmInstallerType.TYPE_PM);

    }

    /**
     * Receives the outcome of deletePackage and finishes the task from that callback; any return
     * code other than 1 counts as failure.
     */
    private class DeleteObserver extends IPackageDeleteObserver.Stub {
        @Override
        public void packageDeleted(String packageName, int returnCode) {
            // 1 = PackageManager.DELETE_SUCCEEDED
            result.setSuccess(returnCode == 1);
            // Set even on success, e.g. "delete return code 1".
            result.setFailMsg("delete return code " + returnCode);
            result.getTask().setStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
            PmInstaller.super.complete();
        }
    }

    private void uninstallApk() {
        String packageName = result.getTask().getPackageName();
        PackageManager pm = result.getTask().getContext().getPackageManager();
        // Flags 0 request no extra delete options; the task finishes only when the observer is
        // called.
        pm.deletePackage(packageName, new DeleteObserver(), 0);
    }

    @Override
    public void execute() {
        super.execute();
        // 23 is API level M; older levels take the adb uninstall path.
        if (Build.VERSION.SDK_INT >= 23) {
            uninstallApk();
        } else {
            AdbCommands.uninstall(null, result.getTask().getPackageName(), new TaskCallback<UninstallBean>() {
                @Override
                public void onFailure(String errMsg) {
                    result.setSuccess(false);
                    result.setFailMsg(errMsg);
                    result.setFailType(EmInstallerFailedType.INSTALL_FAILED_EXCEPTION);
                    //该类型，安静默安装任务结束
                    result.getTask().setStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
                    PmInstaller.super.complete();
                }

                @Override
                public void onSuccess(UninstallBean data) {
                    result.setSuccess(data.isSuccess());
                    result.setFailMsg(data.getErrMsg());

                    // Output containing the insufficient-storage text gets that fail type; other
                    // failures leave the fail type unchanged.
                    if (!TextUtils.isEmpty(result.getFailMsg()) &&
                            result.getFailMsg().contains("INSTALL_FAILED_INSUFFICIENT_STORAGE")) {
                        result.setFailType(EmInstallerFailedType.INSTALL_FAILED_INSUFFICIENT_STORAGE);
                    }
                    //该类型，安静默安装任务结束
                    result.getTask().setStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
                    PmInstaller.super.complete();
                }
            });
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // This is the install step. The hidden PackageManager.installPackage is gone from the
        // platform (API 29+), so pm install runs on every API level.
            AdbCommands.install(null, ((TaskInstallBean) result.getTask()).getFilePath(),
                    new TaskCallback<InstallBean>() {
                        @Override
                        public void onFailure(String errMsg) {
                            result.setSuccess(false);
                            result.setFailMsg(errMsg);
                            result.setFailType(EmInstallerFailedType.INSTALL_FAILED_EXCEPTION);
                            //该类型，安静默安装任务结束
                            result.getTask().setStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
                            PmInstaller.super.complete();
                        }

                        @Override
                        public void onSuccess(InstallBean data) {
                            // No output text is mapped to a fail type on this install path.
                            result.setSuccess(data.isSuccess());
                            result.setFailMsg(data.getErrMsg());
                            //该类型，安静默安装任务结束
                            result.getTask().setStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
                            PmInstaller.super.complete();
                        }
                    });
    }
}
