/*
 * Base for map objects backed by a native handle, reading and setting the handle's style class
 * through JNI. Native calls run only while mHandle is non-zero and only under the shared
 * NativeEnv.SyncObject lock; with no handle the getter returns null and the setters return false.
 */
package com.ellaza.map;

import com.ellaza.mapdal.NativeEnv;

public abstract class StylizedObject {

    private static final String TAG = "[StylizedObject]";

    /**
     * Zero means no native object is attached. volatile lets the unlocked zero check see writes
     * made on other threads.
     */
    protected volatile long mHandle = 0;
    protected volatile boolean mCreated = false;

    private static native String nativeGetStyleClass(long handle);

    private static native boolean nativeSetStyleClass(long handle,
            String styleClass);

    public String getStyleClass() {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                return nativeGetStyleClass(mHandle);
            }
        }
        return null;
    }

    public boolean setDefaultStyleClass() {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                return nativeSetStyleClass(mHandle, "DEFAULT");
            }
        }
        return false;
    }

    public boolean setStyleClass(String styleClass) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                return nativeSetStyleClass(mHandle, styleClass);
            }
        }
        return false;
    }
}
