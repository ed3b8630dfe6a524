/*
 * Turns a FileStructure into the File it stands for; each implementation decides how.
 */
package com.galbelix.store.provider.dal.file;

import java.io.File;

public interface FileResolver {

    File resolveFile(FileStructure fileStructure);
}
