/*
 * Result of one verification: whether the APK passed, the package name read from it, and on
 * failure a message and an EmInstallerFailedType. Verifiers fill it in,
 * VerificationTask.buildResult sets the task id, and verify passes it to a VerificationListener.
 */
package com.dalsaria.carpo.verify.bean;

import com.dalsaria.carpo.result.EmInstallerFailedType;

public class VerificationBean {
    /**
     * There is no getter for this field; it appears only in toString.
     */
    private String taskId;

    /**
     * Defaults to false, so a bean returned early without setVerified counts as failed.
     */
    private boolean verified;

    private String failMsg;

    private String packageName;

    private EmInstallerFailedType failType;

    public String getFailMsg() {
        return failMsg;
    }

    public String getPackageName() {
        return packageName;
    }

    public EmInstallerFailedType getFailType() {
        return failType;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setFailType(EmInstallerFailedType failType) {
        this.failType = failType;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    @Override
    public String toString() {
        return "VerificationBean{" +
                "id='" + taskId + '\'' +
                ", isVerificate=" + verified +
                ", failMsg='" + failMsg + '\'' +
                ", packageName='" + packageName + '\'' +
                ", emInstallerFailedType=" + failType +
                '}';
    }
}
