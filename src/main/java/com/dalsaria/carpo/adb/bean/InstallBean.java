/*
 * Result of a pm install run: success is set from a line starting with Success, the APK file name
 * comes from a line containing pkg:, and failure text lands in errMsg.
 */
package com.dalsaria.carpo.adb.bean;

/**
 * adb install 命令回调对象
 */
public class InstallBean extends BaseCmdBean {

    private String apkFileName;
    private boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setApkFileName(String apkFileName) {
        this.apkFileName = apkFileName;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    @Override
    public String toString() {
        return "InstallBean{" +
                "isSuccess=" + isSuccess +
                ", apkFileName='" + apkFileName + '\'' +
                '}'+super.toString();
    }
}
