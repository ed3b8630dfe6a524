package com.galbelix.store.provider.dal.file;

/**
 * The app's folders under its file root.
 */
public enum FileStructure {
    FAST_FILE("fastfile");

    public final String dirName;

    FileStructure(String dirName) {
        this.dirName = dirName;
    }
}
