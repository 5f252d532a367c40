package com.ellaza.offline.listener;

import com.ellaza.offline.bean.DownloadInfo;

/**
 * Hears how the downloads of data packages go.
 */
public interface DownAsyncTaskInfoCallback {

    /**
     * Each call carries one package's state, whose fields never change afterwards.
     */
    void updateDownloadInfo(DownloadInfo downloadInfo);
}
