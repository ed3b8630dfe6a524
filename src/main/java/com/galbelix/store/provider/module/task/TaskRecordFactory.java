/*
 * Dagger factory supplying InstallRecord via TaskModule.provideInstallRecord. It shares the module
 * type with TaskModuleFactory, but each get creates a new InstallRecordImpl, and a null from the
 * module is rejected by Preconditions.checkNotNull.
 */
package com.galbelix.store.provider.module.task;

import com.galbelix.store.provider.common.data.install.contract.InstallRecord;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TaskRecordFactory implements Factory<InstallRecord> {

    private final TaskModule module;

    public TaskRecordFactory(TaskModule module) {
        this.module = module;
    }

    public static Factory<InstallRecord> create(TaskModule module) {
        return new TaskRecordFactory(module);
    }

    @Override
    public InstallRecord get() {
        InstallRecord instance = module.provideInstallRecord();

        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }
}
