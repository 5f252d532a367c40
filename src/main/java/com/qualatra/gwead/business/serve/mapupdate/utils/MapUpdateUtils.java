/*
 * Helpers for the map-update screens that keep a stored list of region entries in step with their
 * download status. Each entry carries one of the status codes below, and the filter methods pick
 * entries by that code. removeExpiredRegions and resetDownloadedRegions prune or reset entries and
 * then store the whole list under REGION_LIST_KEY, which getDownloadingRegion later reads back.
 * mergeRegionStatus copies status and progress from that stored queue onto a fresh list, and
 * getDownloadableDataList joins the two datasheets a WifiUpdate returns. Logging goes through
 * logMapUpdate and is switched by the shared static logOpen flag.
 */
package com.qualatra.gwead.business.serve.mapupdate.utils;

import android.content.Context;
import android.os.Environment;

import com.ellaza.wifiupdate.DataInfo;
import com.ellaza.wifiupdate.WifiUpdate;
import com.qualatra.util.FileUtils;
import com.qualatra.util.LogUtils;
import com.qualatra.gwead.business.serve.mapupdate.bean.MapBarRegionDetailInfo;
import com.qualatra.gwead.business.serve.mapupdate.view.DownLoadNewMapActivity;
import com.qualatra.gwead.business.serve.mapupdate.view.MapUpdateActivity;
import com.qualatra.gwead.tools.ObjectSaveUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 地图更新工具类
 */
public class MapUpdateUtils {

    /**
     * Status codes held by each region entry and tested by the filter and merge methods below.
     */
    public static final int STATUS_DOWNLOAD_QUEUED = 2; //排队
    public static final int STATUS_DOWNLOADED = 3; //下载完成
    public static final int STATUS_DOWNLOADING = 4; //下载中
    public static final int STATUS_INSTALLED = 5; //已更新

    //同步车机数据请求过期天数
    public static final int EXPIRE_DAYS = 30;

    //保存下载地图城市列表的key
    public static final String REGION_LIST_KEY = "MAP_UPDATE_REGIONLIST_INFO";
    //地图更新相关debug日志开关
    public static Boolean logOpen = false;

    /**
     * Evaluated once when the class loads, from the external storage root at that moment.
     */
    public static final String TEMP_DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mapbar/dstmp";


    /**
     * Instance getter for a static flag, so every instance sees the same value.
     */
    public Boolean getLogOpen() {
        return logOpen;
    }

    public static void setLogOpen(Boolean logOpen) {
        MapUpdateUtils.logOpen = logOpen;
    }

    /**
     * Writes the same prefixed text to both the log file and logcat, and does nothing while
     * logOpen is false.
     */
    public static void logMapUpdate(String logStr) {
        if (logOpen) {
            //写入日志文件
            FileUtils.writeLog("073sdk===>> " + logStr);
            //打印日志debug
            LogUtils.logInfo("mapupdate", "073sdk===>> " + logStr);
        }
    }

    /**
     * Drops installed regions whose send-finish time, parsed as yyyyMMddHHmmss, is at least
     * expireDays days before now, editing the passed list in place. Entries without a finish time,
     * or with any other status, are kept. For example, with expireDays 30 an installed region
     * finished 31 days ago is removed, and one finished 29 days ago stays.
     */
    public static void removeExpiredRegions(MapUpdateActivity mapUpdateActivity, List<MapBarRegionDetailInfo> regionLit, int expireDays) {
        if (regionLit != null && regionLit.size() > 0) {
            // Walks from the end so that removing index i does not shift entries still to be
            // visited.
            for (int i = regionLit.size() - 1; i >= 0; i--) {
                if (regionLit.get(i).getCityStatus() == MapUpdateUtils.STATUS_INSTALLED) {
                    if (!StringUtils.isEmpty(regionLit.get(i).getSendFinishTime())) {
                        int days = TimeUtils.getDaysBetween(regionLit.get(i).getSendFinishTime(), "yyyyMMddHHmmss", new Date());
                        if (days >= expireDays) {
                            //已更新超过过期天数，从队列中删除
                            regionLit.remove(i);
                        }
                    }
                }
            }
        }
        // The list is saved even when it is null or empty, so the stored queue reflects this
        // call's result.
        ObjectSaveUtils.saveObject(mapUpdateActivity, REGION_LIST_KEY, regionLit);
    }

    /**
     * 将底图信息移动到第一位
     *
     * @param cityRegionList 源列表
     * @return 移动到第一位后的列表信息
     */
    public static List<MapBarRegionDetailInfo> moveBaseCityToFront(List<MapBarRegionDetailInfo> cityRegionList) {
        Boolean existBaseMap = false;
        if (cityRegionList != null && cityRegionList.size() > 0) {
            // Placeholder that is only used when a base entry is found; otherwise it is never
            // inserted.
            MapBarRegionDetailInfo baseCityRegin = new MapBarRegionDetailInfo();
            for (int i = 0; i < cityRegionList.size(); i++) {
                // If several entries have the id cn.base, the last one found is the one moved.
                if ("cn.base".equals(cityRegionList.get(i).getCityId())) {
                    existBaseMap = true;
                    baseCityRegin = cityRegionList.get(i);
                }
            }
            if (existBaseMap) {
                // remove(Object) takes out the first element equal to the chosen entry, which is
                // then reinserted at index 0; the passed list itself is modified and returned.
                cityRegionList.remove(baseCityRegin);
                cityRegionList.add(0, baseCityRegin);
            }
        } else {
            // A null or empty input comes back as null, not as an empty list.
            cityRegionList = null;
        }
        return cityRegionList;
    }

    /**
     * 将队列中已经下载完成的项目信息过滤出来
     *
     * @param queneDetailInfo 队列中的项目信息
     * @return 完成下载的列表信息
     */
    public static List<MapBarRegionDetailInfo> filterDoneRegions(List<MapBarRegionDetailInfo> queneDetailInfo) {
        // A null or empty input gives a new empty list.
        List<MapBarRegionDetailInfo> downloadedRegionList = new ArrayList<MapBarRegionDetailInfo>();
        if (queneDetailInfo != null && queneDetailInfo.size() > 0) {
            for (MapBarRegionDetailInfo regionInfo : queneDetailInfo) {
                // Both downloaded and installed count as done; queued and downloading entries are
                // left out.
                if (regionInfo.getCityStatus() == MapUpdateUtils.STATUS_DOWNLOADED
                        || regionInfo.getCityStatus() == MapUpdateUtils.STATUS_INSTALLED) {
                    downloadedRegionList.add(regionInfo);
                }
            }
        }
        return downloadedRegionList;
    }

    /**
     * 将排队等待下载的城市信息过滤出来
     *
     * @param regionList 所有城市的信息列表
     * @return 过滤出的队列中的项目信息
     */
    public static List<MapBarRegionDetailInfo> filterQueuedRegions(List<MapBarRegionDetailInfo> regionList) {
        List<MapBarRegionDetailInfo> downloadedRegionList = new ArrayList<MapBarRegionDetailInfo>();
        if (regionList != null && regionList.size() > 0) {
            for (MapBarRegionDetailInfo regionInfo : regionList) {
                if (regionInfo.getCityStatus() == MapUpdateUtils.STATUS_DOWNLOAD_QUEUED) {
                    downloadedRegionList.add(regionInfo);
                }
            }
        }
        return downloadedRegionList;
    }

    /**
     * 根据接口返回的新的城市信息合并老城市信息，主要是状态，下载进度
     *
     * @param showCityRegionList 新的城市信息
     * @param queueRegionList    老的被缓存的城市数据
     * @return 合并后的城市数据
     */
    public static List<MapBarRegionDetailInfo> mergeRegionStatus(List<MapBarRegionDetailInfo> showCityRegionList, List<MapBarRegionDetailInfo> queueRegionList) {
        // Entries of showCityRegionList are updated in place and that same list is returned. When
        // the stored queue is null or empty, the first argument is returned untouched, which may
        // itself be null; when the first argument is null or empty, a new empty list is returned
        // instead.
        List<MapBarRegionDetailInfo> newRegionList = new ArrayList<MapBarRegionDetailInfo>();
        if (queueRegionList == null || (queueRegionList != null && queueRegionList.size() < 1)) {
            return showCityRegionList;
        }
        if (showCityRegionList != null && showCityRegionList.size() > 0) {
            for (int i = 0; i < showCityRegionList.size(); i++) {
                MapBarRegionDetailInfo _region = showCityRegionList.get(i);
                for (int j = 0; j < queueRegionList.size(); j++) {
                    // Matching is by city id, and only the first queue entry with that id is used
                    // because of the break below.
                    if (_region.getCityId().equals(queueRegionList.get(j).getCityId())) {
                        int _queueStatus = queueRegionList.get(j).getCityStatus();
                        int _queueVersion = queueRegionList.get(j).getCityVersion();
                        // Progress is carried over only when the stored entry is downloading, the
                        // fresh one is still queued, and both have the same version. For example,
                        // stored status 4 with version 7 and fresh status 2 with version 7 gives
                        // status 4 plus the stored progress, while a fresh version 8 leaves the
                        // entry queued.
                        if (_queueStatus == MapUpdateUtils.STATUS_DOWNLOADING && _region.getCityStatus() == MapUpdateUtils.STATUS_DOWNLOAD_QUEUED && _queueVersion == _region.getCityVersion()) {
                            showCityRegionList.get(i).setCityStatus(_queueStatus);
                            showCityRegionList.get(i).setProgressStatus(queueRegionList.get(j).getProgressStatus());
                            showCityRegionList.get(i).setProgress(queueRegionList.get(j).getProgress());
                        } else if (_queueStatus == MapUpdateUtils.STATUS_INSTALLED && _region.getCityStatus() == MapUpdateUtils.STATUS_DOWNLOADED && _queueVersion == _region.getCityVersion()) {
                            showCityRegionList.get(i).setCityStatus(_queueStatus);
                        }
                        break;
                    }
                }
            }
            newRegionList = showCityRegionList;
        }
        return newRegionList;
    }

    /**
     * 将所有已经下载完成的地图信息重置为等待更新
     * 同时删除对应的地图文件
     *
     * @param cityRegionList 所有城市信息队列
     */
    public static void resetDownloadedRegions(DownLoadNewMapActivity downLoadNewMapActivity, List<MapBarRegionDetailInfo> cityRegionList, WifiUpdate mapUpdate) {
        if (cityRegionList != null && cityRegionList.size() > 0) {
            // Runs backwards because installed entries are removed inside the loop.
            for (int i = cityRegionList.size() - 1; i >= 0; i--) {
                if (cityRegionList.get(i).getCityStatus() != MapUpdateUtils.STATUS_DOWNLOADED
                        && cityRegionList.get(i).getCityStatus() != MapUpdateUtils.STATUS_INSTALLED) {
                    continue;
                }
                // The id is read before a possible removal so deleteMap can still be called with
                // it afterwards.
                String cityId = cityRegionList.get(i).getCityId();
                if (cityRegionList.get(i).getCityStatus() == MapUpdateUtils.STATUS_INSTALLED) {
                    //已更新的地图，直接从列表中移除
                    cityRegionList.remove(i);
                } else {
                    //已下载完成的地图改为：等待更新
                    cityRegionList.get(i).setCityStatus(MapUpdateUtils.STATUS_DOWNLOAD_QUEUED);
                }
                // Without a WifiUpdate the list is still changed and saved; only the deleteMap
                // call is skipped.
                if (mapUpdate != null) {
                    mapUpdate.deleteMap(cityId);
                }
            }
        }
        //更新保存队列
        ObjectSaveUtils.saveObject(downLoadNewMapActivity, REGION_LIST_KEY, cityRegionList);
    }

    /**
     * 将已经下载完成的地图信息过滤出来
     *
     * @param cityRegionList 所有城市信息列表
     * @return 将已经下载完成的地图信息过滤出来
     */
    public static List<MapBarRegionDetailInfo> filterDownloadedRegions(List<MapBarRegionDetailInfo> cityRegionList) {
        List<MapBarRegionDetailInfo> downloadRegionInfo = new ArrayList<MapBarRegionDetailInfo>();
        if (cityRegionList != null && cityRegionList.size() > 0) {
            for (int i = 0; i < cityRegionList.size(); i++) {
                // Unlike filterDoneRegions, installed entries are excluded here.
                if (cityRegionList.get(i).getCityStatus() == MapUpdateUtils.STATUS_DOWNLOADED) {
                    downloadRegionInfo.add(cityRegionList.get(i));
                }
            }
        }
        return downloadRegionInfo;
    }

    /**
     * 得到所有城市列表文件的总大小
     *
     * @param cityRegionList 所有城市列表
     * @return 返回文件大小
     */
    public static long getTotalCitySize(List<MapBarRegionDetailInfo> cityRegionList) {
        // Sizes are added into a long accumulator; a null or empty list gives 0.
        long totalSize = 0;
        if (cityRegionList != null && cityRegionList.size() > 0) {
            for (int i = 0; i < cityRegionList.size(); i++) {
                totalSize += cityRegionList.get(i).getCitySize();
            }
        }
        return totalSize;
    }

    /**
     * 格式化文件大小至单位MB
     *
     * @param cityRegionDetail 城市信息
     * @return String 地图大小 单位MB
     */
    public static String formatCitySize(MapBarRegionDetailInfo cityRegionDetail) {
        // The size is divided by 1024*1024 and turned into the double's text form. The substring
        // keeps digits up to one place after the point, truncating rather than rounding: 5,505,024
        // bytes gives 5.25 and then 5.2MB.
        String citySize = cityRegionDetail.getCitySize() / (1024.0 * 1024.0) + "";
        citySize = citySize.subSequence(0, citySize.indexOf(".") + 2) + "MB";
        return citySize;
    }

    /**
     * 请求获得可以链接的城市列表
     * 在APP层合并未同步与已同步到车机的城市数据
     *
     * @return 城市数据
     */
    public static List<DataInfo> getDownloadableDataList(WifiUpdate mapUpdate) {
        // mapUpdate is dereferenced directly, so it must not be null.
        List<DataInfo> cityBeanList1;
        List<DataInfo> cityBeanList2;
        //没有更新到车机的数据列表
        cityBeanList1 = mapUpdate.getDatasheet(false);
        // String concatenation is used so that a null list from getDatasheet is logged as "null".
        logMapUpdate("获取可下载城市数据列表请求--false cityBeanList1:" + cityBeanList1);
        cityBeanList2 = mapUpdate.getDatasheet(true); //已经更新到车机的数据列表
        logMapUpdate("获取可下载城市数据列表请求--true cityBeanList2:" + cityBeanList2);
        // The result holds only entries from the first list whose data id also appears in the
        // second, each taking the second list's status. If the second list is null, all of the
        // first list is returned; if the first is null, the result is empty.
        List<DataInfo> mergedList = new ArrayList<DataInfo>();
        if (cityBeanList1 != null) {
            if (cityBeanList2 == null) {
                //车机返回的数据为空，直接返回所有
                mergedList.addAll(cityBeanList1);
            } else {
                //合并数据列表
                for (DataInfo cityBean1 : cityBeanList1) {
                    for (DataInfo cityBean2 : cityBeanList2) {
                        // The inner loop stops at the first id match, so each entry of the first
                        // list is added at most once.
                        if (cityBean1.getDataId().equals(cityBean2.getDataId())) {
                            //只有车机和手机都有才列入待更新列表
                            cityBean1.setStatus(cityBean2.getStatus());
                            mergedList.add(cityBean1);
                            break;
                        }
                    }
                }
            }
        }
        return mergedList;
    }

    /**
     * 获得当前正在下载的地图信息
     *
     * @param mapUpdateActivity 调用的activity
     * @return 当前正在下载的地图信息
     */
    public static MapBarRegionDetailInfo getDownloadingRegion(Context mapUpdateActivity) {
        // Reads the list stored by removeExpiredRegions or resetDownloadedRegions; the cast is
        // unchecked, so the stored object is taken to be that list type.
        Object object = ObjectSaveUtils.readObject(mapUpdateActivity, REGION_LIST_KEY);
        List<MapBarRegionDetailInfo> queueList = (List<MapBarRegionDetailInfo>) object;
        if (queueList != null) {
            for (int i = 0; i < queueList.size(); i++) {
                // Returns the first downloading entry; with no stored list or no such entry the
                // result is null.
                if (queueList.get(i).getCityStatus() == STATUS_DOWNLOADING) {
                    return queueList.get(i);
                }
            }
        }
        return null;
    }
}
