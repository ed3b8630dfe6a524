/*
 * Defines a Binder interface through which another process inserts, updates, deletes, saves and
 * looks up apk and file download records. The nested Stub receives each incoming transaction and
 * checks the interface token. It then rebuilds the argument from the Parcel, calls the matching
 * abstract method that a subclass implements in the serving process, and writes a no-exception
 * header plus, for the two lookups, the result. Each operation is bound to a fixed transaction
 * code, so both ends must agree on the numbering. Single entities travel as a presence flag
 * followed by their fields, and lists travel as typed array lists.
 */
package com.dalsaria.phrike.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dalsaria.phrike.aidl.entity.PhrikeDownloadApkEntity;
import com.dalsaria.phrike.aidl.entity.PhrikeDownloadFileEntity;

import java.util.List;

/**
 * 跨进程下载
 *
 */
public interface PhrikeDownloadManager extends IInterface {

    /** Local-side IPC implementation stub class. */
    static abstract class Stub extends Binder implements PhrikeDownloadManager {
        /**
         * Interface token checked by enforceInterface on every call and returned for
         * INTERFACE_TRANSACTION; a caller writing a different token is rejected, so renaming the
         * package or interface changes the wire contract.
         */
        private static final String DESCRIPTOR = "com.dalsaria.phrike.aidl.PhrikeDownloadManager";
        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registers this object as the local implementation for the descriptor, so a
            // same-process lookup through queryLocalInterface gets this object back and skips
            // marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }
        @Override
        public IBinder asBinder() {
            // The stub is itself the Binder, so it hands out itself.
            return this;
        }
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and do not follow declaration order:
         * insertFile is +1 and insertApkList is +2. The sending side must use the same offset for
         * each method, and renumbering one breaks calls from peers built with the old values.
         */
        static final int TRANSACTION_insertApk = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_insertApkList = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_insertFile = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_updateApk = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_updateApkList = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_updateFile = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_updateFileList = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_deleteApk = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_deleteFile = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_deleteApkList = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_deleteFileList = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_saveApk = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_saveFile = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_getApkById = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_getFileById = (IBinder.FIRST_CALL_TRANSACTION + 14);

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            // Each case reads arguments in exactly the order the sender wrote them; reading out of
            // order would misparse every later field.
            switch (code) {
                // Standard Binder query for the interface name, answered with the descriptor and
                // no token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_insertApk:{
                    // Throws SecurityException when the token at the start of the parcel does not
                    // equal the descriptor, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    PhrikeDownloadApkEntity _arg0;
                    // A leading int of 0 marks a null entity and any other value means the
                    // entity's fields follow, so a null argument reaches insertApk as null.
                    if ((0 != data.readInt())) {
                        _arg0 = PhrikeDownloadApkEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // Dispatches to the subclass implementation; the reply is written only after
                    // it returns.
                    this.insertApk(_arg0);
                    // Writes the header the caller reads to learn that no exception occurred; the
                    // void operations put nothing after it.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_insertFile:{
                    data.enforceInterface(DESCRIPTOR);
                    PhrikeDownloadFileEntity _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = PhrikeDownloadFileEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.insertFile(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_insertApkList:{
                    data.enforceInterface(DESCRIPTOR);
                    List<PhrikeDownloadApkEntity> _arg0;
                    // Lists carry no separate presence flag; createTypedArrayList reads a count
                    // first and returns null when the count is negative, otherwise that many
                    // entities built by CREATOR.
                    _arg0 = data.createTypedArrayList(PhrikeDownloadApkEntity.CREATOR);
                    this.insertApkList(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateApk:{
                    data.enforceInterface(DESCRIPTOR);
                    PhrikeDownloadApkEntity _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = PhrikeDownloadApkEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.updateApk(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateFile:{
                    data.enforceInterface(DESCRIPTOR);
                    PhrikeDownloadFileEntity _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = PhrikeDownloadFileEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.updateFile(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateApkList:{
                    data.enforceInterface(DESCRIPTOR);
                    List<PhrikeDownloadApkEntity> _arg0;
                    _arg0 = data.createTypedArrayList(PhrikeDownloadApkEntity.CREATOR);
                    this.updateApkList(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateFileList:{
                    data.enforceInterface(DESCRIPTOR);
                    List<PhrikeDownloadFileEntity> _arg0;
                    _arg0 = data.createTypedArrayList(PhrikeDownloadFileEntity.CREATOR);
                    this.updateFileList(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteApk:{
                    data.enforceInterface(DESCRIPTOR);
                    PhrikeDownloadApkEntity _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = PhrikeDownloadApkEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.deleteApk(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteFile:{
                    data.enforceInterface(DESCRIPTOR);
                    PhrikeDownloadFileEntity _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = PhrikeDownloadFileEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.deleteFile(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteApkList:{
                    data.enforceInterface(DESCRIPTOR);
                    List<PhrikeDownloadApkEntity> _arg0;
                    _arg0 = data.createTypedArrayList(PhrikeDownloadApkEntity.CREATOR);
                    this.deleteApkList(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteFileList:{
                    data.enforceInterface(DESCRIPTOR);
                    List<PhrikeDownloadFileEntity> _arg0;
                    _arg0 = data.createTypedArrayList(PhrikeDownloadFileEntity.CREATOR);
                    this.deleteFileList(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_saveApk:{
                    data.enforceInterface(DESCRIPTOR);
                    PhrikeDownloadApkEntity _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = PhrikeDownloadApkEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.saveApk(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_saveFile:{
                    data.enforceInterface(DESCRIPTOR);
                    PhrikeDownloadFileEntity _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = PhrikeDownloadFileEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.saveFile(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // The two lookups are the only operations that write data after the header, so the
                // calling side must read the flag before the entity.
                case TRANSACTION_getApkById:{
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    // The id may be null, since readString returns null for a null string written
                    // by the sender.
                    _arg0 = data.readString();
                    PhrikeDownloadApkEntity _result = this.getApkById(_arg0);
                    reply.writeNoException();
                    // The result uses the same flag scheme as arguments: 1 followed by the fields,
                    // or 0 for no record, after the no-exception header.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks this as a return value; the entity's
                        // writeToParcel ignores its flags argument.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getFileById:{
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    PhrikeDownloadFileEntity _result = this.getFileById(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling, which returns false for
            // codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }
    }
    /**
     * Implemented by a Stub subclass in the serving process; calls from other processes reach each
     * method through its matching case in onTransact.
     */
    public void insertApk(PhrikeDownloadApkEntity apk) throws RemoteException;
    public void insertApkList(List<PhrikeDownloadApkEntity> apkList) throws RemoteException;
    public void insertFile(PhrikeDownloadFileEntity file) throws RemoteException;
    public void updateApk(PhrikeDownloadApkEntity apk) throws RemoteException;
    public void updateApkList(List<PhrikeDownloadApkEntity> apkList) throws RemoteException;
    public void updateFile(PhrikeDownloadFileEntity file) throws RemoteException;
    public void updateFileList(List<PhrikeDownloadFileEntity> fileList) throws RemoteException;
    public void deleteApk(PhrikeDownloadApkEntity apk) throws RemoteException;
    public void deleteFile(PhrikeDownloadFileEntity file) throws RemoteException;
    public void deleteApkList(List<PhrikeDownloadApkEntity> apkList) throws RemoteException;
    public void deleteFileList(List<PhrikeDownloadFileEntity> fileList) throws RemoteException;
    public void saveApk(PhrikeDownloadApkEntity apk) throws RemoteException;
    public void saveFile(PhrikeDownloadFileEntity file) throws RemoteException;
    /**
     * A null return is sent as a 0 flag, so the caller receives null.
     */
    public PhrikeDownloadApkEntity getApkById(String id) throws RemoteException;
    public PhrikeDownloadFileEntity getFileById(String id) throws RemoteException;
}
