/*
 * Holds the changeable state of one install or uninstall transaction: the task, its action and
 * method, success or failure details, whether the apk passed verification, and its checker. Each
 * caller fills it through setters. InstallMonitor reads the task, sets success and passes the
 * object on. canRetry depends only on the verified flag.
 */
package com.dalsaria.carpo.result;

import com.dalsaria.carpo.check.InstallChecker;
import com.dalsaria.carpo.paulwalker.task.BaseInstallerTaskBean;

/**
 * 一次安装/卸载事务的结果
 */
public class InstallResult {
    /**
     * Carries the package name and context that InstallMonitor uses to match broadcasts and to
     * unregister.
     */
    private BaseInstallerTaskBean task;
    private EmInstallerAction action;
    /**
     * Set through setType, but no getter reads it; it shows up only in toString.
     */
    private EmInstallerType type;
    /**
     * Stays false until a caller such as InstallMonitor calls setSuccess(true).
     */
    private boolean success;
    /**
     * Failure kind and message are kept only as given; setting success does not clear them.
     */
    private EmInstallerFailedType failType;
    private String failMsg;
    /**
     * Read only by canRetry and toString.
     */
    private boolean verified;
    /**
     * Not part of toString.
     */
    private InstallChecker checker;

    public BaseInstallerTaskBean getTask() {
        return task;
    }

    public void setTask(BaseInstallerTaskBean task) {
        this.task = task;
    }

    public EmInstallerAction getAction() {
        return action;
    }

    public void setAction(EmInstallerAction action) {
        this.action = action;
    }

    public void setType(EmInstallerType type) {
        this.type = type;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public EmInstallerFailedType getFailType() {
        return failType;
    }

    public void setFailType(EmInstallerFailedType failType) {
        this.failType = failType;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public InstallChecker getChecker() {
        return checker;
    }

    public void setChecker(InstallChecker checker) {
        this.checker = checker;
    }

    /**
     * 只有通过校验的 apk 才值得换一种方式重试
     */
    public boolean canRetry() {
        // Success and failType do not affect this result; only setVerified changes it.
        return verified;
    }

    @Override
    public String toString() {
        // Leaves out checker; task is printed through its own toString.
        return "InstallResult{" +
                "task=" + task +
                ", action=" + action +
                ", type=" + type +
                ", success=" + success +
                ", failType=" + failType +
                ", failMsg='" + failMsg + '\'' +
                ", verified=" + verified +
                '}';
    }
}
