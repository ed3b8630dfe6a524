/*
 * Copies files and streams to disk, formats a file's size in megabytes, finds a removable storage
 * volume, and builds or launches the view intent for an apk file. copyFileTo prepares the target
 * folder and file and delegates to copyFile, which opens the source and hands it to
 * writeStreamToFile; each reports failure as false instead of throwing. getInstallIntent feeds
 * startInstall, which pins the intent to one chosen activity.
 */
package com.galbelix.store.provider.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.os.storage.StorageManager;
import android.webkit.MimeTypeMap;

import com.dalsaria.phrike.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * File utilities for common use.
 */

public final class FileUtils {

    /**
     * Returns false when the source cannot be opened or the write fails; the input stream is
     * closed here because writeStreamToFile leaves it open.
     */
    public static boolean copyFile(File srcFile, File destFile) {
        boolean result = false;
        try {
            InputStream in = new FileInputStream(srcFile);
            try{
                result = writeStreamToFile(in, destFile);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            result = false;
        }
        return result;
    }

    /**
     * Creates the folder and an empty target file and calls StorageUtils.grantFullAccess on both
     * paths; a failure while creating the file is only printed, and the copy still runs and
     * decides the result.
     */
    public static boolean copyFileTo(File srcFile, String dest, String fileName) {
        File destDir = new File(dest);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        StorageUtils.grantFullAccess(dest);
        File destFile = new File(dest, fileName);
        try {
            if (!destFile.exists()) {
                destFile.createNewFile();
            }
            StorageUtils.grantFullAccess(destFile.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copyFile(srcFile, destFile);
    }

    /**
     * Deletes any existing destination first so the new content fully replaces it, then copies in
     * 4 KiB chunks until read returns -1. The finally block flushes, syncs to the device while
     * ignoring a sync error, and closes the output even when a read or write throws; that
     * exception then becomes false. The caller keeps ownership of input.
     */
    public static boolean writeStreamToFile(InputStream input, File destFile) {
        try {
            if (destFile.exists()) {
                destFile.delete();
            }
            FileOutputStream output = new FileOutputStream(destFile);
            try{
                byte[] buffer = new byte[4 * 1024]; // or other buffer size
                int read;
                while ((read = input.read(buffer)) >= 0) {
                    output.write(buffer, 0, read);
                }
            } finally {
                output.flush();
                try {
                    output.getFD().sync();
                } catch (IOException e) {
                    // ignore
                }
                output.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Rounds the size to hundredths of a MiB and prints them with two decimals: 52,429 bytes gives
     * 5 and "0.05M", and 1,101,005 bytes gives 105 and "1.05M" after the remainder 5 is padded to
     * "05".
     */
    public static String formatSize(File file){
        long fileSize=file.length();
        String formatResult=null;
        // 最小的以M为单位
        long megaByte=Math.round((fileSize/(double)1024/(double)1024) *100);
        if(megaByte<10){
            formatResult="0.0"+megaByte+"M";
        }else if(megaByte<100){
            formatResult="0."+megaByte+"M";
        }else{
            String point=String.valueOf(megaByte%100);
            if(point.length()<2){
                point="0"+point;
            }
            formatResult=(megaByte/100)+"."+point+"M";
        }
        return formatResult;
    }

    /**
     * Takes the mime type from the file's extension, which is null for an unknown extension. On
     * Android N and later it also adds the read-uri grant flag and replaces the process-wide
     * StrictMode VM policy with a freshly built default one; both branches attach a file: uri.
     */
    public static Intent getInstallIntent(File file) {
        Uri uri = Uri.fromFile(file);
        // 获取文件的MimeType
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            uri = Uri.fromFile(file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type);
        return intent;
    }

    /**
     * Calls the StorageManager methods getVolumePaths and getVolumeState by reflection and returns
     * the first mounted volume whose path does not contain "emulated". A reflection failure is
     * printed and the volumes found up to then still count; with none, the result is the empty
     * string.
     */
    public static String getExternalStoragePath(Context context) {
        //使用getSystemService(String)检索一个StorageManager用于存储的访问系统存储功能。
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        String filePath = "";
        List<String> list = new ArrayList<>();
        try {
            //得到StorageManager的字节码对象
            Class<?> storageManager = StorageManager.class;
            //通过反射得到StorageManager中的getVolumePaths()方法
            Method getVolumePaths = storageManager.getMethod("getVolumePaths");
            //invoke分别运行getVolumePaths方法
            String[] invoke = (String[]) getVolumePaths.invoke(mStorageManager);
            for (String p : invoke) {
                Method getVolumeState = storageManager.getMethod("getVolumeState", String.class);
                String state = (String) getVolumeState.invoke(mStorageManager, p);
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    if (!p.contains("emulated")) {
                        list.add(p);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list.size() > 0) {
            filePath = list.get(0);
        }
        return filePath;
    }

    /**
     * Matches the name suffix as given, with no dot and case-sensitive: "a.apk" passes, "A.APK"
     * does not; null or a folder gives false.
     */
    public static boolean isApkFile(File file) {
        if (file != null && file.isFile()) {
            String name = file.getName();
            return name.endsWith("apk");
        }
        return false;
    }

    /**
     * Sets an explicit component from resolveInfo so the install view opens in that activity;
     * startActivity runs on the given context.
     */
    public static void startInstall(Context context, File file, ResolveInfo resolveInfo) {
        Intent intent = getInstallIntent(file);
        String activityName = resolveInfo.activityInfo.name;
        String pkgName = resolveInfo.activityInfo.packageName;
        intent.setComponent(new ComponentName(pkgName, activityName));
        context.startActivity(intent);
    }
}
