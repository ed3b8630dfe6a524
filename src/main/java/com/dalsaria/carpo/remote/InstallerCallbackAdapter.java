/*
 * Implements InstallerListener with empty bodies, so callers can subclass it and override only the
 * events they care about. Calling super from an override does nothing.
 */
package com.dalsaria.carpo.remote;

import com.dalsaria.carpo.paulwalker.InstallerListener;
import com.dalsaria.carpo.result.EmInstallerFailedType;

public class InstallerCallbackAdapter implements InstallerListener {
    @Override
    public void onInstallSuccess(String taskId, String packageName, String filePath, boolean isSilence) {
    }

    @Override
    public void onInstallFailed(String taskId, String packageName,
                                boolean isSilence, EmInstallerFailedType type, String msg) {
    }

    @Override
    public void onInstallCancelled(String taskId, String packageName) {
    }

    @Override
    public void onTaskStarted(String taskId, String packageName, boolean isSilence) {
    }

    @Override
    public void onUninstallSuccess(String taskId, String packageName) {
    }

    @Override
    public void onUninstallCancelled(String taskId, String packageName) {
    }

    /**
     * Events that a subclass leaves alone, such as task waiting or task started in the service's
     * adapters, are silently dropped here.
     */
    @Override
    public void onTaskWaiting(String taskId, String packageName, boolean isSilence) {
    }
}
