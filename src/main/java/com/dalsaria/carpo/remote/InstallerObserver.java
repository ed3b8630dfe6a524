package com.dalsaria.carpo.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InstallerObserver extends IInterface {
    /**
     * 安装成功
     *
     * @param packageName 安装包的包名
     * @param taskId 任务 ID
     * @param filePath apk 文件路径
     * @param isSilence 是否静默安装
     */
    void onSuccess(String packageName, String taskId, String filePath, boolean isSilence) throws RemoteException;

    /**
     * 安装失败
     *
     * @param packageName 安装包的包名
     * @param taskId 任务ID
     */
    void onFailure(String packageName, String taskId, String msg) throws RemoteException;

    /**
     * 安装任务完成
     *
     * @param packageName 安装包的包名
     * @param taskId 任务ID
     */
    void onFinish(String packageName, String taskId) throws RemoteException;

    /**
     * 安装任务进行中或是等待中
     *
     * @param packageName 安装包的包名
     * @param taskId 任务ID
     * @param isDoing 任务状态
     *                true：任务正在进行中
     *                false：任务等待中
     */
    void onRunningChanged(String packageName, String taskId, boolean isDoing) throws RemoteException;

    abstract class Stub extends Binder implements InstallerObserver {
        private static final String TRANSACTION_INTERFACE = "com.dalsaria.carpo.remote.IInstallerObserver";

        public static InstallerObserver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface in = binder.queryLocalInterface(TRANSACTION_INTERFACE);
            if (in != null && in instanceof InstallerObserver) {
                return (InstallerObserver) in;
            } else {
                return new Proxy(binder);
            }
        }

        private static class Proxy implements InstallerObserver {
            private IBinder remote;

            Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess(String packageName, String taskId, String filePath, boolean isSilence) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TRANSACTION_INTERFACE);

                    data.writeString(packageName);
                    data.writeString(taskId);
                    data.writeString(filePath);
                    data.writeInt(isSilence ? 1 : 0);

                    remote.transact(1, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onFailure(String packageName, String taskId, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TRANSACTION_INTERFACE);

                    data.writeString(packageName);
                    data.writeString(taskId);
                    data.writeString(msg);

                    remote.transact(3, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onFinish(String packageName, String taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TRANSACTION_INTERFACE);

                    data.writeString(packageName);
                    data.writeString(taskId);

                    remote.transact(2, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onRunningChanged(String packageName, String taskId, boolean isDoing) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TRANSACTION_INTERFACE);

                    data.writeString(packageName);
                    data.writeString(taskId);
                    data.writeInt(isDoing ? 1 : 0);

                    remote.transact(4, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
