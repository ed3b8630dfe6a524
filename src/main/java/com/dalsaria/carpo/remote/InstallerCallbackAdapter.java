package com.dalsaria.carpo.remote;

import com.dalsaria.carpo.paulwalker.InstallerListener;
import com.dalsaria.carpo.result.EmInstallerFailedType;

public class InstallerCallbackAdapter implements InstallerListener {
    @Override
    public void onInstallSuccess(String packageName, String taskId, String filePath, boolean isSilence) {
    }

    @Override
    public void onInstallFailed(String packageName, String taskId,
                                boolean isSilence, EmInstallerFailedType type, String msg) {
    }

    @Override
    public void onInstallCancelled(String packageName, String taskId) {
    }

    @Override
    public void onTaskStarted(String packageName, String taskId, boolean isSilence) {
    }

    @Override
    public void onUninstallSuccess(String packageName, String taskId) {
    }

    @Override
    public void onUninstallCancelled(String packageName, String taskId) {
    }

    @Override
    public void onTaskWaiting(String packageName, String taskId, boolean isSilence) {
    }
}
