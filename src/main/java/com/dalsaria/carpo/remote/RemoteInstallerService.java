/*
 * Bound service that exposes the installer to other processes. Each incoming binder call is
 * forwarded to the InstallerManager singleton. An install or uninstall request queues a task,
 * registers an adapter for that task keyed by file path or package name, then starts processing.
 * setObserver installs one callback for results across the whole manager. Each adapter turns
 * manager events into calls on the client's observer and ignores RemoteException, so a client that
 * has gone away doesn't disturb the manager's flow.
 */
package com.dalsaria.carpo.remote;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.dalsaria.carpo.paulwalker.InstallerManager;
import com.dalsaria.carpo.result.EmInstallerFailedType;

public class RemoteInstallerService extends Service {
    /**
     * Set in onCreate, which the framework calls before onBind, so it holds the service itself by
     * the time any binder call arrives.
     */
    private Context context;
    /**
     * Created along with the service instance and returned by every onBind, so calls from all
     * bound clients reach this one object.
     */
    private IBinder binder = new InstallerAidl.Stub() {
        @Override
        public void clearObserver() throws RemoteException {
            // Same effect as calling setObserver(null).
            InstallerManager.getInstance().setResultCallback(null);
        }

        @Override
        public void setObserver(final InstallerObserver observer) throws RemoteException {
            if (observer == null) {
                // 注销观察者
                InstallerManager.getInstance().setResultCallback(null);
                return;
            }

            // Success and failure reach the observer with the package name and task id. Events not
            // overridden here are dropped by the adapter's empty methods.
            InstallerManager.getInstance().setResultCallback(new InstallerCallbackAdapter() {

                @Override
                public void onInstallSuccess(String taskId, String packageName, String filePath, boolean isSilence) {
                    super.onInstallSuccess(packageName, taskId, filePath, isSilence);
                    try {
                        // A RemoteException here, for example when the client process has died, is
                        // ignored so the manager's callback returns normally.
                        observer.onSuccess(packageName, taskId, filePath, isSilence);
                    } catch (RemoteException e) {
                    }
                }

                @Override
                public void onInstallFailed(String taskId, String packageName,
                                            boolean isSilence, EmInstallerFailedType type, String msg) {
                    super.onInstallFailed(packageName, taskId, isSilence, type, msg);
                    try {
                        observer.onFailure(packageName, taskId, msg);
                    } catch (RemoteException e) {
                    }
                }

                @Override
                public void onInstallCancelled(String taskId, String packageName) {
                    super.onInstallCancelled(packageName, taskId);
                    try {
                        observer.onRunningChanged(packageName, taskId, true);
                    } catch (RemoteException e) {
                    }
                }

                @Override
                public void onUninstallSuccess(String taskId, String packageName) {
                    super.onUninstallSuccess(packageName, taskId);
                    try {
                        observer.onFinish(packageName, taskId);
                    } catch (RemoteException e) {
                    }
                }

                @Override
                public void onUninstallCancelled(String taskId, String packageName) {
                    super.onUninstallCancelled(packageName, taskId);
                    try {
                        observer.onRunningChanged(packageName, taskId, false);
                    } catch (RemoteException e) {
                    }
                }
            });
        }

        @Override
        public void installPackage(String filePath, String packageName, String taskId, boolean isSilence, final InstallObserver observer) throws RemoteException {
            // Queues the task first, then registers the listener, then starts the queue, so the
            // listener is already in place when startInstall runs.
            InstallerManager instance = InstallerManager.getInstance();
            instance.install(context, taskId, filePath, packageName, isSilence);

            // Listeners are keyed by file path. With a null observer, a null listener is
            // registered under that key.
            instance.addListener(filePath, observer == null ? null : new InstallerCallbackAdapter() {

                @Override
                public void onInstallSuccess(String taskId, String packageName, String filePath, boolean isSilence) {
                    super.onInstallSuccess(packageName, taskId, filePath, isSilence);
                    try {
                        observer.onSuccess(packageName, taskId, filePath, isSilence);
                    } catch (RemoteException e) {
                    }
                    // Here filePath is the callback's own parameter, which shadows the requested
                    // path, so the key removed is the path the manager reports. Each handler
                    // removes the listener after notifying the client.
                    InstallerManager.getInstance().removeListener(filePath);
                }

                @Override
                public void onInstallFailed(String taskId, String packageName,
                                            boolean isSilence, EmInstallerFailedType type, String msg) {
                    super.onInstallFailed(packageName, taskId,
                            isSilence, type, msg);
                    try {
                        observer.onFailure(packageName, taskId, msg);
                    } catch (RemoteException e) {
                    }
                    // In this handler and the next, filePath is the requested path captured from
                    // installPackage, because their parameters don't include one.
                    InstallerManager.getInstance().removeListener(filePath);
                }

                @Override
                public void onInstallCancelled(String taskId, String packageName) {
                    super.onInstallCancelled(packageName, taskId);
                    try {
                        observer.onStart(packageName, taskId);
                    } catch (RemoteException e) {
                    }
                    InstallerManager.getInstance().removeListener(filePath);
                }
            });

            instance.startInstall();
        }

        @Override
        public void uninstallPackage(String packageName, String taskId, boolean isSilence, final UninstallObserver observer) throws RemoteException {
            InstallerManager instance = InstallerManager.getInstance();
            // Same order as for installs: queue the task, register the listener, then start.
            instance.uninstall(context, taskId, packageName, isSilence);

            // Keyed by package name, so two uninstall requests for one package use the same key in
            // addListener.
            instance.addListener(packageName, observer == null ? null : new InstallerCallbackAdapter() {
                @Override
                public void onInstallFailed(String taskId, String packageName,
                                            boolean isSilence, EmInstallerFailedType type, String msg) {
                    super.onInstallFailed(packageName, taskId, isSilence, type, msg);
                    try {
                        observer.onFailure(packageName, taskId, msg);
                    } catch (RemoteException e) {
                    }
                    // packageName here is the callback's parameter, which shadows the requested
                    // one; the same holds in the two handlers below.
                    InstallerManager.getInstance().removeListener(packageName);
                }
                @Override
                public void onUninstallSuccess(String taskId, String packageName) {
                    super.onUninstallSuccess(packageName, taskId);
                    try {
                        observer.onFinish(packageName, taskId);
                    } catch (RemoteException e) {
                    }
                    InstallerManager.getInstance().removeListener(packageName);
                }

                @Override
                public void onUninstallCancelled(String taskId, String packageName) {
                    super.onUninstallCancelled(packageName, taskId);
                    try {
                        observer.onStop(packageName, taskId);
                    } catch (RemoteException e) {
                    }
                    InstallerManager.getInstance().removeListener(packageName);
                }
            });

            instance.startUninstall();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The binder's methods read this field to pass a Context to the manager.
        context = this;
        initialize();
    }

    private void initialize() {
    }
}
