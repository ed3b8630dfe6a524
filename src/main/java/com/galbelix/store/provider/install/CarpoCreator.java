/*
 * Entry point for installing, uninstalling and launching packages, held as a lazily created
 * singleton. install first tries the InstallHelper routes, either a broadcast to a channel package
 * or the installFromUsb path. Only when neither applies does it hand the file to the shared
 * InstallerManager, queuing the task and then starting the queue. Uninstall, status queries and
 * listener registration all go through that same manager instance. launchApp works alone,
 * resolving a launch intent through PackageManager.
 */
package com.galbelix.store.provider.install;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dalsaria.carpo.paulwalker.EmInstallerTaskStatus;
import com.dalsaria.carpo.paulwalker.InstallerListener;
import com.dalsaria.carpo.paulwalker.InstallerManager;
import com.galbelix.store.provider.util.StringUtils;

import java.io.File;

public class CarpoCreator {

    /**
     * Shared InstallerManager taken once in the constructor; install and uninstall return without
     * doing anything if it is null.
     */
    InstallerManager installer;

    /**
     * Initialization-on-demand holder: the instance is built the first time getInstance touches
     * Holder, and class loading makes that creation happen once even across threads.
     */
    private static class Holder {
        static CarpoCreator instance = new CarpoCreator();
    }

    public static CarpoCreator getInstance() {
        return Holder.instance;
    }

    private CarpoCreator() {
        this.installer = InstallerManager.getInstance();
    }

    public void install(Context context, String applicationName, String filePath, String packageName) {
        String message = CarpoCreator.class.getName() + "------xCarpoCreator-------i will install";
        // A true result means a silent route was started, not that installation finished; false,
        // including after an exception, falls back to the manager queue.
        if (!trySilentInstall(context, filePath, packageName)) {
            installWithFlag(context, applicationName, filePath, packageName, false);
        }
    }

    /**
     * Routes are tried in order: a non-empty channel from InstallHelper first, then
     * isTclInstallerPresent. It returns false when neither applies or any step throws, so the
     * caller can fall back.
     */
    public boolean trySilentInstall(Context context, String filePath, String packageName) {
        try {
            String channel = InstallHelper.getChannel(context);
            if (!StringUtils.isEmpty(channel)) {
                // The result receiver is registered before the broadcast goes out, so a result
                // sent back is not missed; register does nothing after its first call.
                InstallResultReceiver.register(context);
                getClass().getSimpleName();
                String message = "Silence install " + channel;
                InstallHelper.installSilently(context, new File(filePath), packageName, channel);
                return true;
            } else if (InstallHelper.isTclInstallerPresent(context)) {
                getClass().getSimpleName();
                String message = "TCL Silence install " + packageName;
                InstallHelper.installFromUsb(context, new File(filePath), packageName);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void installWithFlag(Context context, String applicationName, String filePath, String packageName, boolean autoLaunch) {
        if (installer == null) {
            return;
        }
        // Adding the task and starting processing are separate calls, so the task is already
        // queued when startInstall runs.
        installer.install(context, applicationName, filePath, packageName, false);
        installer.startInstall();
    }

    public void uninstall(Context context, String applicationName, String packageName, boolean autoLaunch) {
        if (installer == null) {
            return;
        }
        // Same two-step pattern as install: the uninstall task is queued first, then
        // startUninstall runs it.
        installer.uninstall(context, applicationName, packageName, autoLaunch);
        installer.startUninstall();
    }

    public void openApp(Context context, String packageName) {
        launchApp(context, packageName);
    }

    /**
     * Does nothing for an empty package name or when no launch intent is found; any exception from
     * PackageManager or startActivity is printed and swallowed.
     */
    public void launchApp(Context context, String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            return;
        }
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            Intent intent = null;
            // On API 21 and later the leanback (TV) launcher intent is preferred, with the
            // standard launcher intent as the fallback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent = packageManager.getLeanbackLaunchIntentForPackage(packageName);
            }
            if (intent == null) {
                intent = packageManager.getLaunchIntentForPackage(packageName);
            }
            if (intent == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent = packageManager.getLeanbackLaunchIntentForPackage(packageName);
            }
            if (intent == null) {
                return;
            }
            // NEW_TASK is required because the context may be a non-Activity context such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes taskKey and isUninstall straight to the manager's task status lookup.
     */
    public EmInstallerTaskStatus queryStatus(String taskKey, boolean isUninstall) {
        return installer.getTaskStatus(taskKey, isUninstall);
    }

    public void setInstallListener(InstallerListener listener) {
        installer.setListener(listener);
    }

}
