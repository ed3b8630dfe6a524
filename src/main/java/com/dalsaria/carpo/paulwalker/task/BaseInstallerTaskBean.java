/*
 * Plain mutable state for one queued install or uninstall task, with getters and setters and no
 * logic of its own. TaskQueue looks tasks up by its id and package name. The install subclass
 * keeps the package name in its own field and adds a file path.
 */
package com.dalsaria.carpo.paulwalker.task;

import android.content.Context;

import com.dalsaria.carpo.installer.ResultCallback;
import com.dalsaria.carpo.paulwalker.EmInstallerTaskStatus;
import com.dalsaria.carpo.receiver.ResultReceiver;

import java.lang.ref.SoftReference;

/**
 * 安装、卸载任务 Bean
 */
public class BaseInstallerTaskBean {
    /**
     * 任务状态
     */
    private EmInstallerTaskStatus status;
    /**
     * 任务 ID
     */
    private String taskId;
    /**
     * Never written for TaskInstallBean instances, because that subclass overrides both the getter
     * and the setter.
     */
    private String packageName;
    /**
     * Held as a strong reference for as long as the bean lives, unlike the receiver.
     */
    private Context context;
    /**
     * 回调结果
     */
    private ResultCallback callback;
    /**
     * 失败次数
     */
    private int failTimes;
    /**
     * 是否静默安装
     */
    private boolean silent;
    /**
     * 回调结果
     */
    private SoftReference<ResultReceiver> receiver;

    public ResultCallback getCallback() {
        return callback;
    }

    public Context getContext() {
        return context;
    }

    public int getFailTimes() {
        return failTimes;
    }

    public EmInstallerTaskStatus getStatus() {
        return status;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns the reference wrapper itself. Its get() may return null once the garbage collector
     * has cleared the receiver under memory pressure.
     */
    public SoftReference<ResultReceiver> getReceiver() {
        return receiver;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * No bounds check: any int, including a negative one, is stored as given.
     */
    public void setFailTimes(int failTimes) {
        this.failTimes = failTimes;
    }

    public void setStatus(EmInstallerTaskStatus status) {
        this.status = status;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setReceiver(SoftReference<ResultReceiver> receiver) {
        this.receiver = receiver;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public String toString() {
        // TaskInstallBean overrides this method, so install tasks print only their file path.
        return "BaseInstallerTaskBean{" +
                "context=" + context +
                ", isSilence=" + silent +
                ", packageName='" + packageName + '\'' +
                ", taskId='" + taskId + '\'' +
                ", installerTaskStatus=" + status +
                ", callback=" + callback +
                ", failTimes=" + failTimes +
                ", receiver=" + receiver +
                '}';
    }
}
