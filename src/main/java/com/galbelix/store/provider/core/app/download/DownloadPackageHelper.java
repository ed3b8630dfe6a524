package com.galbelix.store.provider.core.app.download;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The packages whose download is still running; a finished download leaves the set.
 */
public class DownloadPackageHelper {

    private static final Set<String> PACKAGES = Collections.synchronizedSet(new HashSet<>());

    public static void remove(String packageName) {
        PACKAGES.remove(packageName);
    }
}
