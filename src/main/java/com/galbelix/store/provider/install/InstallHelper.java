/*
 * Static helpers for the silent install routes chosen by CarpoCreator. installSilently sends a
 * broadcast to a channel package. installFromUsb either copies the APK to external storage for
 * manual install (API 19 and later) or starts the vendor installer service (older APIs). The
 * broadcast and the pre-19 service route both record the package in a process-wide in-progress set
 * and post a START CarpoEvent on the EventBus; InstallResultReceiver clears the mark when a
 * failure is reported.
 */
package com.galbelix.store.provider.install;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galbelix.store.provider.bll.application.configuration.carpo.CarpoEvent;
import com.galbelix.store.provider.bll.application.configuration.carpo.EmCarpoEventResultType;
import com.galbelix.store.provider.bll.application.configuration.carpo.EmCarpoEventType;
import com.galbelix.store.provider.config.AppConfig;
import com.galbelix.store.provider.rx.bus.EventBus;
import com.galbelix.store.provider.util.FileUtils;
import com.galbelix.store.provider.util.StringUtils;
import com.galbelix.store.provider.util.ToastUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class InstallHelper {

    /**
     * Package names with a silent install in flight; static, so the marks last for the process
     * lifetime and are shared by all callers.
     */
    private static Set<String> installingPackages = new HashSet<>();

    public static void markInstalling(String pkgName) {
        installingPackages.add(pkgName);
    }

    public static boolean isInstalling(String pkgName) {
        return installingPackages.contains(pkgName);
    }

    public static void unmarkInstalling(String pkgName) {
        installingPackages.remove(pkgName);
    }

    public static void installSilently(Context context, File apkFile, String pkgName, String channel) {
        // A second request for the same package is dropped until its mark is cleared, so repeated
        // requests send only one broadcast.
        if (isInstalling(pkgName)) {
            return;
        }

        // Explicit broadcast limited to the channel package; the extras carry the package name,
        // the APK path and the sender's own package name.
        Intent startSilenceIntent = new Intent("com.dalsaria.leard.leradlauncher.INSTALL");
        startSilenceIntent.setPackage(channel);
        startSilenceIntent.putExtra("package_name", pkgName);
        startSilenceIntent.putExtra("file_path", apkFile.toString());
        startSilenceIntent.putExtra("from", context.getPackageName());
        context.sendBroadcast(startSilenceIntent);

        // The mark is set only after sendBroadcast returns, so an exception while sending leaves
        // the package unmarked.
        markInstalling(pkgName);
        EventBus.getInstance().post(new CarpoEvent(pkgName, EmCarpoEventType.INSTALL, EmCarpoEventResultType.START));
    }

    public static String getChannel(Context context) {
        return "";
    }

    /**
     * Returns true when the configured app key matches, without checking the device. Otherwise it
     * looks up the installer service package, including uninstalled packages, and treats
     * NameNotFoundException as absent.
     */
    public static boolean isTclInstallerPresent(Context context) {
        String appKey = AppConfig.getInstance().getAppKey();
        if ("TCL".equals(appKey)) {
            return true;
        }

        PackageInfo tclPkgInfo = null;
        try {
            tclPkgInfo = context.getPackageManager().getPackageInfo("com.tcl.packageinstaller.service", PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return tclPkgInfo != null && "com.tcl.packageinstaller.service".equals(tclPkgInfo.packageName);
    }

    public static void installFromUsb(Context context, File apkFile, String pkgName) {
        // KITKAT and above copy the file to storage instead of calling the service; below that the
        // service intent is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String usbRoot = FileUtils.getExternalStoragePath(context);
            if (StringUtils.isBlank(usbRoot)) {
                // Posted to the main looper because this may run off the UI thread, where a Toast
                // cannot be shown; with no storage path nothing is copied or marked.
                new Handler(Looper.getMainLooper()).post(() -> {
                    ToastUtils.showToast(context, "请先在设备上插入U盘", Toast.LENGTH_LONG);
                });
                return;
            }
            String realFilename = apkFile.getName();
            // A file that FileUtils does not recognize as an APK gets an .apk suffix on the copy,
            // e.g. download.tmp becomes download.tmp.apk.
            if (!FileUtils.isApkFile(apkFile)) {
                realFilename += ".apk";
            }
            boolean bSucceed = FileUtils.copyFileTo(apkFile, usbRoot, realFilename);
            // On success the user is told to finish the install from the device's app manager;
            // this branch posts no event and sets no mark.
            if (bSucceed) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    ToastUtils.showToast(context, "TCL特殊机型需要到电视卫士的应用管理中进行极速U盘安装", Toast.LENGTH_LONG);
                });
            }
        } else {
            // The mark is set before startService; the extras name the package, give a file URI
            // for the APK and set a data install flag.
            markInstalling(pkgName);

            Intent startQuietInstall = new Intent("com.tcl.packageinstaller.service.PackageInstallerService");
            startQuietInstall.setPackage("com.tcl.packageinstaller.service");
            startQuietInstall.putExtra("back_door_apk", true);
            startQuietInstall.putExtra("packagename", pkgName);
            startQuietInstall.putExtra("uri", Uri.fromFile(apkFile).toString());
            startQuietInstall.putExtra("install_flag", "data");
            context.startService(startQuietInstall);

            EventBus.getInstance().post(new CarpoEvent(pkgName, EmCarpoEventType.INSTALL, EmCarpoEventResultType.START));
        }
    }

}
