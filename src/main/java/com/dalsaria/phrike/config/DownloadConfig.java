/*
 * A process-wide singleton that holds download settings and decides which file a download writes
 * to. setContext must run first, because checkInitialized throws PhrikeException otherwise, and
 * getTargetFile, resolveDownloadDir and hasEnoughSpace all call it. getTargetFile tries, in order,
 * the entity's assigned path, then a file recorded in EntityDatabase for the download id. After
 * that it uses a file named by hashing the URL, inside either downloadDir or the first storage
 * location from resolveDownloadDir that is writable and has more than minFreeSpaceMb free.
 * setContext and setDebug return this so calls can be chained.
 */
package com.dalsaria.phrike.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;
import com.dalsaria.phrike.db.EntityDatabase;
import com.dalsaria.phrike.exception.PhrikeException;
import com.dalsaria.phrike.util.HashUtils;
import com.dalsaria.phrike.util.StorageUtils;

import java.io.File;
import java.io.IOException;

/**
 * Description:新建config 定制功能
 */


public class DownloadConfig {


    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object; the lint
     * warning is suppressed because the singleton holds a Context.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile DownloadConfig instance;
    /**
     * Function：指定下载文件的文件坐在目录
     */
    private String downloadDir;
    /**
     * Returned as an Integer by getThreadCount, so callers may see null when no value has been
     * stored.
     */
    private Integer threadCount;
    private Context appContext;

    /**
     * Function: 是否开启debug日志
     */
    private boolean debug;

    /**
     * Function: 同时下载任务的最大个数  默认为1
     */
    private int downloadThreads = 1;
    /**
     * Function: 两次下载命令之间的最短间隔（毫秒），下载管理器据此节流 默认 400
     */
    private int maxQueueSize = 400;

    /**
     * 下载到sd卡子目录文件夹名称
     */
    private String downloadSubDir = "/dangbeimarket_download_sdk";

    /**
     * 上一次下载目录
     */
    private String lastDownloadDir = "";

    /**
     * 存储空间阈值，小于此阈值则不在该存储空间下载
     */
    private int minFreeSpaceMb = 200;

    private DownloadConfig() {
    }


    /**
     * 检验是否初始化
     */

    private void checkInitialized() {

        if (this.appContext == null) {

            throw new PhrikeException("you must call init first for downloadConfig in application");

        }

    }

    /**
     * 根据优先级依次查询可用下载存储空间
     */

    private String resolveDownloadDir() {

        checkInitialized();

        String sdStatus = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only or missing card sends the search to the
        // internal-storage branch.
        boolean hasSdCard = !TextUtils.isEmpty(sdStatus) && sdStatus.equals(Environment.MEDIA_MOUNTED);

        String dir;

        if (hasSdCard) {
            //如果有sdcard 优先使用sd卡 根据sd卡优先级遍历下载存储
            File publicDownloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (null != publicDownloadDir) {
                dir = publicDownloadDir.getAbsolutePath();
                if (hasEnoughSpace(dir)) {
                    return dir + "/";
                }
            }

            //sd卡根目录下的子目录
            File externalStorageDir = Environment.getExternalStorageDirectory();
            if (null != externalStorageDir) {
                // Unlike the other choices, this one is returned without a trailing slash;
                // getTargetFile joins it with new File(dir, name), which gives the same path
                // either way.
                dir = externalStorageDir.getAbsolutePath() + DownloadConfig.getInstance().downloadSubDir;
                if (hasEnoughSpace(dir)) {
                    return dir;
                }
            }

            //应用专属的外部存储目录
            if (null != appContext) {

                // 尝试filedir
                File file = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (null != file) {
                    dir = file.getAbsolutePath();
                    if (hasEnoughSpace(dir)) {
                        return dir + "/";
                    }
                }

                // 尝试cachedir
                file = appContext.getExternalCacheDir();
                if (null != file) {
                    dir = file.getAbsolutePath();
                    if (hasEnoughSpace(dir)) {
                        return dir + "/";
                    }
                }
            }
        } else {
            // 如果没有sdcard 优先使用cache 目录

            //下载缓存目录
            if (null != Environment.getDownloadCacheDirectory()) {
                dir = Environment.getDownloadCacheDirectory().getAbsolutePath();
                if (hasEnoughSpace(dir)) {
                    return dir + "/";
                }
            }

            //系统应用缓存目录
            File file = appContext.getCacheDir();
            if (null != file) {
                dir = file.getAbsolutePath();
                if (hasEnoughSpace(dir)) {
                    return dir + "/";
                }
            }
        }

        // Reached when no candidate passes hasEnoughSpace; the app cache directory is then used
        // whatever its free space.
        if (null == appContext) {
            return null;
        }
        // 找不到合适的空间,默认返回appCxt cache目录
        return appContext.getCacheDir().toString() + "/";
    }

    public static DownloadConfig getInstance() {

        // The unsynchronised check skips the lock once the instance exists, and the second check
        // inside stops two threads that both saw null from building two instances.
        if (DownloadConfig.instance == null) {

            synchronized (DownloadConfig.class) {
                if (DownloadConfig.instance == null) {
                    DownloadConfig.instance = new DownloadConfig();
                }
            }

        }

        return instance;
    }


    /**
     * 检验磁盘空间
     */

    private boolean hasEnoughSpace(String dir) {
        checkInitialized();
        // All three tests must hold, and the space test is strict: with the default 200, a
        // directory with 200 MB free fails and one with 201 MB passes. An empty path fails before
        // any disk access.
        return (!TextUtils.isEmpty(dir)) && (StorageUtils.checkWritePermission(dir)) && (StorageUtils.getAvailableSpaceMb(dir) > minFreeSpaceMb);
    }


    /**
     * 缓存上一次可用下载存储空间
     */

    private void setLastDownloadDir(String downloadDir) {

        lastDownloadDir = downloadDir;
    }


    public Context getContext() {
        return appContext;
    }


    /**
     * Function: 单个任务的下载线程数量
     */

    public Integer getThreadCount() {
        return threadCount;
    }

    /**
     * Function: 获取下载目标文件
     * 优先使用指定的文件路径，其次使用数据库中已有的下载文件，
     * 最后在下载目录下以下载地址生成的文件名创建文件。
     */

    public File getTargetFile(Class<? extends DownloadEntityParent> clz, DownloadEntityParent cacheParent) {
        checkInitialized();
        File tmp = null;

        // 如果缓存中指定了下载文件目录则优先使用缓存中的目录
        if (cacheParent.getAssignFilePath() != null) {

            tmp = new File(cacheParent.getAssignFilePath());
            File tmpDir = tmp.getParentFile();

            // 目录不存在,则创建并赋予所有访问权限
            if (!tmpDir.exists()) {
                tmpDir.mkdirs();
                StorageUtils.grantFullAccess(tmpDir.getAbsolutePath());
            }
            // 文件已存在直接返回该路径
            if (tmp.exists()) {
                if (DownloadConfig.getInstance().debug)
                    Log.d("test", "tempFile:------------------2:" + tmp.getAbsolutePath());
                return tmp;
            } else {
                //文件不存在,则创建后并赋予所有访问权限
                try {
                    if (!tmp.exists()) {
                        boolean mkFileFlag = tmp.createNewFile();
                        StorageUtils.grantFullAccess(tmp.getPath());
                        // If createNewFile returns false or throws, the method does not give up;
                        // it falls through to the database lookup and then the download directory.
                        if (mkFileFlag) {
                            return tmp;
                        }
                    }
                } catch (Exception e) {
                    if (DownloadConfig.getInstance().debug)
                        Log.d("test", "tempFile:------------------1:" + tmp.getAbsolutePath());
                    e.printStackTrace();
                }
            }
        }
        // 查询数据库看当前下载的文件是否存在,如果存在就直接使用该文件.
        tmp = DownloadConfig.getInstance().findExistingFile(clz, cacheParent.getDownloadId());
        if (tmp != null && tmp.exists()) return tmp;

        // 以上策略都未使用,则使用用户指定下载目录
        String downloadManager = this.downloadDir;

        // TextUtils.isEmpty treats null and the empty string alike, so an unset downloadDir also
        // falls back.
        if (TextUtils.isEmpty(downloadManager)) {
            // 用户指定下载目录为空则使用系统默认目录
            downloadManager = resolveDownloadDir();
        }

        if (DownloadConfig.getInstance().debug)
            Log.d("test", "downloadManager:------------------" + downloadManager);

        if (!TextUtils.isEmpty(downloadManager)) {

            //传入的路径与上一次下载目录不同 则缓存一次
            if (!(downloadManager.equals(DownloadConfig.getInstance().getLastDownloadDir()))) {
                // lastDownloadDir only records the latest directory; it does not affect which file
                // is returned.
                DownloadConfig.getInstance().setLastDownloadDir(downloadManager);
            }

            //创建下载目录
            File file = new File(downloadManager);
            file.mkdirs();
            StorageUtils.grantFullAccess(downloadManager);

            // The name depends only on the download URL, so the same URL maps to the same file; an
            // existing file is kept because createNewFile runs only when it is missing.
            String name = HashUtils.getStringHash(cacheParent.getDownloadUrl());
            tmp = new File(downloadManager, name);

            try {

                if (!tmp.exists()) {

                    tmp.createNewFile();

                }

                StorageUtils.grantFullAccess(tmp.getPath());

            } catch (Exception e) {

                e.printStackTrace();

            }

        }

        // Creation errors above are only printed, not thrown, so the returned File may not exist
        // on disk. It is null when no directory was resolved and the database lookup found
        // nothing.
        return tmp;

    }


    /**
     * 从数据库中查找是否已经下载过这个任务,如果下载过则直接返回该文件.
     */

    public File findExistingFile(Class<? extends DownloadEntityParent> clz, String id) {

        // Returns a File only when the row exists and has a non-empty path; the file is created
        // empty if missing, and on an IOException the File is still returned.
        DownloadEntityParent task = EntityDatabase.getInstance().queryById(clz, id);
        if (task != null && !TextUtils.isEmpty(task.getDownloadFilePath())) {
            File file = new File(task.getDownloadFilePath());
            if (!file.exists()) {
                try {
                    StorageUtils.grantFullAccess(task.getDownloadFilePath());
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return file;
        }
        return null;
    }


    public int getDownloadThreads() {
        return downloadThreads;
    }


    public int getMaxQueueSize() {
        return maxQueueSize;
    }


    public String getLastDownloadDir() {
        return lastDownloadDir;
    }


    /**
     * 设置上下文
     */

    public DownloadConfig setContext(Context context) {
        // Stored as given and kept by the singleton for as long as the class lives, so any Context
        // passed here stays referenced.
        this.appContext = context;

        return this;
    }


    /**
     * log日志是否打印
     */

    public boolean isDebug() {
        return debug;
    }


    /**
     * @param debug Function: 是否开启debug日志
     */

    public DownloadConfig setDebug(boolean debug) {
        this.debug = debug;

        return this;
    }


}
