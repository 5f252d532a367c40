package com.ellaza.android.net.cache;

import java.io.File;

/**
 * Decides which files of a disk cache are too old to keep.
 */
public interface DiskCachePolicy {

    /** True when the cache file is to be deleted. */
    boolean eject(File cacheFile);
}
