/*
 * Downloads the data packages of one region in sequence and reports progress through an
 * MXOnDownLoadListener. setRequestParam, setDownLoadPath and registerRequestListener must be
 * called before execute. execute checks the input, turns each version entry of the chosen region
 * into an MXDownloadInfo with one MXDownloadDetailInfo per data kind, and starts the first file.
 * The DownloadManager callback then drives the rest: each completed file starts the next remaining
 * one in its package, each finished package gets an info.json and hands over to the next queued
 * package, and the last completion is reported to the listener. The byte counters and the file in
 * progress are static, so every instance of this class shares them.
 */
package com.priratia.cdt;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.priratia.cdt.model.MXDeviceMessageInfo;
import com.priratia.cdt.model.MXDeviceMessageKindInfo;
import com.priratia.cdt.model.MXDownloadAllData;
import com.priratia.cdt.model.MXDownloadDetailInfo;
import com.priratia.cdt.model.MXDownloadInfo;
import com.priratia.cdt.model.MXRegionDetailInfoNew;
import com.priratia.cdt.model.MXRegionKindDetailInfo;
import com.priratia.cdt.model.VerDataInfo;
import com.priratia.tspv2.download.DownloadManager;
import com.priratia.tspv2.download.DownloadTask;
import com.priratia.tspv2.request.RequestHelper;

import java.util.ArrayList;
import java.util.List;

public class MXDownLoadRequest {
    private static final String TAG = MXDownLoadRequest.class.getSimpleName();
    private String downLoadPath;
    /**
     * File currently being transferred; being static, it outlives a single execute call, which
     * lets downLoadData re-add this same file instead of taking the list head.
     */
    private static MXDownloadDetailInfo currentDetail = null;
    /**
     * Bytes of the whole request so far: processSize plus the running count of the file in
     * progress.
     */
    private static long allFileSize = 0;
    /**
     * Sum of the downloaded sizes of files already completed in this request; some failures and
     * the end of the request reset it to zero.
     */
    private static long processSize = 0;
    /**
     * Sum of all file sizes in the request and the denominator of the percent; it is computed only
     * while zero, so it holds until a stop or a finished request resets it.
     */
    private static long totalFileSize = 0;
    private String regionId;
    private String deviceNo;

    /**
     * Last task id seen by updateProcess; used only to log when progress switches to another task.
     */
    String currentTaskId = "";

    //下载进度监听
    private MXOnDownLoadListener listener = null;
    //请求参数
    private List<MXRegionDetailInfoNew> regionList = null;
    /**
     * Packages still to download; the head is removed as each package completes.
     */
    private List<MXDownloadInfo> downloadInfoQueue = null;
    /**
     * Every package of the request, kept whole for the aggregate data and the total size.
     */
    private List<MXDownloadInfo> downLoadInfoList = null;
    private MXDownloadInfo currentInfo = null;
    /**
     * Files of the current package not yet completed; completion removes entries, and downLoadData
     * starts from its head.
     */
    private List<MXDownloadDetailInfo> currentDetailList = null;
    private List<MXDownloadAllData> allDataList = null;
    /**
     * Aggregate status passed to the listener callbacks; created once and updated in place.
     */
    private MXDownloadAllData downloadAllData = null;

    RequestHelper requestHelper = new RequestHelper();

    // 下载网络数据的回调
    private DownloadManager.DownloadCallback callback = new DownloadManager.DownloadCallback() {

        @Override
        public void noEnoughMemoryAvailable(String taskId, long spaceNeeded) {
            Log.d(TAG, " noEnoughMemoryAvailable :" + taskId + "l :" + spaceNeeded);
            // Clearing the file in progress and both byte counters means a new execute starts
            // again from the list head, with progress counted from zero; totalFileSize is kept.
            currentDetail = null;
            allFileSize = 0;
            processSize = 0;
            downloadAllData.setDownloadState("downLoad_unfinished");
            listener.onDownLoadDetailFail(downloadAllData, -70006, "下载失败，没有足够的存储空间！");

        }

        @Override
        public void onConnectTimeOut(String taskId) {

            Log.d(TAG, " onConnectTimeOut :" + taskId);
            currentDetail = null;
            allFileSize = 0;
            processSize = 0;
            downloadAllData.setDownloadState("downLoad_unfinished");

            listener.onDownLoadDetailFail(downloadAllData, -70002, "请求超时");
        }

        @Override
        public void onDownloadStart(String taskId) {
            Log.d(TAG, " onDownloadStart :" + taskId + "开始下载的城市："+regionId+"="+findRegionName(regionList,regionId));
            downloadAllData.setDownloadState("downLoad_doing");
            listener.onDownLoadStart(downloadAllData);
        }

        @Override
        public void updateProcess(String taskId, long currentValue, float speed) {

            Log.d(TAG, " updateProcess :" + taskId + " l: " + currentValue + "v" + speed);

            // The file's own count is kept on currentDetail because onDownloadCompleted adds it to
            // processSize.
            currentDetail.setDownloadSize(currentValue);
            // Example: a completed first file of 400 bytes (processSize 400) plus 100 bytes of the
            // second file gives 500.
            allFileSize = processSize + currentValue;

            if (!currentTaskId.equals(taskId)) {

                currentTaskId = taskId;

                Log.d(TAG, "updateProcess: ___________________>" + currentTaskId);

            }
            Log.d(TAG, "updateProcess: allFileSize :" + allFileSize + " processSize :" + processSize);
            // Copies the count into the detail with this task id in every package of the aggregate
            // data; the break stops at the first match inside each package.
            for (MXDownloadInfo info : downloadAllData.getDownLoadInfoList()) {

                List<MXDownloadDetailInfo> list = info.getDetailList();
                for (MXDownloadDetailInfo detailInfo : list) {
                    if (detailInfo.getDownloadTaskId().equals(taskId)) {
                        detailInfo.setDownloadSize(currentValue);
                        break;
                    }
                }

            }

            downloadAllData.setDownloadAllSize(allFileSize);
            // Example: 500 of 2000 total bytes gives a percent of 25.0.
            downloadAllData.setDownloadPercent(calculatePercent(allFileSize));
            downloadAllData.setSpeed(speed);
            listener.onDownLoadProcess(taskId, downloadAllData);

        }

        @Override
        public void onDownloadStop(String taskId) {
            // Only the total is reset, so the next execute recomputes it from the new package
            // list.
            totalFileSize = 0;
            if (listener != null) {
                listener.onDownLoadStop(taskId);
            }
        }

        @Override
        public void onDownloadCompleted(String taskId) {

            Log.d(TAG, " onDownloadCompleted :" + taskId + "current_thread:" + Thread.currentThread());

            if (currentDetailList != null && currentDetailList.size() > 0) {
                for (MXDownloadDetailInfo detailInfo : currentDetailList) {
                    Log.d(TAG, " onDownloadCompleted 下载完成的:" + currentDetail.getUrl());
                    // Matches by data kind rather than task id; the first entry with the current
                    // file's kind is taken as finished.
                    if (detailInfo.getKind().equals(currentDetail.getKind())) {

                        // The break right after this removal ends the for-each loop before its
                        // iterator moves on over the changed list.
                        currentDetailList.remove(detailInfo);
                        processSize += currentDetail.getDownloadSize();
                        // Clearing currentDetail makes downLoadData pick the new head of the list.
                        currentDetail = null;
                        break;
                    }

                }
            }

            if (currentDetailList != null && currentDetailList.size() > 0) {
                downLoadData(currentDetailList);
            } else {

                Log.d(TAG, "onDownloadCompleted: makeDevicejson start-------");
                //创建json
                makeDeviceJson();
                Log.d(TAG, "onDownloadCompleted: makeDevicejson end  -------");
                currentInfo.setDownloadState("downLoad_finish");
                // Removing the finished package makes the next queued package the new head.
                downloadInfoQueue.remove(currentInfo);
                currentInfo = getFirstDownloadInfo(downloadInfoQueue);

                if (currentInfo != null) {

                    if (currentDetailList == null) {
                        currentDetailList = new ArrayList<MXDownloadDetailInfo>();
                    }

                    // The next package's files are copied into this separate list, so removals
                    // here leave that package's own detail list intact.
                    currentDetailList.clear();

                    currentDetailList.addAll(currentInfo.getDetailList());

                    downLoadData(currentDetailList);
                } else {
                    // 结束该任务的下载
                    processSize = 0;
                    allFileSize = 0;
                    totalFileSize = 0;
                    downloadAllData.setDownloadState("downLoad_finish");
                    listener.onDownLoadComplete(downloadAllData);
                }
            }

        }

        @Override
        public void onDownloadFail(String taskId, String s1) {
            Log.d(TAG, " onDownloadFail :" + taskId + "s1 :" + s1);
            downloadAllData.setDownloadState("downLoad_unfinished");
            // Unlike the other failure callbacks, this one keeps the byte counters and clears only
            // the file in progress.
            currentDetail = null;
            listener.onDownLoadDetailFail(downloadAllData, -70005, "下载失败，请重试！");

        }

        @Override
        public void getFileSize(String taskId, long fileSize) {
            Log.d(TAG, " getFileSize :" + taskId + "l :" + fileSize);
            listener.onDownLoadGetFileSize(fileSize);
        }

        @Override
        public void onMakeFileFail(String taskId) {
            Log.d(TAG, " onMakeFileFail :" + taskId);
            currentDetail = null;
            allFileSize = 0;
            processSize = 0;
            downloadAllData.setDownloadState("downLoad_unfinished");
            listener.onDownLoadDetailFail(downloadAllData, -70008, "下载失败，创建文件失败！");

        }

        @Override
        public void onFileWriteFail(String taskId) {
            Log.d(TAG, " onFileWriteFail :" + taskId);
            currentDetail = null;
            allFileSize = 0;
            processSize = 0;
            downloadAllData.setDownloadState("downLoad_unfinished");
            listener.onDownLoadDetailFail(downloadAllData, -70007, "下载失败，文件写入失败！");
        }

    };

    public MXDownLoadRequest() {

    }

    /**
     * Returns null also for a null or empty list or when the id differs; its only use is the start
     * log.
     */
    private String findRegionName(List<MXRegionDetailInfoNew> list, String regionId) {

        if (list != null && list.size() > 0) {
            // 只比对列表中的第一项
            for (MXRegionDetailInfoNew info : list) {
                if (info.getRegionId().equals(regionId)){
                    return info.getRegionName();
                }
                break;
            }
        }

        return null;

    }

    /**
     * Starts one file: the one already in currentDetail if set, else the head of the list, which
     * becomes currentDetail. A null or empty list starts nothing.
     */
    private void downLoadData(List<MXDownloadDetailInfo> detailList) {
        Log.e(TAG, "downLoadData: start");

        // 开始下载
        if (detailList != null && detailList.size() > 0) {
            if (currentDetail == null) {
                currentDetail = detailList.get(0);
                addDownLoadTask(currentDetail);
            } else {
                addDownLoadTask(currentDetail);
            }
        }

        Log.e(TAG, "downLoadData: end");

    }

    private MXDownloadInfo getFirstDownloadInfo(List<MXDownloadInfo> downloadInfoQueue) {
        // Returns the head without removing it, or null for a null or empty queue.
        if (downloadInfoQueue != null && downloadInfoQueue.size() > 0) {
            return downloadInfoQueue.get(0);
        }
        return null;
    }

    /**
     * 添加下载任务
     */
    private void addDownLoadTask(MXDownloadDetailInfo detailInfo) {

        // Copies the detail into a DownloadTask carrying its task id, URL, stored downloaded size
        // and this class's callback, so every event for it comes back to the callback above.
        if (detailInfo != null) {
            String fileName = MXUtil.getFileDownLoadPath(downLoadPath, detailInfo.getUrl());
            // Without a target path no task is added, so no callback follows for this file.
            if (fileName == null) {
                return;
            }
            DownloadTask info = new DownloadTask();
            info.setTaskId(detailInfo.getDownloadTaskId());
            info.setUrl(detailInfo.getUrl());
            info.setDownloadSize(detailInfo.getDownloadSize());
            info.setFilePath(fileName);
            info.setFileSize(detailInfo.getFileSize());
            info.setCallback(callback);
            boolean result = DownloadManager.getInstance(1).addTask(info);
            // A false result from addTask is taken as an already known task, which is resumed
            // instead.
            if (!result) {
                DownloadManager.getInstance(1).resumeTask(info);
                Log.d(TAG, "analysisDownLoadUrl: 该任务已经添加过");
            } else {
                DownloadManager.getInstance(1).addTask(info);
                Log.d(TAG, "analysisDownLoadUrl: 任务添加成功");
            }
        }

    }

    /**
     * 根据当前下载的数据大小计算百分比（当前下载总进度百分比）
     *
     * @param currentValue
     * @return
     */
    private float calculatePercent(long currentValue) {

        // Example: 250 of 1000 total bytes gives 250 / 1000 * 100 = 25.0.
        float percentValue = (float) currentValue / totalFileSize * 100;

        Log.d(TAG, " setCurrentValue : currentValue :" + currentValue + "percentValue : " + percentValue);

        return percentValue;
    }

    // 需要下载文件的总大小（其实第一次解析的文件大小）
    private void computeFileTotalSize() {

        // Example: two packages with files of 300 and 200 bytes and of 500 bytes give a total of
        // 1000; a total left over from an earlier run is kept as is.
        if (totalFileSize == 0 && downLoadInfoList != null && downLoadInfoList.size() > 0) {

            for (MXDownloadInfo detailInfo : downLoadInfoList) {
                if (detailInfo != null) {
                    List<MXDownloadDetailInfo> list = detailInfo.getDetailList();
                    if (list != null && list.size() > 0){
                        for (MXDownloadDetailInfo info1 : list) {
                            totalFileSize += info1.getFileSize();
                        }

                    }
                }
            }

        }

    }

    /**
     * 执行请求
     *
     */
    public void execute() {

        if (downloadAllData == null)
            downloadAllData = new MXDownloadAllData();
        // The checks run in order, and a failing one reports through onDownLoadFail and returns:
        // no listener (log only), empty region or device id, empty path, then a null region list.
        if (listener == null) {
            Log.e("MX-CAR-APP", "not register MXDownLoadRequest listener");
            return;
        }
        if (TextUtils.isEmpty(regionId) || TextUtils.isEmpty(deviceNo)) {
            listener.onDownLoadFail(-70001, "请求参数不能为空");
            return;
        }

        if (TextUtils.isEmpty(downLoadPath)) {
            listener.onDownLoadFail(-70004, "传入的存储路径错误！");
            return;
        }

        if (regionList == null) {
            listener.onDownLoadFail(-70001, "请求参数不能为空");
            return;
        }

        boolean flag = false;

        if (regionList != null) {
            for (MXRegionDetailInfoNew detailInfo : regionList) {

                if ("5600".equals(detailInfo.getRegionId())) {
                    flag = true;
                    break;
                }

            }
        }

        // When region "5600" is offered and no earlier download data was passed in, only that
        // region may be requested.
        if (flag && allDataList != null && allDataList.size() == 0) {
            if (!"5600".equals(regionId)) {
                if (listener != null)
                    listener.onDownLoadFail(-70018, "请优先下载基础数据");
                return;
            }

        }




        // Both lists are rebuilt on every execute and hold the same package objects.
        downloadInfoQueue = new ArrayList<MXDownloadInfo>();

        downLoadInfoList = new ArrayList<MXDownloadInfo>();


        for (int i = 0; i < regionList.size(); i++) {
            // Every region entry with the requested id contributes, and each of its version
            // entries becomes one package.
            if (regionList.get(i).getRegionId().equals(regionId)) {
                List<VerDataInfo> dataList = regionList.get(i).getVerDataInfos();
                for (int j = 0; j < dataList.size(); j++) {
                    currentInfo = new MXDownloadInfo();
                    List<MXDownloadDetailInfo> detailList = new ArrayList<MXDownloadDetailInfo>();
                    currentInfo.setDownloadRegionId(dataList.get(j).getRegionId());
                    currentInfo.setDeviceNo(deviceNo);
                    currentInfo.setCurVer(dataList.get(j).getCurVer());
                    currentInfo.setDestVer(dataList.get(j).getDestVer());
                    currentInfo.setDownloadState("downLoad_available");

                    // Only versions with at least one kind detail are queued, but currentInfo is
                    // still set for the others.
                    if (dataList.get(j).getKind_detail() != null && dataList.get(j).getKind_detail().size() > 0) {
                        for (MXRegionKindDetailInfo kindDetail : dataList.get(j).getKind_detail()) {
                            MXDownloadDetailInfo detailInfo = new MXDownloadDetailInfo();
                            detailInfo.setKind(kindDetail.getDataKind());
                            detailInfo.setUrl(kindDetail.getUrl());
                            detailInfo.setFileSize(kindDetail.getSize());
                            detailInfo.setDownloadSize(kindDetail.getUpdateSize());
                            detailInfo.setMd5(kindDetail.getMd5());
                            // Random id from 100000 to 999999: for example 0.5 gives (0.5 * 9 + 1)
                            // * 100000 = 550000.
                            String taskId = String.valueOf((int) ((Math.random() * 9 + 1) * 100000));
                            detailInfo.setDownloadTaskId(taskId);
                            detailList.add(detailInfo);
                            currentInfo.setDetailList(detailList);
                        }

                        downloadInfoQueue.add(currentInfo);
                        downLoadInfoList.add(currentInfo);
                    }
                }
                // 所有信息都存入
                if (downloadAllData == null) {
                    downloadAllData = new MXDownloadAllData();
                }
                // Left unset if the region matched but no package info exists, since currentInfo
                // is still null then.
                if (currentInfo != null) {
                    downloadAllData.setDeviceNo(currentInfo.getDeviceNo());
                    downloadAllData.setCurVer(currentInfo.getCurVer());
                    downloadAllData.setDownloadRegionId(currentInfo.getDownloadRegionId());
                }
                downloadAllData.setDownLoadInfoList(downLoadInfoList);
            }
        }

        // Called after the lists are built, because the total is summed over downLoadInfoList.
        computeFileTotalSize();

        Log.d(TAG, "fileSizeALL: " + totalFileSize);

        downloadAllData.setFileTotalSize(totalFileSize);

        // currentInfo is still null here only when no version entry was seen and none was passed
        // to setRequestParam.
        if (currentInfo == null) {
            if (listener != null)
                listener.onDownLoadFail(-70016, "暂无升级数据");
            return;
        }

        // The queue head replaces whatever currentInfo held; it is null when no version had kind
        // details, which leads to the else branch.
        currentInfo = getFirstDownloadInfo(downloadInfoQueue);
        // 如果当前任务的detail列表有数据，则开始下载；否则直接回调下载失败
        if (currentInfo != null && currentInfo.getDetailList() != null && currentInfo.getDetailList().size() > 0) {

            if (currentDetailList == null) {
                currentDetailList = new ArrayList<MXDownloadDetailInfo>();
            }

            // A list left non-empty by an earlier run for the same region is kept, so its
            // remaining files resume instead of the package restarting.
            if (currentDetailList.size() == 0) {
                currentDetailList.clear();
                currentDetailList.addAll(currentInfo.getDetailList());
            }

            downLoadData(currentDetailList);
        } else {
            if (listener != null)
                listener.onDownLoadFail(-70003, "传入的车机信息错误！");

        }

    }

    /**
     * 创建设备下载信息描述json文件
     */
    public void makeDeviceJson() {
        Log.d(TAG, "makeDeviceJson: start....");
        MXDeviceMessageInfo json = new MXDeviceMessageInfo();

        if (currentInfo != null && currentInfo.getDetailList() != null && currentInfo.getDetailList().size() > 0) {
            List<MXDeviceMessageKindInfo> deviceMessageKindInfoList = new ArrayList<MXDeviceMessageKindInfo>();

            MXRegionDetailInfoNew regionDetailInfo = null;
            // The last region entry with the matching id is used.
            for (MXRegionDetailInfoNew detailInfo : regionList) {
                if (detailInfo.getRegionId().equals(regionId)) {
                    regionDetailInfo = detailInfo;
                }
            }

            String c_time = null;
            for (int i = 0; i < currentInfo.getDetailList().size(); i++) {
                MXDownloadDetailInfo mxDownloadDetailInfo = currentInfo.getDetailList().get(i);
                // Every kind gets the publish time of the first kind detail of the region's first
                // version entry; this read happens before the removal below, so both use the same
                // entry.
                for (MXRegionKindDetailInfo kindDetail : regionDetailInfo.getVerDataInfos().get(0).getKind_detail()) {
                    c_time = kindDetail.getPublicTime();
                    break;
                }

                MXDeviceMessageKindInfo kindInfo = new MXDeviceMessageKindInfo();
                kindInfo.setCreationDateTime(c_time);
                kindInfo.setDataKind(mxDownloadDetailInfo.getKind());
                kindInfo.setMd5(mxDownloadDetailInfo.getMd5());
                kindInfo.setSize(mxDownloadDetailInfo.getFileSize());
                deviceMessageKindInfoList.add(kindInfo);
            }
            //拿到版本信息，用于 json 和文件路径
            String destVer = "";
            String updateType = "";
            String activeCode = "";
            String curVer = "";
            for (MXRegionDetailInfoNew detailInfo : regionList) {
                if (detailInfo.getRegionId().equals(regionId)) {
                    // Takes the first entry, which belongs to the package just finished, and
                    // removes it.
                    for (int j = 0; j < detailInfo.getVerDataInfos().size(); j++) {

                        VerDataInfo verDataInfo = detailInfo.getVerDataInfos().get(j);
                        destVer = verDataInfo.getDestVer();
                        updateType = verDataInfo.getUpdatekind();
                        activeCode = verDataInfo.getActiveCode();
                        curVer = verDataInfo.getCurVer();
                        detailInfo.getVerDataInfos().remove(j);//移除该版本信息
                        break;
                    }
                }
            }

            json.setDescs(deviceMessageKindInfoList);
            json.setUpdatetype(updateType);
            json.setActivecode(activeCode);
            json.setRegionId(regionId);
            json.setDbVer(destVer);

            Gson gson = new Gson();

            String jsonName = "info.json";
            String jsonMassage = gson.toJson(json);
            // Example: regionId R, destVer 2 and curVer 1 put info.json in downLoadPath/R/2/1, the
            // same relative path stored on the package.
            String path = downLoadPath + "/" + regionId + "/" + destVer + "/" + curVer;
            MXUtil.createJsonFile(jsonName, path, jsonMassage);
            currentInfo.setFileHead(downLoadPath);
            currentInfo.setFileRelativePath(regionId + "/" + destVer + "/" + curVer);
            downloadAllData.setFileHead(downLoadPath);

        }

        Log.d(TAG, "makeDeviceJson: end....");
    }

    /**
     * 暂停下载
     */
    public void pauseDownLoadData() {
        // Pauses through the same DownloadManager instance (argument 1) that addDownLoadTask uses.
        DownloadManager.getInstance(1).pause();
    }

    /**
     * 注册参数监听
     *
     * @param listener
     */
    public void registerRequestListener(MXOnDownLoadListener listener) {
        this.listener = listener;
    }

    /**
     * 存数据路径传入
     *
     * @param downLoadPath
     */
    public void setDownLoadPath(String downLoadPath) {
        this.downLoadPath = downLoadPath;
    }

    /**
     * 设置请求参数
     *
     * @param regionList
     * @param regionId
     * @param deviceNo
     */
    public void setRequestParam(List<MXRegionDetailInfoNew> regionList, MXDownloadInfo downloadInfo, String regionId, String deviceNo, List<MXDownloadAllData> allDataList) {
        // Returns only when all four are missing; a null regionList or allDataList alone is taken
        // as empty.
        if (regionList == null && TextUtils.isEmpty(regionId) && TextUtils.isEmpty(deviceNo) && allDataList == null)
            return;
        // Both lists are copied into new ArrayLists, so later adds or removes on the caller's
        // lists don't reach this request.
        this.regionList = new ArrayList<MXRegionDetailInfoNew>();
        this.currentInfo = null;
        // Progress is kept when the region is unchanged, so a new execute resumes the same files;
        // a different region clears the file list and the file in progress.
        if (currentDetailList != null && !TextUtils.equals(this.regionId, regionId)) {
            currentDetailList.clear();
            currentDetail = null;
        }
        this.regionId = null;
        this.deviceNo = null;
        this.allDataList = new ArrayList<MXDownloadAllData>();
        if (regionList != null)
            this.regionList.addAll(regionList);

        // The passed package serves as currentInfo until execute replaces it with the packages it
        // builds.
        this.currentInfo = downloadInfo;
        this.regionId = regionId;
        this.deviceNo = deviceNo;
        if (allDataList != null)
            this.allDataList.addAll(allDataList);

    }

}
