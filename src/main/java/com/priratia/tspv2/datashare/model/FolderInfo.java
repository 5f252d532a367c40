package com.priratia.tspv2.datashare.model;

/**
 * The folder of one region's files as announced to the head unit before they are sent: the
 * region (the data's name), the head unit it is for (its device number, the folder the files go
 * under there), how many files and how many bytes in all.
 */
public class FolderInfo {
    private String regionId;
    private String deviceNo;
    private int fileCount;
    /**
     * Bytes of all fileCount files together.
     */
    private long totalSize;

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /** The head unit's folder: the files' device paths start with its device number. */
    public String getFolderPath() {
        // Returns deviceNo; there is no separate path field.
        return deviceNo;
    }

    public int getTotalFileNum() {
        return fileCount;
    }

    public long getTotalFileSize() {
        return totalSize;
    }

    /** The data sent: the region's id. */
    public String getDataName() {
        // Returns regionId.
        return regionId;
    }
}
