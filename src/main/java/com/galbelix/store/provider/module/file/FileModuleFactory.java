/*
 * Adapts FileModule to Dagger's Factory. Each get builds a fresh FileStore through
 * provideFileStore and turns a null result into a NullPointerException. The factory sits in the
 * module's package because provideFileStore is package-private.
 */
package com.galbelix.store.provider.module.file;

import com.galbelix.store.provider.dal.file.FileResolver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FileModuleFactory implements Factory<FileResolver> {
    private final FileModule module;

    public FileModuleFactory(FileModule module) {
        this.module = module;
    }

    public static Factory<FileResolver> create(FileModule module) {
        return new FileModuleFactory(module);
    }

    public FileResolver get() {
        return (FileResolver)Preconditions.checkNotNull(this.module.provideFileStore(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
