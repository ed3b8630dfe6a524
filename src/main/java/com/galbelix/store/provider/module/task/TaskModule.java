/*
 * Provides the install task and install record implementations. Each call creates a new object, so
 * callers that need shared task or record state must keep the instance themselves.
 */
package com.galbelix.store.provider.module.task;

import com.galbelix.store.provider.common.data.install.contract.InstallRecord;
import com.galbelix.store.provider.common.data.install.contract.InstallTask;
import com.galbelix.store.provider.common.data.install.impl.InstallRecordImpl;
import com.galbelix.store.provider.common.data.install.impl.InstallTaskImpl;

public class TaskModule {

    public InstallTask provideInstallTask() {
        return new InstallTaskImpl();
    }

    public InstallRecord provideInstallRecord() {
        return new InstallRecordImpl();
    }

}
