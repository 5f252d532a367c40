package com.qualatra.storage;

import android.os.Environment;

/**
 * Where the app keeps its files.
 */
public class AppStorageDirs {

    /** The root of the app's files: the external storage. */
    public static String getRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
