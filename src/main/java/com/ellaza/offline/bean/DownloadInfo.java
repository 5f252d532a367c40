package com.ellaza.offline.bean;

import com.ellaza.mapdal.NaviDataEntity;

/**
 * How the download of one data package stands: the package, its whole size, the bytes downloaded
 * and the status (OfflineDataManager.Status).
 */
public class DownloadInfo {

    public final NaviDataEntity entity;
    public final long length;
    public final long current;
    public final int status;

    /**
     * All fields are final, so a change in progress or status needs a new DownloadInfo.
     */
    public DownloadInfo(NaviDataEntity entity, long length, long current, int status) {
        this.entity = entity;
        this.length = length;
        this.current = current;
        this.status = status;
    }
}
