package com.dalsaria.carpo.paulwalker;

import com.dalsaria.carpo.result.EmInstallerFailedType;

/**
 * 安装过程的监听事件
 */
public interface InstallerListener {
    /**
     * 安装完成
     * @param taskId      任务id
     * @param packageName 包名
     * @param filePath    文件路径
     * @param isUpdate    更新标识
     */
    void onInstallSuccess(String taskId, String packageName, String filePath, boolean isUpdate);

    /**
     * 安装失败、
     *
     * @param taskId      任务id
     * @param packageName 包名
     * @param isInstall   安装标识
     * @param failType    失败类型
     * @param failMsg     失败信心
     */
    void onInstallFailed(String taskId, String packageName, boolean isInstall, EmInstallerFailedType failType, String failMsg);

    /**
     * 取消安装
     *
     * @param taskId      任务id
     * @param packageName 包名
     */
    void onInstallCancelled(String taskId, String packageName);

    /**
     * 任务启动
     *
     * @param taskId      任务id
     * @param packageName 包名
     * @param isInstall   安装标识
     */
    void onTaskStarted(String taskId, String packageName, boolean isInstall);

    /**
     * 卸载完成
     *
     * @param taskId      任务id
     * @param packageName 包名
     */
    void onUninstallSuccess(String taskId, String packageName);

    /**
     * 取消卸载
     *
     * @param taskId      任务id
     * @param packageName 包名
     */
    void onUninstallCancelled(String taskId, String packageName);

    /**
     * 任务等待被执行
     *
     * @param taskId      任务id
     * @param packageName 包名
     * @param isInstall   安装的标识
     */
    void onTaskWaiting(String taskId, String packageName, boolean isInstall);
}
