/*
 * Presenter for the map download screen. It keeps cityList, the region list persisted under
 * "MAP_UPDATE_REGIONLIST_INFO", merges it with the downloadable list from WifiUpdate, and redraws
 * finished, downloading and queued sections from storage after each save. It starts one region
 * download at a time and polls its progress every 3 s on a Handler. In send mode it fetches the
 * list again and only opens the send screen if the merged list size is unchanged. currentRegion is
 * the region that cancel, pause and save act on; start() must be called after construction to load
 * stored data and fetch the server list.
 */
package com.qualatra.gwead.business.serve.mapupdate.presenter;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.ellaza.wifiupdate.DataInfo;
import com.ellaza.wifiupdate.WifiUpdate;
import com.priratia.cdt.MXWifiManager;
import com.qualatra.gwead.business.serve.mapupdate.bean.MapBarRegionDetailInfo;
import com.qualatra.gwead.business.serve.mapupdate.utils.MapUpdateUtils;
import com.qualatra.gwead.business.serve.mapupdate.view.DownLoadNewMapActivity;
import com.qualatra.gwead.business.serve.mapupdate.view.SendMapToCarActivity;
import com.qualatra.gwead.common.dialog.CustomActionSheetDialog;
import com.qualatra.gwead.tools.ObjectSaveUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DownLoadNewMapPresenter {
    private DownLoadNewMapActivity view;
    private List<MapBarRegionDetailInfo> cityList;
    private WifiUpdate wifiUpdate;
    private MapBarRegionDetailInfo currentRegion = null;
    private boolean isSendMode = false;
    private boolean isLoading = false;
    /**
     * Decremented before every attempt of pollUpdateListTask; failure is reported when it drops
     * below 0, so with 30 the 31st empty result at 1 s intervals gives up.
     */
    private int retryCount = 30;

    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that builds the
     * presenter; the posted tasks touch the view and need the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable pollProgressTask = new Runnable() {
        @Override
        public void run() {
            final MapBarRegionDetailInfo region = MapUpdateUtils
                    .getDownloadingRegion(view);
            // No region found yet means the poll simply runs again in 3 s.
            if (region != null) {
                final int[] progressInfo = WifiUpdate.getInstance()
                        .getProgress(region.getCityId());
                // Index 1 holds progress and index 0 holds status, the same layout
                // handleUpdateList reads.
                int process =  progressInfo[1];
                int progressStatus = progressInfo[0];
                MapUpdateUtils.logMapUpdate("3秒轮询获取城市包--"
                        + region.getCityName() + "的下载进度\n" + "状态 ："
                        + progressStatus + "   " + "进度：" + process);
                view.setDownLoadingViewVisible(View.VISIBLE);
                // Under status 4 the region keeps its previous progress values, so the saved state
                // is not overwritten by the stop report.
                if (progressStatus != 4) {
                    region.setProgress(process);
                    region.setProgressStatus(progressStatus);
                    view.setDownloadProgress(process, false);
                }
                // Polling ends by not posting again; removeCallbacks also drops any extra queued
                // copy, such as one posted by a second startDownload.
                if (progressStatus == 5) {// 下载完成
                    region.setCityStatus(3);
                    handler.removeCallbacks(pollProgressTask);
                    saveDownloadProgress(region);
                    view.dismissPausingDialog();
                    // Finishing redraws from storage, so the region saved with status 3 moves out
                    // of the downloading panel.
                    resetAfterDownload();
                } else if (progressStatus == 4) {// 结束轮询
                    handler.removeCallbacks(pollProgressTask);
                    saveDownloadProgress(region);
                    view.dismissPausingDialog();
                    // A stopped download lets the user clear data again; toggleDownloadPause
                    // disables this when resuming.
                    view.setRightTrashEnable(true);//允许清空数据
                    view.checkAppVersion();
                } else {
                    handler.postDelayed(this, 3000);
                }
            } else {
                handler.postDelayed(this, 3000);
            }
        }
    };

    // 轮询获取更新列表信息
    Runnable pollUpdateListTask = new Runnable() {
        @Override
        public void run() {
            retryCount--;
            final List<DataInfo> list = MapUpdateUtils
                    .getDownloadableDataList(wifiUpdate);
            if (list != null && list.size() > 0) {// 获取下载城市列表--->处理数据，若是能获取到数据，直接执行，结束轮询的逻辑
                handler.removeCallbacks(pollUpdateListTask);
                handleUpdateList(list);
            } else {
                // With retryCount 30, attempts continue while it is 0 or more and fail once it
                // reaches -1.
                if (retryCount < 0) {// 当retryCount小于0时，轮询结束，显示获取失败
                    view.showDownloadFailure(false, "获取更新列表失败");
                    handler.removeCallbacks(pollUpdateListTask);
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    public DownLoadNewMapPresenter(DownLoadNewMapActivity view) {
        this.view = view;
        wifiUpdate = WifiUpdate.getInstance();
        cityList = new ArrayList<MapBarRegionDetailInfo>();
        isSendMode = false;
        isLoading = false;
    }
    /**
     * Stored data is drawn first so the screen is filled while the server list is fetched.
     */
    public void start() {
        loadCityListFromStorage();
        getDownCityList();
    }
    private void loadCityListFromStorage() {
        // Replaces cityList with whatever is stored, which may be null; every later save therefore
        // works on the freshly loaded list.
        cityList = (List<MapBarRegionDetailInfo>) ObjectSaveUtils
                .getObject(view, "MAP_UPDATE_REGIONLIST_INFO");
        if (cityList != null && cityList.size() > 0) {
            MapUpdateUtils.logMapUpdate("显示地图下载界面 cityList："
                    + cityList.toString());
            view.setEmptView(false);
            // refreshDownloadedList reads storage again and reassigns cityList before the
            // downloading and queued sections are drawn.
            refreshDownloadedList();
            showDownloadingRegion();
            showUnfinishedList();
            view.handleForceQuit();
        } else {
            view.setEmptView(true);
        }
    }

    private boolean isListEmpty(List<MapBarRegionDetailInfo> list) {
        return list == null || list.size() <= 0;
    }


    /**
     * 获取升级列表
     */
    public void getDownCityList() {
        // Send mode skips the loading banner and keeps the connect button state, because this
        // fetch only re-checks the list before sending.
        if (!isSendMode) {
            isLoading = true;
            view.setConnectCarBtnEnable(false);
            view.showDownloadFailure(true, "正在获取地图升级信息...");
        }
        // A single synchronous fetch; an empty or null result is reported at once instead of
        // retried.
        List<DataInfo> cityBeanList = MapUpdateUtils
                .getDownloadableDataList(wifiUpdate);
        if (cityBeanList != null && cityBeanList.size() > 0) {
            MapUpdateUtils.logMapUpdate("获取可下载城市数据列表请求成功后整合 isSendToGetDownCity:"
                    + isSendMode + "  cityBeanList：" + cityBeanList.toString());
            handleUpdateList(cityBeanList);
        } else {
            view.showDownloadFailure(false, "获取更新列表失败");
        }

    }
    /**
     * 整合获取到的城市数据列表
     */
    private void handleUpdateList(List<DataInfo> cityBeanList) {
        // Converts server entries. For input statuses [0, 1, 3], the stored cityStatus values are
        // [2, dropped, 3]: status 0 becomes 2 and status 1 is excluded.
        List<MapBarRegionDetailInfo> netList = new ArrayList<MapBarRegionDetailInfo>();
        for (DataInfo data : cityBeanList) {
            MapBarRegionDetailInfo networkCity = new MapBarRegionDetailInfo();
            networkCity.setCityId(data.getDataId());
            networkCity.setCityName(data.getName());
            networkCity.setCitySize(data.getSize());
            if (data.getStatus() == 0) {
                networkCity.setCityStatus(2);
            } else {
                networkCity.setCityStatus(data.getStatus());
            }
            networkCity.setCityVersion(data.getVersion());
            if (data.getStatus() != 1) {//排除状态为1的数据
                netList.add(networkCity);
            }
        }
        // Cleared even when nothing usable came back; an all-excluded list then ends here with no
        // message.
        isLoading = false;
        if (!isListEmpty(netList)) {//当城市数据不为空时继续
            for (MapBarRegionDetailInfo region : netList) {
            	
                // Each region gets its current download or send progress before merging, in the
                // same [status, progress] layout.
                final int[] progressInfo =  wifiUpdate.getProgress(region.getCityId());

                region.setProgressStatus(progressInfo[0]);
              //进度
                region.setProgress(progressInfo[1]);
                
                MapUpdateUtils.logMapUpdate("从服务器请求成功后 ，获取城市包下载、发送进度 \n" + "cityName=="
                        + region.getCityName() + " cityStatus==" + region.getCityStatus()
                        + " process==" + region.getProgress()
                        + " progressStatus==" + region.getProgressStatus()
                        + " citySizes==" + region.getCitySize());
            }
            List<MapBarRegionDetailInfo> list = MapUpdateUtils.mergeRegionStatus(
                    netList, cityList);
            
            // Three outcomes. Normal mode saves and shows the count. Send mode with a different
            // size, for example 3 stored regions and 4 merged, saves and asks the user to confirm.
            // Send mode with an equal size goes straight to sending.
            if (!isSendMode) {
                ObjectSaveUtils.saveObject(view, "MAP_UPDATE_REGIONLIST_INFO", list);
                view.showDownloadFailure(false, "有" + list.size() + "个省份地图可更新");
                loadCityListFromStorage();
            } else if (isSendMode
                    && list.size() != cityList.size()) {
                ObjectSaveUtils.saveObject(view, "MAP_UPDATE_REGIONLIST_INFO", list);
                view.showConfirmDialog(4,
                        "车机地图数据有更新，App已经同步完成，请确认后再发送");
                loadCityListFromStorage();
            } else {
                confirmSend();
            }
        }
    }
    public void confirmSend() {
        // The connection is checked again at send time, because it may have dropped since the
        // hotspot check.
        if (wifiUpdate.connectedWenavi()) {//检测是否存在车机连接成功
            startSendActivity();
        } else {
            view.showConfirmDialog(2,
                    "您的车机已断开连接，请重新连接");
        }
    }
    
    private void startSendActivity() {
        Intent intent = new Intent(view, SendMapToCarActivity.class);
        view.startActivity(intent);
    }
    /**
     * 刷新已经下载的列表
     */
    public void refreshDownloadedList() {
        cityList = (List<MapBarRegionDetailInfo>) ObjectSaveUtils.getObject(
                view, "MAP_UPDATE_REGIONLIST_INFO");
        if (isListEmpty(cityList)) {
            view.setEmptView(true);
        } else {
            MapUpdateUtils.logMapUpdate("刷新已完成下载列表 cityList："
                    + cityList.toString());
            // Only regions that filterDoneRegions keeps are shown, with the base city moved to the
            // front of the list.
            List<MapBarRegionDetailInfo> hasDownLoadedList = MapUpdateUtils.filterDoneRegions(cityList);
            if (isListEmpty(hasDownLoadedList)) {
                view.setFinishLayoutState(View.GONE, isLoading);
            } else {
                MapUpdateUtils.logMapUpdate("刷新已完成下载列表 hasDownLoadedList："
                        + hasDownLoadedList.toString());
                view.setFinishLayoutState(View.VISIBLE, isLoading);
                //整理新的列表通知ui展示
                List<MapBarRegionDetailInfo> newList = MapUpdateUtils.moveBaseCityToFront(hasDownLoadedList);
                view.showFinishedCities(newList);
            }
        }
    }
    /**
     * 显示正在下载的城市包
     */
    private void showDownloadingRegion() {
        if (!isListEmpty(cityList)) {
            MapBarRegionDetailInfo found = null;
            for (int i = 0; i < cityList.size(); i++) {
                // The first region with status 4 is the one in progress; saveDownloadProgress
                // keeps at most one such region per saved list.
                if (cityList.get(i).getCityStatus() == 4) {
                    found = cityList.get(i);
                    break;
                }
            }
            // The panel is hidden first, so a stale downloading panel disappears when no region
            // has status 4.
            view.setDownLoadingViewVisible(View.GONE);
            if (found != null) {
                currentRegion = found;
                view.setDownLoadingViewVisible(View.VISIBLE);
                view.updateDownloadingInfo(found);
            }
        } else {
            view.setEmptView(true);
        }
    }
    private void showUnfinishedList() {
        if (isListEmpty(cityList)) {
            view.setEmptView(true);//显示缺省页
        } else {
            List<MapBarRegionDetailInfo> unfinishList = MapUpdateUtils.filterQueuedRegions(cityList);
            if (isListEmpty(unfinishList)) {
                view.setUnFinishListViewVisible(View.GONE);
            } else {
                view.setUnFinishListViewVisible(View.VISIBLE);
                List<MapBarRegionDetailInfo> newList = MapUpdateUtils.moveBaseCityToFront(unfinishList);
                view.showUnFinishedCities(newList);
            }
        }
    }

    public void startDownload(MapBarRegionDetailInfo region) {
        // Proceeds only for a non-null region with a non-empty city id.
        if (region != null && (region == null || !StringUtils.isEmpty(region.getCityId()))) {
            if (isBaseDataMissing(region)) {
            	view.showConfirmDialog(1,
                        "请优先下载基础数据");
            } else {
                // The status is set in memory before the download call; it is persisted only if
                // the call starts successfully.
                region.setCityStatus(4);
                currentRegion = region;
                boolean succes = wifiUpdate.downloadMap(region.getCityId());
                MapUpdateUtils.logMapUpdate("开始下载城市地图包 ："
                        + region.getCityName() + "   是否下载成功：" + succes);
                if (succes) {// 是否启动下载成功
                    // Saving writes status 4 for this region and demotes any other region with
                    // status 4 to 2, and the reload then redraws all sections.
                    saveDownloadProgress(currentRegion);
                    loadCityListFromStorage();
                    view.setDownLoadingViewVisible(View.VISIBLE);
                    view.setDownLoadingInfo(region);
                    view.getVersionCode();
                    view.handleForceQuit();
                    // A delay of 0 posts the first progress poll at once; later polls reschedule
                    // themselves every 3 s.
                    handler.postDelayed(pollProgressTask, 0);
                } else {
                    ToastUtil.showToast(view,"下载失败，请稍后重试");
                    cancelCurrentDownload();
                    view.checkAppVersion();
                }
            }
        }
    }
    /**
     * When cityList is non-empty, region must be non-null because its id is compared. Example: for
     * list [A:4, B:2] and region B with status 4, A becomes 2 and B takes over B's progress,
     * progress status and city status. The list is saved even when it is empty.
     */
    private void saveDownloadProgress(MapBarRegionDetailInfo region) {
        currentRegion = region;
        if (!isListEmpty(cityList)) {
            for (int i = 0; i < cityList.size(); i++) {
                if (cityList.get(i).getCityId()
                        .equals(currentRegion.getCityId())) {// 当前下载的进度
                    cityList.get(i).setProgress(currentRegion.getProgress());
                    cityList.get(i).setProgressStatus(currentRegion.getProgressStatus());
                    cityList.get(i).setCityStatus(currentRegion.getCityStatus());
                } else { // 不是当前的重置
                    if (cityList.get(i).getCityStatus() == 4) {
                        cityList.get(i).setCityStatus(2);
                    }
                }
            }
        }
        ObjectSaveUtils.saveObject(view, "MAP_UPDATE_REGIONLIST_INFO", cityList);
    }
    /**
     * Returns true when the target is not "cn.base" (or is null) and "cn.base" in cityList has
     * status 4 or 2. Example: starting "x" while base has status 2 gives true; starting "cn.base"
     * itself always gives false.
     */
    private Boolean isBaseDataMissing(MapBarRegionDetailInfo region) {
        Boolean res = false;
        if (region == null
                || (region != null && !"cn.base".equals(region.getCityId()))) {
            if (!isListEmpty(cityList)) {
                for (int i = 0; i < cityList.size(); i++) {// 判断基础数据是否缺失
                    String cityId = cityList.get(i).getCityId();
                    int status = cityList.get(i).getCityStatus();
                    if ("cn.base".equals(cityId)
                            && (status == 4 || status == 2)) {
                        res = true;
                    }
                }
            }
        }
        return res;
    }
    // 下载成功时重置中间UI
    private void resetAfterDownload() {
        loadCityListFromStorage();
        view.setDownloadProgress(0, false);
        view.setDownLoadingViewVisible(View.GONE);
        view.setUnFinishListIbEnable(true);
        view.handleForceQuit();
    }

    /**
     * 暂停或继续下载
     */
    public void toggleDownloadPause() {
        // A true result means the download is paused, so this resumes it through the view's
        // queued-item click with currentRegion.
        if (view.getDownloadingPause()) {// 开始下载
            MapUpdateUtils.logMapUpdate("点击停止下载按钮 ：暂停---->下载");
            view.onUnFinishCityClick(currentRegion);
            view.setRightTrashEnable(false);
        } else {
            MapUpdateUtils.logMapUpdate("点击停止下载按钮 ：下载---->暂停");
            cancelCurrentDownload();
            view.showPausingDialog();
        }
    }
    /**
     * 停止轮询并暂停当前下载
     *
     * @param isPause
     */
    public void onPagePause(Boolean isPause) {
        MapUpdateUtils.logMapUpdate("下载界面 onpause() ");
        // Only a false argument does the work: it stops polling, saves currentRegion's progress
        // and cancels the transfer.
        if (!isListEmpty(cityList) && !isPause) {
            handler.removeCallbacks(pollProgressTask);
            saveDownloadProgress(currentRegion);
            cancelCurrentDownload();
            view.checkAppVersion();
        }
    }
    /**
     * @param isHidden
     */
    public void onPageHidden(Boolean isHidden) {
        if (!isHidden) {
            // isHidden is false here, so onPagePause does stop the download before the non-Wi-Fi
            // dialog appears.
            onPagePause(isHidden);//停止正在下载状态项目的下载
            view.showNonWifiDialog(currentRegion);
        }
    }

    private void deleteRegion(MapBarRegionDetailInfo region) {
        if (!isListEmpty(cityList)) {
            // Walks backward and stops at the first id match. The passed region's own status
            // decides the result: 5 removes the entry, and any other status resets it to 2.
            for (int i = cityList.size() - 1; i >= 0; i--) {
                if (region.getCityId().equals(cityList.get(i).getCityId())) {
                    if (region.getCityStatus() == 5) {
                        cityList.remove(cityList.get(i));
                    } else {// 只重置状态
                        cityList.get(i).setCityStatus(2);
                    }
                    break;
                }
            }
            // The map files are deleted by id whether or not a matching entry was found, but only
            // when cityList is non-empty.
            wifiUpdate.deleteMap(region.getCityId());
            ObjectSaveUtils.saveObject(view, "MAP_UPDATE_REGIONLIST_INFO", cityList);
            loadCityListFromStorage();
            view.handleForceQuit();
        }
    }
    public void showDeleteDialog(final MapBarRegionDetailInfo region, String name) {
        if (region != null) {
            CustomActionSheetDialog dialog = new CustomActionSheetDialog(
                    view).build();
            dialog.setTitle("删除已下载的" + name + "地图包");
            dialog.addSheetItem("删除", CustomActionSheetDialog.SheetItemColor.Red,
                    new CustomActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onItemClick(int which) {
                            // Deletion happens only when the red sheet item is tapped, not when
                            // the dialog opens.
                            deleteRegion(region);
                        }
                    });
            dialog.show();
        }
    }
    public void clearAllData() {
        // 清除缓存数据 清空列表状态
        MapUpdateUtils.resetDownloadedRegions(view, cityList,wifiUpdate);
        ToastUtil.showToast(view,"清空数据成功");
        // The list is reloaded from storage so the screen shows the reset state.
        loadCityListFromStorage();
    }
    /**
     * 取消当前下载并停止轮询
     */
    public void onDestroy() {
        cancelCurrentDownload();
        // The transfer is cancelled before the poll is removed, so no further progress reads
        // follow the cancel.
        handler.removeCallbacks(pollProgressTask);
    }
    /**
     * 暂停当前下载的item
     */
    private void cancelCurrentDownload() {
        // With no current region nothing is cancelled; the field keeps the last region started or
        // saved, not only an active one.
        if (currentRegion != null) {
        	
        	wifiUpdate.cancelOperation(currentRegion.getCityId());
            MapUpdateUtils.logMapUpdate("下载界面 onpause() -----> cancelOperation()");
        }
    }
    /**
     * @param isPause
     *
     */
    public void resumeDownload(Boolean isPause) {
        // Passing null makes the base-data check apply whatever region would be sent.
        if (isBaseDataMissing(null)) {
            view.showConfirmDialog(1,
                    "请优先下载基础数据");
        } else {
            // This pauses any active download, stops polling and saves progress before the send
            // flow begins.
            onPagePause(isPause);
            checkHotspotAndLoad();
        }
    }
    private void checkHotspotAndLoad() {
        MXWifiManager loadHot = new MXWifiManager(view);
        // Both failure branches show the same type-2 dialog, so the user is not told whether the
        // hotspot or the car connection failed.
        if (loadHot.getWifiStatus()) {// 判断当前热点是否开启
            if (wifiUpdate.connectedWenavi()) {// 判断车机已经连接
                // Send mode refreshes the list first: an unchanged list calls confirmSend, a changed
                // one asks the user to confirm the changes before sending.
                isSendMode = true;
                getDownCityList();
            } else {
                view.showConfirmDialog(2,
                        "确保手机热点已开启，车已连接到手机");
            }
        } else {
            view.showConfirmDialog(2,
                    "确保手机热点已开启，车已连接到手机");
        }
    }


}
