package com.priratia.tspv2.datashare.model;

/**
 * One file to send to the head unit: where it lies on the phone (localPath), where it goes on the
 * head unit (the device path, sent as filePath), its size and MD5, and how far it has been sent
 * (offset, and the size of the chunk sent last and not yet acknowledged).
 */
public class FileInfo {
    private String localPath;
    /**
     * Read back only through getFilePath.
     */
    private String devicePath;
    private long fileSize;
    private String md5;
    /**
     * Bytes already sent; the next chunk starts here.
     */
    private long offset;
    /**
     * Size of the last chunk sent that the head unit has not yet acknowledged.
     */
    private int chunkSize;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setDevicePath(String devicePath) {
        this.devicePath = devicePath;
    }

    /** The path on the head unit, as the transfer messages name it. */
    public String getFilePath() {
        // Returns the device path, not localPath.
        return devicePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Named apart from setMd5, but reads the same field.
     */
    public String getFileMd5() {
        return md5;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    public void setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
    }
}
