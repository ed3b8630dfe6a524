package com.dalsaria.phrike.aidl.listener;

import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;

/**
 * 下载回调
 */
public interface DownloadListener {

    /**
     * 任务开始
     */
    void onDownloadStart(DownloadEntityParent entity);

    /**
     * 任务出现错误
     */
    void onDownloadError(DownloadEntityParent entity, String msg);

   /**
     * 任务暂停
     */
    void onDownloadPaused(DownloadEntityParent entity);

    /**
     * 任务取消
     */
    void onDownloadCanceled(DownloadEntityParent entity);

    /**
     * 任务完成
     * @param path 任务文件地址
     */
    void onDownloadSuccess(DownloadEntityParent entity, String path);

    /**
     * 任务失败
     * @param reason 失败原因
     */
    void onDownloadFailed(DownloadEntityParent entity, String reason);

    /**
     * 任务安装
     * @param apkPath apk路径
     */
    void onInstallStart(DownloadEntityParent entity, String apkPath);

    /**
     * 下载进度
     * @param progress 进度
     */
    void onProgress(DownloadEntityParent entity, int progress);

    /**
     * 下载结束
     *
     */
    void onDownloadComplete(DownloadEntityParent entity);

}
