package com.priratia.tspv2.download;

/**
 * One file to download: its id, address, where it is saved, its size, how many bytes of it are
 * on disk already, and who hears how the download goes.
 */
public class DownloadTask {
    /**
     * Reported back in every callback; a manager's addTask accepts each id once.
     */
    private String taskId;
    private String url;
    private String filePath;
    /**
     * 0 or less means unknown, and the manager then skips its space and completeness checks.
     */
    private long fileSize;
    /**
     * Not read by DownloadManager, which takes the bytes on disk from the file's length.
     */
    private long downloadSize;
    /**
     * Must be set: the download calls it without a null check.
     */
    private DownloadManager.DownloadCallback callback;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public DownloadManager.DownloadCallback getCallback() {
        return callback;
    }

    public void setCallback(DownloadManager.DownloadCallback callback) {
        this.callback = callback;
    }
}
