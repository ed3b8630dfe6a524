/*
 * Checks a download directory by creating and deleting a probe file, changes file modes through
 * the chmod command, and reports free space on a volume in megabytes.
 */
package com.dalsaria.phrike.util;

import android.os.StatFs;
import android.util.Log;

import com.dalsaria.phrike.config.DownloadConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class StorageUtils {

    public static boolean checkWritePermission(String downloadDir) {
        File f = new File(downloadDir);
        if (DownloadConfig.getInstance().isDebug()){
            Log.d("test", "downloadManager: " + f.getAbsolutePath());
        }
        StorageUtils.grantFullAccess(f.getAbsolutePath());
        // An existing directory, or one that mkdirs creates, counts. Anything else, such as a
        // regular file at the path, returns false.
        if (f.isDirectory() || f.mkdirs()) {
            f = new File(downloadDir, "dbmt.txt");
            StorageUtils.grantFullAccess(f.getAbsolutePath());
            try {
                // A leftover probe file is removed first so that createNewFile can succeed.
                if (f.exists()) {
                    f.delete();
                }
                if (!f.createNewFile()){
                    return false;
                }
                OutputStream os = new FileOutputStream(f);
                try {
                    os.write("abcdefghi!@#$%^".getBytes());
                    os.flush();
                } finally {
                    os.close();
                }
                if (DownloadConfig.getInstance().isDebug()){
                    Log.d("test", "SDPermission: f's length " + f.length());
                }
                f.delete();
                if (DownloadConfig.getInstance().isDebug()){
                    Log.d("test", "SDPermission: it has the permission to write");
                }
                return true;
            } catch (FileNotFoundException notFound){
                if (DownloadConfig.getInstance().isDebug()) {
                    Log.d("test", "SDPermission: fileNotFoundException");
                }
                return false;
            } catch (IOException ioe){
                if (DownloadConfig.getInstance().isDebug()) {
                    Log.d("test", "SDPermission: IOException");
                }
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * Starts chmod 755 as a separate process and returns without waiting for it or reading its
     * exit status. Only a failure to start it is caught.
     */
    public static void grantFullAccess(String filePath) {
        try {
            String[] command = {"chmod", "755", filePath};//这里的是命令
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);//执行命令

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static long getAvailableSpaceMb(String filePathPrefix) {
        StatFs statFs = null;
        try {
            statFs = new StatFs(filePathPrefix);
            final long blockSize = statFs.getBlockSize();
            final long availableCount = statFs.getAvailableBlocks();

            // Both factors are long, so the product doesn't overflow int range. For example,
            // 4096-byte blocks times 262144 free blocks give 1073741824 bytes, or 1024 MB. The
            // division truncates.
            return blockSize * availableCount / 1024 / 1024;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, such as a path StatFs rejects, reports 0.
        return 0;
    }
}
