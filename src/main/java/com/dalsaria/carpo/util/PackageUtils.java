package com.dalsaria.carpo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageUtils {
    /**
     * 获取Apk包的信息
     *
     * @param context
     * @param archiveFilePath
     * @return return null if file is not a valid apk
     */
    public static PackageInfo getArchiveInfo(Context context, String archiveFilePath) {
        // Returns null instead of throwing for an empty path, a null context or any PackageManager
        // error, so callers only need a null check.
        if (TextUtils.isEmpty(archiveFilePath) || context == null) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getPackageArchiveInfo(archiveFilePath, 0);
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * 获取应用包信息
     *
     * @param context     上下文
     * @param packageName 包名
     * @param flags       应用管理获取信息标示
     * @return
     */
    public static PackageInfo getPackageInfo2(Context context, String packageName, int flags) {
        // Any lookup error, including a package that is not installed, gives null.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getPackageInfo(packageName, flags);
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * 是否安装
     *
     * @param context     上下文
     * @param packageName 包名
     * @return
     */
    public static boolean isInstalled(Context context, String packageName) {
        // Flags 0 are enough because only the presence of the package matters.
        PackageInfo info = getPackageInfo2(context, packageName, 0);
        return info != null;
    }

    /**
     * 已安装的应用与Apk包版本号是否相同
     *
     * @param context      上下文
     * @param packageName  包名
     * @param archivePkg   Apk 包的路径
     * @return
     */
    public static boolean isSameVersion(Context context, String packageName, String archivePkg) {
        // False when the package is not installed or the archive cannot be parsed. Only
        // versionCode is compared, so equal codes with different version names count as the same
        // version.
        PackageInfo info = getPackageInfo2(context, packageName, 0);
        if (info == null) {
            return false;
        } else {
            PackageInfo archiveInfo = getArchiveInfo(context, archivePkg);
            return archiveInfo != null && archiveInfo.versionCode == info.versionCode;
        }
    }
}
