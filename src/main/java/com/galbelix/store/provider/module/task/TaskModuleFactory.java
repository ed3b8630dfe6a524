/*
 * Dagger factory supplying InstallTask via TaskModule.provideInstallTask. get calls the module
 * every time, so each injection gets a new InstallTaskImpl, and a null from the module is rejected
 * by Preconditions.checkNotNull.
 */
package com.galbelix.store.provider.module.task;

import com.galbelix.store.provider.common.data.install.contract.InstallTask;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TaskModuleFactory implements Factory<InstallTask> {
    private final TaskModule module;

    public TaskModuleFactory(TaskModule module) {
        this.module = module;
    }

    public static Factory<InstallTask> create(TaskModule module) {
        return new TaskModuleFactory(module);
    }

    @Override
    public InstallTask get() {
        InstallTask instance = module.provideInstallTask();

        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }
}
