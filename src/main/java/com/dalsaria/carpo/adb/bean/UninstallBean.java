/*
 * Result of a pm uninstall run; UninstallParser sets isSuccess from the first Success line and
 * otherwise leaves it false.
 */
package com.dalsaria.carpo.adb.bean;

/**
 * adb uninstall 命令回调对象
 */
public class UninstallBean extends BaseCmdBean {
    private boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    @Override
    public String toString() {
        return "UninstallBean{" +
                "isSuccess=" + isSuccess +
                '}'+super.toString();
    }
}
