/*
 * Decides whether an offered app is missing, installed or has an update, by asking the
 * PackageManager of the application held by AppConfig. getAppStatus combines isInstalled with
 * isNewerVersion, which compares the installed version name against the offered one. Lookups that
 * fail return null, -1, "" or false rather than throwing.
 */
package com.galbelix.store.provider.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.galbelix.store.provider.config.AppConfig;
import com.galbelix.store.provider.dal.net.http.entity.base.RankApp;

public class PackageHelper {

    /**
     * Update is tested before installed: an absent package has version name "", which
     * isNewerVersion treats as not newer, so it falls through to notInstalled. A null versionCode
     * or an empty name gives unknown.
     */
    public static RankApp.AppStatus getAppStatus(String packagename, Integer versionCode, String newVerionName) {
        if (StringUtils.isEmpty(packagename) || versionCode == null)
            return RankApp.AppStatus.unknown;

        boolean installed = isInstalled(packagename);
        String oldVersionName = getInstalledVersionName(AppConfig.getInstance().getApplication(), packagename);
        if (isNewerVersion(oldVersionName, newVerionName)) {
            return RankApp.AppStatus.update;
        } else if (installed) {
            return RankApp.AppStatus.installed;
        }
        return RankApp.AppStatus.notInstalled;
    }

    /**
     * -1 stands for a null context, an empty name or a package that is not found.
     */
    private static int getInstalledVersionCode(Context context, String packageName) {
        int installedVersionCode = -1;
        if (context == null || TextUtils.isEmpty(packageName)) {
            return installedVersionCode;
        }

        PackageInfo pInfo = getPackageInfo3(context, packageName);
        if (pInfo != null) {
            installedVersionCode = pInfo.versionCode;
        }

        return installedVersionCode;
    }

    public static String getInstalledVersionName(Context context, String packageName) {
        String installedVersionName = "";
        if (context == null || TextUtils.isEmpty(packageName)) {
            return installedVersionName;
        }

        PackageInfo pInfo = getPackageInfo3(context, packageName);
        if (pInfo != null) {
            installedVersionName = pInfo.versionName;
        }
        return installedVersionName;
    }

    /**
     * Any exception from the lookup, such as a package that is not found, is swallowed and gives
     * null.
     */
    private static ApplicationInfo getApplicationInfo2(Context context, String packageName) {
        ApplicationInfo info = null;
        if (TextUtils.isEmpty(packageName)) {
            return info;
        }
        try {
            info = context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (Exception e) {

        }
        return info;
    }

    private static PackageInfo getPackageInfo3(Context context, String packageName) {
        PackageInfo pInfo = null;
        if (TextUtils.isEmpty(packageName)) {
            return pInfo;
        }
        try {
            pInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (Exception e) {

        }
        return pInfo;
    }

    /**
     * A negative versionCode accepts any installed version; otherwise only an exact match with the
     * installed versionCode counts.
     */
    private static boolean isPackageInstalled(Context context, String packageName, int versionCode) {
        if (getApplicationInfo2(context, packageName) == null) {
            return false;
        }

        if (versionCode < 0) {
            return true;
        }

        return versionCode == getInstalledVersionCode(context, packageName);
    }

    public static boolean isInstalled(String packageName) {
        return isInstalledWithVersion(packageName, -1);
    }

    /**
     * False when AppConfig holds no application.
     */
    private static boolean isInstalledWithVersion(String packageName, int versionCode) {
        Application application = AppConfig.getInstance().getApplication();
        return (application != null && isPackageInstalled(application, packageName, versionCode));
    }

    /**
     * Keeps only digits and dots, so "v1.2-beta" becomes "1.2", then compares segment by segment
     * as numbers. When all shared segments match, extra segments on the new side make it newer
     * ("1.2" against "1.2.1" is true) and extra ones on the old side do not. Equal or empty input,
     * an empty segment, a number too large for int or any other exception gives false.
     */
    public static boolean isNewerVersion(String oldVersion, String newVersion) {
        try {
            if (TextUtils.equals(oldVersion, newVersion)) {
                return false;
            }
            if (TextUtils.isEmpty(newVersion) || TextUtils.isEmpty(oldVersion)) {
                return false;
            }

            String oldVersionNew = oldVersion.replaceAll("[^.\\d]", "");
            String newVersionNew = newVersion.replaceAll("[^.\\d]", "");

            String[] oldVers = oldVersionNew.split("\\.");
            String[] newVers = newVersionNew.split("\\.");

            int newLength = oldVers.length;
            for (int i = 0; i < newVers.length; i++) {
                // newLength holds the old segment count; reaching it means old has run out while
                // new still has segments.
                if (newLength <= i) {
                    return true;
                }
                String oldv = oldVers[i];
                String newv = newVers[i];
                // The shorter segment is left-padded with zeros, so old "1.2" against new "1.10"
                // compares 02 with 10 and gives true.
                if (oldv.length() < newv.length()) {
                    oldv = "000000000000000000000000000000000000000000000000".substring(0,
                            newv.length() - oldv.length()) + oldv;
                } else if (oldv.length() > newv.length()) {
                    newv = "000000000000000000000000000000000000000000000000".substring(0,
                            oldv.length() - newv.length()) + newv;
                }
                if (Integer.parseInt(newv) > Integer.parseInt(oldv)) {
                    return true;
                }
                if (Integer.parseInt(newv) < Integer.parseInt(oldv)) {
                    return false;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}
