package com.galbelix.store.provider.dal.file;

import android.os.Environment;

import java.io.File;

/**
 * Resolves each FileStructure to a folder under a root folder of external storage.
 */
public class FileStore implements FileResolver {

    private final String rootName;

    public FileStore(String rootName) {
        this.rootName = rootName;
    }

    @Override
    public File resolveFile(FileStructure fileStructure) {
        return new File(new File(Environment.getExternalStorageDirectory(), rootName), fileStructure.dirName);
    }
}
