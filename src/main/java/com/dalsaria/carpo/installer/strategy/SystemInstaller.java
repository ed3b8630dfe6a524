/*
 * Opens the platform's own uninstall or package-installer screen instead of installing silently.
 * The constructor registers an InstallMonitor for the result on the task's context, which leaves
 * the outcome of the user's choice to that monitor. The strategy itself reports only when no
 * screen can be found or launching throws. execute builds an ACTION_DELETE intent for the package;
 * cancel builds a view or install intent for the apk file, using a FileProvider URI from API 24.
 */
package com.dalsaria.carpo.installer.strategy;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.dalsaria.carpo.receiver.InstallMonitor;
import com.dalsaria.carpo.paulwalker.EmInstallerTaskStatus;
import com.dalsaria.carpo.paulwalker.task.TaskInstallBean;
import com.dalsaria.carpo.paulwalker.task.TaskUninstallBean;
import com.dalsaria.carpo.result.EmInstallerFailedType;
import com.dalsaria.carpo.result.EmInstallerType;
import com.dalsaria.carpo.result.InstallResult;

import java.io.File;

/**
 * 使用系统安装机制，拉起系统的安装/卸载页面；
 */
public class SystemInstaller extends AbstractInstaller {
    public SystemInstaller(InstallResult result) {
        super(result);
        result.setType(EmInstallerType.TYPE_SYSTEM);
        // Registered at construction, that is inside chooseInstaller before execute or cancel
        // runs; the monitor is not kept in a field.
        InstallMonitor mMonitor = new InstallMonitor(result);
        mMonitor.register(result.getTask().getContext());

    }

    @Override
    public void execute() {
        super.execute();
        try {
            Context mContext = result.getTask().getContext();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DELETE);
            // Gives a URI such as "package:com.example.app"; the cast holds only for uninstall
            // tasks, and a failing cast lands in the catch below.
            intent.setData(Uri.parse("package:" + ((TaskUninstallBean) result.getTask()).getPackageName()));
            // null means no app handles the delete action, which is reported at once as a failure.
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                // An Activity context starts the screen for result with request code 258 (installs
                // use 257); other contexts need FLAG_ACTIVITY_NEW_TASK to start an activity
                // outside a task.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).startActivityForResult(intent, 258);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            } else {
                result.setSuccess(false);
                result.setFailMsg("system has no uninstaller or cannot find.");
                //该类型，安静默安装任务结束
                result.getTask().setStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
                super.complete();
            }
        } catch (Exception ex) {
            result.setSuccess(false);
            result.setFailType(EmInstallerFailedType.INSTALL_FAILED_EXCEPTION);
            result.setFailMsg(ex + "");
            //该类型，安静默安装任务结束
            result.getTask().setStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
            super.complete();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        try {
            Context mContext = result.getTask().getContext();
            File mFile = new File(((TaskInstallBean) result.getTask()).getFilePath());

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri apkUri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                apkUri = Uri.fromFile(mFile);
            } else {
                String packageName = mContext.getApplicationInfo().packageName;
                // Must match a provider declared for this app, e.g. "com.example.app.provider"; a
                // file outside the provider's paths makes getUriForFile throw, which the catch
                // reports.
                String authority = packageName + ".provider";
                apkUri = FileProvider.getUriForFile(mContext, authority, mFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            //先找packageInstaller
            PackageManager packageManager = mContext.getPackageManager();
            // ACTION_VIEW is tried first and ACTION_INSTALL_PACKAGE only when nothing handles it;
            // the data, type and flags stay the same.
            ComponentName componentName = intent.resolveActivity(packageManager);
            if (componentName == null) {//不能处理本任务，获取不到
                intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
                componentName = intent.resolveActivity(packageManager);
            }
            if (componentName != null) {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).startActivityForResult(intent, 257);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            } else {
                // Neither action resolves, so the task ends here with a failure report.
                result.setSuccess(false);
                result.setFailMsg("system has on installer or cannot find.");
                //该类型，安静默安装任务结束
                result.getTask().setStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
                super.complete();
            }
        } catch (Exception ex) {
            result.setSuccess(false);
            result.setFailType(EmInstallerFailedType.INSTALL_FAILED_EXCEPTION);
            result.setFailMsg(ex + "");
            //该类型，安静默安装任务结束
            result.getTask().setStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
            super.complete();
        }
    }

}
