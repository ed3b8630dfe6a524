/*
 * Supplies a FileResolver by building a new FileStore with a fixed name argument on each call.
 */
package com.galbelix.store.provider.module.file;

import com.galbelix.store.provider.dal.file.FileResolver;
import com.galbelix.store.provider.dal.file.FileStore;

public class FileModule {

    FileResolver provideFileStore() {
        return new FileStore("emotn");
    }
}
