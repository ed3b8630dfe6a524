/*
 * Binder interface for the observer of a single uninstall task, reporting completion, stop or
 * failure. Stub verifies the token on each incoming one-way transaction, reads the package name,
 * the task id and, for failures, a message, then calls the matching method. Proxy writes the same
 * fields in the same order and sends them without waiting for a reply. asInterface returns the
 * local object for a binder in the same process and a Proxy otherwise.
 */
package com.dalsaria.carpo.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UninstallObserver extends IInterface {
    /**
     * 卸载完成
     *
     * @param packageName 安装包的包名
     * @param taskId 任务Id
     */
    void onFinish(String packageName, String taskId) throws RemoteException;

    /**
     * 卸载停止
     *
     * @param packageName 安装包的包名
     * @param taskId 任务Id
     */
    void onStop(String packageName, String taskId) throws RemoteException;

    /**
     * 卸载失败
     *
     * @param packageName 安装包的包名
     * @param taskId 任务Id
     */
    void onFailure(String packageName, String taskId, String msg) throws RemoteException;

    abstract class Stub extends Binder implements UninstallObserver {
        /**
         * Both sides use this token; a different string on either side makes enforceInterface
         * reject the call.
         */
        private static final String TRANSACTION_INTERFACE = "com.dalsaria.carpo.remote.IUninstallObserver";

        public Stub() {
            this.attachInterface(this, TRANSACTION_INTERFACE);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes follow declaration order here: 1 is onFinish, 2 onStop and 3 onFailure. Proxy
            // sends the same numbers.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(TRANSACTION_INTERFACE);
                    return true;
                }
                case 1: {
                    data.enforceInterface(TRANSACTION_INTERFACE);

                    String packageName = data.readString();
                    String taskId = data.readString();
                    onFinish(packageName, taskId);
                    return true;
                }
                case 2: {
                    data.enforceInterface(TRANSACTION_INTERFACE);

                    String packageName = data.readString();
                    String taskId = data.readString();
                    onStop(packageName, taskId);
                    return true;
                }
                case 3: {
                    data.enforceInterface(TRANSACTION_INTERFACE);

                    String packageName = data.readString();
                    String taskId = data.readString();
                    // Only failures carry a third string, read after the two ids.
                    String msg = data.readString();
                    onFailure(packageName, taskId, msg);
                    return true;
                }
            }

            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static UninstallObserver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            // queryLocalInterface returns the Stub only when it lives in this process; calls are
            // then direct.
            IInterface in = binder.queryLocalInterface(TRANSACTION_INTERFACE);
            if (in != null && in instanceof UninstallObserver) {
                return (UninstallObserver) in;
            } else {
                // For a remote binder, wrap it so that each call is parceled.
                return new UninstallObserver.Stub.Proxy(binder);
            }
        }

        private static class Proxy implements UninstallObserver {
            private IBinder remote;

            Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onFinish(String packageName, String taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    // Token first, then package name and task id, in the order the stub reads
                    // them.
                    data.writeInterfaceToken(TRANSACTION_INTERFACE);

                    data.writeString(packageName);
                    data.writeString(taskId);

                    // One-way with no reply parcel: the call returns without waiting for the
                    // client, and errors in the client's handler aren't reported back.
                    remote.transact(1, data, null, FLAG_ONEWAY);
                } finally {
                    // Recycled in finally, so the pooled parcel is returned even when transact
                    // throws.
                    data.recycle();
                }
            }

            @Override
            public void onStop(String packageName, String taskId) throws RemoteException {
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
            public void onFailure(String packageName, String taskId, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TRANSACTION_INTERFACE);

                    data.writeString(packageName);
                    data.writeString(taskId);
                    // msg may be null; writeString accepts null, and the stub reads it back as
                    // null.
                    data.writeString(msg);

                    remote.transact(3, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
