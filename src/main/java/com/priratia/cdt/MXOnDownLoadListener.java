/*
 * Receives download events from MXDownLoadRequest: start, progress, file size, stop and
 * completion, with request-level failures before transfer and detail-level failures during it.
 */
package com.priratia.cdt;

import com.priratia.cdt.model.MXDownloadAllData;

public interface MXOnDownLoadListener {

    void onDownLoadFail(int code, String info);

    void onDownLoadStart(MXDownloadAllData info);

    void onDownLoadProcess(String taskId, MXDownloadAllData info);
    void onDownLoadComplete(MXDownloadAllData info);
    void onDownLoadGetFileSize(long fileSize);
    void onDownLoadDetailFail(MXDownloadAllData info, int code, String result);
    void onDownLoadStop(String taskId);


}
