/*
 * Binder interface of the remote installer service. Clients ask it to install a file or uninstall
 * a package, passing an observer for that task, and can register or clear one observer for all
 * results. Only the receiving Stub is defined here. It reads each call's arguments from the
 * parcel, turns the observer binders into typed interfaces and invokes the service's methods.
 */
package com.dalsaria.carpo.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InstallerAidl extends IInterface {
    /**
     * 设置事件观察者
     */
    void setObserver(InstallerObserver observer) throws RemoteException;

    /**
     * 清除事件观察者
     */
    void clearObserver() throws RemoteException;

    /**
     * 安装指定文件，一般是 APK 文件
     *
     * @param filePath 文件路径
     * @param packageName 安装包的包名
     * @param taskId 任务 ID
     * @param isSilence 是否静默安装
     * @param observer 安装观察者
     */
    void installPackage(String filePath, String packageName, String taskId, boolean isSilence, InstallObserver observer) throws RemoteException;

    /**
     * 卸载指定文件或者包名
     *
     * @param packageName 包名
     * @param taskId 任务 ID
     * @param isSilence 是否静默卸载
     * @param observer 卸载观察者
     */
    void uninstallPackage(String packageName, String taskId, boolean isSilence, UninstallObserver observer) throws RemoteException;

    abstract class Stub extends Binder implements InstallerAidl {
        public Stub() {
            // The descriptor string is repeated literally in each case below. All copies must stay
            // identical, or enforceInterface rejects calls.
            this.attachInterface(this, "com.dalsaria.carpo.remote.IInstallerAidl");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.dalsaria.carpo.remote.IInstallerAidl");
                    return true;
                }
                // Codes are 1 install, 2 uninstall, 3 set observer and 4 clear observer, which is
                // not the order of the declarations above.
                case 1: {
                    data.enforceInterface("com.dalsaria.carpo.remote.IInstallerAidl");

                    String filePath = data.readString();
                    String packageName = data.readString();
                    String taskId = data.readString();
                    boolean isSilence = data.readInt() != 0;
                    // A null binder from the client gives a null observer, which installPackage
                    // receives as it is.
                    InstallObserver observer = InstallObserver.Stub.asInterface(data.readStrongBinder());
                    installPackage(filePath, packageName, taskId, isSilence, observer);

                    // Unlike the observer calls, these are two-way: writing no-exception into the
                    // reply tells the caller the call completed.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.dalsaria.carpo.remote.IInstallerAidl");

                    String packageName = data.readString();
                    String taskId = data.readString();
                    boolean isSilence = data.readInt() != 0;
                    UninstallObserver observer = UninstallObserver.Stub.asInterface(data.readStrongBinder());
                    uninstallPackage(packageName, taskId, isSilence, observer);

                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.dalsaria.carpo.remote.IInstallerAidl");

                    // Same conversion as for installs. A null observer reaches the service's
                    // setObserver, which treats it as a request to unregister.
                    InstallerObserver observer = InstallerObserver.Stub.asInterface(data.readStrongBinder());
                    setObserver(observer);

                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.dalsaria.carpo.remote.IInstallerAidl");

                    // Carries nothing beyond the token.
                    clearObserver();

                    reply.writeNoException();
                    return true;
                }
            }

            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
