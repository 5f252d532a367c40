package com.priratia.tspv2.download.model;

/**
 * One data file (one data kind) of a region version: its kind, MD5, size, uncompressed size and the
 * size of the update.
 */
public class KindFileInfo {
    private int dataKind;
    private String md5;
    /**
     * The sizes are longs, so values past Integer.MAX_VALUE (about 2 GB if counted in bytes) still
     * fit.
     */
    private long size;
    private long uncompressSize;
    private long updateSize;

    public int getDataKind() {
        return dataKind;
    }

    public String getMd5() {
        return md5;
    }

    public long getSize() {
        return size;
    }

    public long getUncompressSize() {
        return uncompressSize;
    }

    public long getUpdateSize() {
        return updateSize;
    }

}
