/*
 * Runs install and uninstall tasks by building an InstallResult for the task, choosing an
 * Installer strategy, and reporting early failures through AdbCommands.notifyResult. An install
 * first verifies the apk's certificate. Only in the verification callback does it pick an
 * installer, start a silent-install checker, launch the install through Installer.cancel, and hand
 * the task to the TaskCallback. An uninstall checks the context, the package name and that the
 * package exists, then runs Installer.execute. Silent tasks use the package-manager strategy when
 * the app holds the matching permission and the adb strategy otherwise; other tasks open the
 * system installer screens.
 */
package com.dalsaria.carpo.installer;

import android.Manifest;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dalsaria.carpo.adb.cmd.AdbCommands;
import com.dalsaria.carpo.check.InstallChecker;
import com.dalsaria.carpo.installer.strategy.AdbInstaller;
import com.dalsaria.carpo.installer.strategy.PmInstaller;
import com.dalsaria.carpo.installer.strategy.SystemInstaller;
import com.dalsaria.carpo.paulwalker.EmInstallerTaskStatus;
import com.dalsaria.carpo.paulwalker.task.TaskInstallBean;
import com.dalsaria.carpo.paulwalker.task.TaskUninstallBean;
import com.dalsaria.carpo.result.EmInstallerAction;
import com.dalsaria.carpo.result.EmInstallerFailedType;
import com.dalsaria.carpo.result.EmInstallerType;
import com.dalsaria.carpo.result.InstallResult;
import com.dalsaria.carpo.util.LibLogger;
import com.dalsaria.carpo.util.PackageUtils;
import com.dalsaria.carpo.util.PermissionUtil;
import com.dalsaria.carpo.verify.bean.VerificationBean;
import com.dalsaria.carpo.verify.listener.VerificationListener;
import com.dalsaria.carpo.verify.task.CertificateVerifier;
import com.dalsaria.carpo.verify.task.VerificationTask;

public class InstallManager {


    /**
     * Silent installs check INSTALL_PACKAGES and silent uninstalls check DELETE_PACKAGES. Every
     * branch assigns an installer, so null is never returned. Each constructor also writes its
     * type into the result.
     */
    private static Installer chooseInstaller(InstallResult result, boolean isInstallTask) {
        Installer installer = null;
        int osN = Build.VERSION.SDK_INT;
        if (result.getTask().isSilent()) {
            boolean hasPermission = PermissionUtil.hasPermission(result.getTask().getContext(), isInstallTask ? Manifest.permission.INSTALL_PACKAGES : Manifest.permission.DELETE_PACKAGES);
            if (hasPermission) {
                // Both sides of this API-level test build a PmInstaller, so once the permission is
                // held the API level does not change the choice.
                if (isInstallTask && osN <= Build.VERSION_CODES.KITKAT
                        || !isInstallTask && osN >= Build.VERSION_CODES.LOLLIPOP) {
                    installer = new PmInstaller(result);
                } else {
                    installer = new PmInstaller(result);
                }
            } else {
                // Silent task without the permission, e.g. a silent uninstall lacking
                // DELETE_PACKAGES, goes through adb.
                installer = new AdbInstaller(result);
            }
        } else {
            installer = new SystemInstaller(result);
        }
        return installer;
    }

    public static void install(TaskInstallBean installTask, TaskCallback taskCallback) {

        // This one result object is shared with the verification callback, the chosen installer
        // and the checker; all of them write into it.
        final InstallResult result = new InstallResult();
        result.setTask(installTask);

        // Decided before verification, so an install over an existing package is reported as an
        // update. A task without a package name is decided again once the verified apk names it.
        boolean isActionInstall = !PackageUtils.isInstalled(installTask.getContext(), installTask.getPackageName());
        EmInstallerAction realAction = isActionInstall ? EmInstallerAction.ACTION_INSTALL : EmInstallerAction.ACTION_INSTALL_UPDATE;
        result.setAction(realAction);

        //0. 校验。先校验apk
        VerificationTask task = new CertificateVerifier(installTask.getFilePath(), installTask.getFilePath(), installTask.getContext(), installTask.getPackageName());

        Log.d("yl", "----------paul-----2");
        // All remaining install work happens inside this listener; install itself does nothing
        // after handing it to verify.
        task.verify(new VerificationListener() {
            @Override
            public void onVerified(VerificationBean bean) {
                LibLogger.logError("文件校验结果==" + bean.toString());
                // Recorded before branching, so both the success path and the failure report carry
                // the verification outcome.
                result.setVerified(bean.isVerified());
                if (bean.isVerified()) {
                    //1. 选择安装方式
                    if (TextUtils.isEmpty(result.getTask().getPackageName())) {
                        // Filling in the name lets the installer and the checker work with the
                        // package, and the install/update action is worked out again for it.
                        result.getTask().setPackageName(bean.getPackageName());
                        result.setAction(PackageUtils.isInstalled(installTask.getContext(), bean.getPackageName()) ? EmInstallerAction.ACTION_INSTALL_UPDATE : EmInstallerAction.ACTION_INSTALL);
                    }
                    // true selects the install permission check.
                    Installer installer = chooseInstaller(result, true);
                    if (installer != null) {
                        // Only silent installs get an InstallChecker; it is attached to the result
                        // and started before the install is launched.
                        if (installTask.isSilent()) {
                            InstallChecker checker = new InstallChecker();//2.静默安装事务监听
                            result.setChecker(checker);
                            checker.start(installTask, result);
                        }//3.执行事务
                        // For each strategy, cancel is the install path: adb connect then install,
                        // pm install, or the system package-installer screen.
                        installer.cancel();
                        // The task goes to the callback as soon as cancel returns; the install
                        // outcome is reported separately through AdbCommands.notifyResult.
                        taskCallback.onTask(result.getTask());
                    }
                } else {
                    result.setSuccess(false);
                    result.setType(EmInstallerType.TYPE_UNKNOW);
                    // A verifier that gives no fail type is reported as
                    // INSTALL_FAILED_INVALID_APK.
                    result.setFailType(bean.getFailType() == null ? EmInstallerFailedType.INSTALL_FAILED_INVALID_APK : bean.getFailType());
                    result.setFailMsg("apk verficatetion err :" + bean.getFailMsg());
                    //该类型，安静默安装任务结束
                    result.getTask().setStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
                    // No installer is built on this path, and taskCallback is not called.
                    AdbCommands.notifyResult(result);
                }
            }
        });
    }

    /**
     * 卸载安装
     *
     * @param uninstallTask
     */
    public static void uninstall(TaskUninstallBean uninstallTask) {
        final InstallResult result = new InstallResult();
        result.setTask(uninstallTask);
        result.setAction(EmInstallerAction.ACTION_UNINSTALL);
        // Either a null context or an empty package name ends the task at once with a TYPE_UNKNOW
        // failure report.
        if (uninstallTask.getContext() == null || TextUtils.isEmpty(uninstallTask.getPackageName())) {
            result.setType(EmInstallerType.TYPE_UNKNOW);
            result.setSuccess(false);
            result.setFailMsg("context is null or packageName is null.");
            //该类型，安静默安装任务结束
            result.getTask().setStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
            AdbCommands.notifyResult(result);
            return;
        }
        // Uninstalling a package that is not installed is reported as a failure, not as a success.
        if (!com.dalsaria.carpo.util.PackageUtils.isInstalled(uninstallTask.getContext(), uninstallTask.getPackageName())) {
            result.setType(EmInstallerType.TYPE_UNKNOW);
            result.setSuccess(false);
            result.setFailMsg("app not exist and no need to unistall .");
            //该类型，安静默安装任务结束
            result.getTask().setStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
            AdbCommands.notifyResult(result);
            return;
        }

        //1.选择卸载安装方式
        Installer installer = chooseInstaller(result, false);
        if (installer != null) {
            //2. 执行卸载事务
            installer.execute();
        }
    }
}
