/*
 * Gives the app one shared entry point for listing, downloading, deleting and updating map data
 * sets keyed by a data id, and for reading their status and progress. Each public call passes
 * through a private native* wrapper to the datastore field. Only getDatasheet does work of its
 * own: it turns the returned JSON text into DataInfo objects. MapStatus and OperationState hold
 * plain int codes, and nothing in this class converts the datastore's int results into them, so
 * callers compare raw ints.
 */
package com.ellaza.wifiupdate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiUpdate {
    // 版本
    public class MapStatus {
        public final static int INVALID = 0;        // 无效
        public final static int SYNC = 1;           // 同步
        public final static int OUTDATED = 2;       // 过期
        public final static int UPDATE_READY = 3;   // 更新版本已准备好
    }

    // 数据更新操作状态
    public class OperationState {
        public final static int UNKNOWN = 0;
        public final static int DOWNLOADING = 1;
        public final static int UPLOADING = 2;
        public final static int APPLYING = 3;
        public final static int DOWNLOAD_ERROR = 4;
        public final static int DOWNLOAD_COMPLETE = 5;
        public final static int UPLOAD_ERROR = 6;
        public final static int APPLY_ERROR = 7;
        public final static int APPLY_COMPLETE = 8;
    }

    public static final String TAG = "WifiUpdate";

    /**
     * The instance is built the first time SingletonHolder is touched, which is the first
     * getInstance call; JVM class initialization runs that once even when several threads race.
     */
    private static class SingletonHolder {
        public static final WifiUpdate instance = new WifiUpdate();
    }

    /**
     * Private, so getInstance is the only way to obtain an object and every caller shares one
     * datastore.
     */
    private WifiUpdate() {
    }

    public static WifiUpdate getInstance() {
        return SingletonHolder.instance;
    }

    public void init(String path) {
        nativeInit(path);
    }

    public void cleanUp() {
        nativeCleanUp();
    }

    public boolean connectedWenavi() {
        return nativeConnectedWenavi();
    }

    // 返回所有的数据
    public List<DataInfo> getDatasheet(boolean bUpgrade) {
        // Starts empty and is returned even when parsing fails, so callers never receive null from
        // this method.
        List<DataInfo> list = new ArrayList<>();
        String jsonString = nativeGetDatasheet(bUpgrade);
        DataInfo data = null;
        try {
            // The top-level object maps each data id to an object of optional fields; one DataInfo
            // is built per key.
            JSONObject dataList = new JSONObject(jsonString);
            for (Iterator it = dataList.keys();it.hasNext();) {
                JSONObject oneData = null;
                data = new DataInfo();
                String key = (String) it.next();
                oneData = dataList.getJSONObject(key);

                data.setDataId(key);

                // Each field is copied only when its key is present; getInt and getLong throw
                // JSONException for values they cannot convert, which ends the loop.
                if (oneData.has("Name"))
                    data.setName(oneData.getString("Name"));

                if (oneData.has("version"))
                    data.setVersion(oneData.getInt("version"));

                if (oneData.has("Status"))
                    data.setStatus(oneData.getInt("Status"));

                if (oneData.has("Size"))
                    data.setSize(oneData.getLong("Size"));

                list.add(data);
            }
        } catch (JSONException e) {
            // Parsing stops at the first bad entry and the entries already added are still
            // returned. Example: if the second key visited has "version": "x", the list holds only
            // the first entry.
            e.printStackTrace();
        }

        return list;
    }

    public int getMapStatus(String dataId) {
        return nativeGetMapStatus(dataId);
    }

    public boolean downloadMap(String dataId) {
        return nativeDownloadMap(dataId);
    }

    public boolean deleteMap(String dataId) {
        return nativeDeleteMap(dataId);
    }

    public boolean updateMapWenavi(String dataId) {
        return nativeUpdateMapWenavi(dataId);
    }

    public void cancelOperation(String dataId) {
        nativeCancelOperation(dataId);
    }

    public int[] getProgress(String dataId) {
        return nativeGetProgress(dataId);
    }

    // The native library navi-datastore-sdk is not to be had: its stand-in NaviDatastore does its work.
    private final NaviDatastore datastore = new NaviDatastore();

    /**
     * Each wrapper forwards its arguments and return value unchanged, so these methods behave
     * exactly as the matching datastore calls.
     */
    private void nativeInit(String path) { datastore.init(path); }
    private void nativeCleanUp() { datastore.cleanUp(); }
    private boolean nativeConnectedWenavi() { return datastore.connectedWenavi(); }
    private String nativeGetDatasheet(boolean bUpgrade) { return datastore.getDatasheet(bUpgrade); }
    private int nativeGetMapStatus(String dataId) { return datastore.getMapStatus(dataId); }
    private boolean nativeDownloadMap(String dataId) { return datastore.downloadMap(dataId); }
    private boolean nativeDeleteMap(String dataId) { return datastore.deleteMap(dataId); }
    private boolean nativeUpdateMapWenavi(String dataId) { return datastore.updateMapWenavi(dataId); }
    private void nativeCancelOperation(String dataId) { datastore.cancelOperation(dataId); }
    private int[] nativeGetProgress(String dataId) { return datastore.getProgress(dataId); }
}
