/*
 * Binder interface through which the installer reports the start, success or failure of one
 * install task to the client that asked for it. Stub is the receiving side: it checks the
 * interface token, unpacks the arguments in a fixed order and calls the matching method. Proxy is
 * the sending side: it writes the same token and arguments in the same order and sends a one-way
 * transaction. asInterface chooses between the two, returning the local object when the binder
 * lives in this process.
 */
package com.dalsaria.carpo.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InstallObserver extends IInterface {
    /**
     * 安装成功
     *
     * @param packageName 安装包的包名
     * @param taskId 任务ID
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

    void onStart(String packageName, String taskId) throws RemoteException;

    abstract class Stub extends Binder implements InstallObserver {
        /**
         * Token that every proxy call writes first and the stub checks. Both sides must use the
         * same string, or enforceInterface rejects the call.
         */
        private static final String TRANSACTION_INTERFACE = "com.dalsaria.carpo.remote.IInstallObserver";

        public Stub() {
            this.attachInterface(this, TRANSACTION_INTERFACE);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query by writing the token into the reply.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(TRANSACTION_INTERFACE);
                    return true;
                }
                // Codes 1, 2 and 3 map to onSuccess, onFailure and onStart. Proxy sends the same
                // numbers, so changing one side means changing the other.
                case 1: {
                    data.enforceInterface(TRANSACTION_INTERFACE);

                    String packageName = data.readString();
                    String taskId = data.readString();
                    String filePath = data.readString();
                    // The boolean travels as an int: Proxy writes 1 or 0, and any non-zero value
                    // reads back as true.
                    boolean isSilence = data.readInt() != 0;
                    onSuccess(packageName, taskId, filePath, isSilence);
                    return true;
                }
                case 2: {
                    data.enforceInterface(TRANSACTION_INTERFACE);

                    String packageName = data.readString();
                    String taskId = data.readString();
                    String msg = data.readString();
                    onFailure(packageName, taskId, msg);
                    return true;
                }
                case 3: {
                    data.enforceInterface(TRANSACTION_INTERFACE);

                    String packageName = data.readString();
                    String taskId = data.readString();
                    onStart(packageName, taskId);
                    return true;
                }
            }

            // Any other code goes to Binder's default handling, which returns false for codes it
            // doesn't recognise.
            return super.onTransact(code, data, reply, flags);
        }

        public static InstallObserver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            // A binder from this process yields the Stub itself, so calls become direct method
            // calls with no parceling. Otherwise a Proxy marshals them.
            IInterface in = binder.queryLocalInterface(TRANSACTION_INTERFACE);
            if (in != null && in instanceof InstallObserver) {
                return (InstallObserver) in;
            } else {
                return new InstallObserver.Stub.Proxy(binder);
            }
        }

        private static class Proxy implements InstallObserver {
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

                    // Field order must match the reads in the stub's case 1: package name, task
                    // id, file path, then the flag.
                    data.writeString(packageName);
                    data.writeString(taskId);
                    data.writeString(filePath);
                    data.writeInt(isSilence ? 1 : 0);

                    // One-way with a null reply: the call returns once queued and doesn't wait for
                    // the client's handler, so anything that handler throws never comes back here.
                    remote.transact(1, data, null, FLAG_ONEWAY);
                } finally {
                    // Parcels come from a pool, so each one is recycled in finally, even when
                    // transact throws.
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

                    remote.transact(2, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onStart(String packageName, String taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TRANSACTION_INTERFACE);

                    data.writeString(packageName);
                    data.writeString(taskId);

                    remote.transact(3, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
