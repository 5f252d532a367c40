/*
 * Stand-in for the native library navi-datastore-sdk (libnavi-datastore-sdk.so) behind WifiUpdate,
 * which no repository serves. It does the library's work in Java:
 * - the data sheet (which map data packages there are, their names, versions, sizes and files) comes
 *   from the map data store server, GET <server>datastore/datasheet, answered as
 *   {"<dataId>": {"Name", "version", "Size", "files": [{"name", "url", "size", "md5"}]}, ...}, each url
 *   relative to the server; the server's address is this library's setting (setServer: the back-end
 *   stand-in's PointApp sets it to that stand-in, where it points the app), and while it is unset
 *   there is no data sheet;
 * - a package is downloaded file by file (com.priratia.tspv2.download.DownloadManager) into
 *   <init path>/<dataId>/<version>/, each file checked against its MD5, and an info.json (region,
 *   version and files, as com.priratia.cdt.model.MXDeviceMessageInfo) written when all are there;
 * - the head unit is reached over the phone's hotspot with com.priratia.tspv2.datashare.DataShareClient:
 *   connectedWenavi reads the head unit's data (its device number and the version of each region it
 *   holds, as com.priratia.cdt.model.MXCarRegionInfo), and updateMapWenavi sends a downloaded
 *   package's files with its info.json to the head unit, which takes the new version.
 * Statuses and operation states are WifiUpdate.MapStatus and WifiUpdate.OperationState.
 */
package com.ellaza.wifiupdate;

import android.os.Build;

import com.google.gson.Gson;
import com.priratia.cdt.MXCarCommonUtil;
import com.priratia.cdt.model.MXCarRegionInfo;
import com.priratia.cdt.model.MXDeviceMessageInfo;
import com.priratia.cdt.model.MXDeviceMessageKindInfo;
import com.priratia.cdt.model.MXRegionDetailInfoNew;
import com.priratia.tspv2.datashare.DataListener;
import com.priratia.tspv2.datashare.DataShareClient;
import com.priratia.tspv2.datashare.SendListener;
import com.priratia.tspv2.datashare.model.BroadcastResponse;
import com.priratia.tspv2.datashare.model.FileInfo;
import com.priratia.tspv2.datashare.model.FolderInfo;
import com.priratia.tspv2.download.DownloadManager;
import com.priratia.tspv2.download.DownloadTask;
import com.priratia.tspv2.util.FileHasher;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class NaviDatastore {

    /** How long connectedWenavi waits for the head unit's data. */
    private static final long CONNECT_WAIT_MILLIS = 3000;
    private static final int SERVER_TIMEOUT_MILLIS = 10000;
    private static final int DOWNLOAD_MANAGER_ID = 2;
    private static final String INFO_JSON = "info.json";

    private static volatile String server;

    /** The map data store server's base address, e.g. "http://host:port/"; null: none. */
    public static void setServer(String baseUrl) {
        server = baseUrl == null || baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    /** One package of the data sheet. */
    private static final class Data {
        String id;
        String name;
        int version;
        long size;
        final List<JSONObject> files = new ArrayList<JSONObject>();
    }

    private File root;
    private final Map<String, Data> sheet = new LinkedHashMap<String, Data>();
    /** dataId: {OperationState, percent} of the last download or send. */
    private final Map<String, int[]> operations = new HashMap<String, int[]>();
    private String downloading;
    private String sending;
    private MXCarRegionInfo car;
    private DataShareClient dataClient;
    private DataShareClient sendClient;

    synchronized void init(String path) {
        root = new File(path);
        root.mkdirs();
    }

    void cleanUp() {
        DataShareClient reading;
        DataShareClient sendingClient;
        synchronized (this) {
            if (downloading != null) {
                DownloadManager.getInstance(DOWNLOAD_MANAGER_ID).pause();
            }
            reading = dataClient;
            sendingClient = sending != null ? sendClient : null;
            dataClient = null;
            sendClient = null;
            downloading = null;
            sending = null;
            car = null;
            sheet.clear();
            operations.clear();
        }
        if (reading != null) {
            reading.stopGetData();
        }
        if (sendingClient != null) {
            sendingClient.stopSendFile();
        }
    }

    // ---- the head unit ----

    /** Reads the head unit's data over the hotspot; true when it answered. */
    boolean connectedWenavi() {
        final CountDownLatch answered = new CountDownLatch(1);
        final MXCarRegionInfo[] read = new MXCarRegionInfo[1];
        DataShareClient client;
        synchronized (this) {
            if (dataClient == null) {
                dataClient = new DataShareClient("", Build.MODEL);
            }
            client = dataClient;
        }
        client.startGetData(new DataListener() {
            public void onGetDataFromCarDevice(JSONObject info) {
                read[0] = MXCarCommonUtil.getReceiveCarInfoFromStr(info.toString());
                answered.countDown();
            }

            public void onDisConnect() {
                answered.countDown();
            }

            public void onStopGetDataFromCarDevice() {
                answered.countDown();
            }

            public void onReceiveRespForBroadcast(BroadcastResponse response) {
            }

            public void onFunVerNotMatch() {
                answered.countDown();
            }

            public void onConnectSuccess() {
            }
        });
        boolean inTime;
        try {
            inTime = answered.await(CONNECT_WAIT_MILLIS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            inTime = false;
        }
        if (!inTime) {
            client.stopGetData();
        }
        synchronized (this) {
            MXCarRegionInfo info = read[0];
            if (info != null && info.getDevice_no() != null) {
                car = info;
                return true;
            }
            return false;
        }
    }

    /** The head unit's version of a package, -1 when it holds none (or is unknown). */
    private int carVersion(String dataId) {
        if (car == null || car.getDescs() == null) {
            return -1;
        }
        for (MXRegionDetailInfoNew region : car.getDescs()) {
            if (dataId.equals(region.getRegionId())) {
                try {
                    return Integer.parseInt(region.getCurVer());
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
        }
        return -1;
    }

    private void setCarVersion(Data data) {
        if (car.getDescs() == null) {
            car.setDescs(new ArrayList<MXRegionDetailInfoNew>());
        }
        for (MXRegionDetailInfoNew region : car.getDescs()) {
            if (data.id.equals(region.getRegionId())) {
                region.setCurVer(String.valueOf(data.version));
                return;
            }
        }
        MXRegionDetailInfoNew region = new MXRegionDetailInfoNew();
        region.setRegionId(data.id);
        region.setRegionName(data.name);
        region.setCurVer(String.valueOf(data.version));
        car.getDescs().add(region);
    }

    // ---- the data sheet ----

    /**
     * All packages (bUpgrade false; status UPDATE_READY when downloaded, else INVALID), or the
     * packages measured against the head unit's data (bUpgrade true; empty until the head unit was
     * read).
     */
    String getDatasheet(boolean bUpgrade) {
        refreshSheet();
        synchronized (this) {
            JSONObject out = new JSONObject();
            if (bUpgrade && car == null) {
                return out.toString();
            }
            try {
                for (Data data : sheet.values()) {
                    JSONObject one = new JSONObject();
                    one.put("Name", data.name);
                    one.put("version", data.version);
                    one.put("Size", data.size);
                    one.put("Status", bUpgrade ? mapStatus(data)
                            : (isDownloaded(data) ? WifiUpdate.MapStatus.UPDATE_READY : WifiUpdate.MapStatus.INVALID));
                    out.put(data.id, one);
                }
            } catch (Exception e) {
                FileHasher.log("datasheet: " + e);
            }
            return out.toString();
        }
    }

    synchronized int getMapStatus(String dataId) {
        Data data = sheet.get(dataId);
        return data == null ? WifiUpdate.MapStatus.INVALID : mapStatus(data);
    }

    private int mapStatus(Data data) {
        int carVersion = carVersion(data.id);
        if (carVersion >= data.version) {
            return WifiUpdate.MapStatus.SYNC;
        }
        if (isDownloaded(data)) {
            return WifiUpdate.MapStatus.UPDATE_READY;
        }
        return carVersion < 0 ? WifiUpdate.MapStatus.INVALID : WifiUpdate.MapStatus.OUTDATED;
    }

    private void refreshSheet() {
        String base = server;
        if (base == null) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "datastore/datasheet").openConnection();
            connection.setConnectTimeout(SERVER_TIMEOUT_MILLIS);
            connection.setReadTimeout(SERVER_TIMEOUT_MILLIS);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return;
                }
                JSONObject all = new JSONObject(read(connection.getInputStream()));
                Map<String, Data> fresh = new LinkedHashMap<String, Data>();
                for (Iterator<String> it = all.keys(); it.hasNext(); ) {
                    String id = it.next();
                    JSONObject one = all.getJSONObject(id);
                    Data data = new Data();
                    data.id = id;
                    data.name = one.getString("Name");
                    data.version = one.getInt("version");
                    data.size = one.getLong("Size");
                    JSONArray files = one.getJSONArray("files");
                    for (int i = 0; i < files.length(); i++) {
                        data.files.add(files.getJSONObject(i));
                    }
                    fresh.put(id, data);
                }
                synchronized (this) {
                    sheet.clear();
                    sheet.putAll(fresh);
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            FileHasher.log("datasheet not read: " + e);
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    // ---- the phone's copy ----

    private File folder(Data data) {
        return new File(new File(root, data.id), String.valueOf(data.version));
    }

    private static String fileName(JSONObject file) throws Exception {
        return file.getString("name");
    }

    private boolean isDownloaded(Data data) {
        return root != null && new File(folder(data), INFO_JSON).isFile();
    }

    synchronized boolean downloadMap(final String dataId) {
        final Data data = sheet.get(dataId);
        if (data == null || root == null || downloading != null || sending != null) {
            return false;
        }
        if (isDownloaded(data)) {
            operations.put(dataId, new int[] {WifiUpdate.OperationState.DOWNLOAD_COMPLETE, 100});
            return true;
        }
        downloading = dataId;
        operations.put(dataId, new int[] {WifiUpdate.OperationState.DOWNLOADING, 0});
        nextFile(data, 0, 0);
        return true;
    }

    /** Queues file index of the package; before is the bytes of the files ahead of it. */
    private void nextFile(final Data data, final int index, final long before) {
        try {
            final JSONObject file = data.files.get(index);
            final File target = new File(folder(data), fileName(file));
            final long size = file.getLong("size");
            DownloadTask task = new DownloadTask();
            task.setTaskId(data.id + "/" + data.version + "/" + target.getName());
            task.setUrl(new URL(new URL(server), file.getString("url")).toString());
            task.setFilePath(target.getPath());
            task.setFileSize(size);
            task.setDownloadSize(target.length());
            task.setCallback(new DownloadManager.DownloadCallback() {
                public void onDownloadStart(String taskId) {
                }

                public void getFileSize(String taskId, long fileSize) {
                }

                public void updateProcess(String taskId, long currentValue, float speed) {
                    progress(data, before + currentValue);
                }

                public void onDownloadCompleted(String taskId) {
                    fileDone(data, index, before + size, target, file);
                }

                public void onDownloadStop(String taskId) {
                    downloadEnded(data, WifiUpdate.OperationState.DOWNLOAD_ERROR);
                }

                public void noEnoughMemoryAvailable(String taskId, long spaceNeeded) {
                    downloadEnded(data, WifiUpdate.OperationState.DOWNLOAD_ERROR);
                }

                public void onConnectTimeOut(String taskId) {
                    downloadEnded(data, WifiUpdate.OperationState.DOWNLOAD_ERROR);
                }

                public void onDownloadFail(String taskId, String message) {
                    downloadEnded(data, WifiUpdate.OperationState.DOWNLOAD_ERROR);
                }

                public void onMakeFileFail(String taskId) {
                    downloadEnded(data, WifiUpdate.OperationState.DOWNLOAD_ERROR);
                }

                public void onFileWriteFail(String taskId) {
                    downloadEnded(data, WifiUpdate.OperationState.DOWNLOAD_ERROR);
                }
            });
            DownloadManager manager = DownloadManager.getInstance(DOWNLOAD_MANAGER_ID);
            if (!manager.addTask(task)) {
                manager.resumeTask(task);
            }
        } catch (Exception e) {
            downloadEnded(data, WifiUpdate.OperationState.DOWNLOAD_ERROR);
        }
    }

    private synchronized void progress(Data data, long bytes) {
        int[] operation = operations.get(data.id);
        if (operation != null && data.id.equals(downloading)) {
            operation[1] = data.size > 0 ? (int) Math.min(100, bytes * 100 / data.size) : 0;
        }
    }

    private void fileDone(Data data, int index, long bytes, File target, JSONObject file) {
        try {
            String md5 = FileHasher.digestFile(target, MessageDigest.getInstance("MD5"));
            if (!md5.equalsIgnoreCase(file.getString("md5"))) {
                target.delete();
                downloadEnded(data, WifiUpdate.OperationState.DOWNLOAD_ERROR);
                return;
            }
            progress(data, bytes);
            if (index + 1 < data.files.size()) {
                nextFile(data, index + 1, bytes);
                return;
            }
            writeInfoJson(data);
            downloadEnded(data, WifiUpdate.OperationState.DOWNLOAD_COMPLETE);
        } catch (Exception e) {
            downloadEnded(data, WifiUpdate.OperationState.DOWNLOAD_ERROR);
        }
    }

    private void writeInfoJson(Data data) throws Exception {
        MXDeviceMessageInfo info = new MXDeviceMessageInfo();
        List<MXDeviceMessageKindInfo> kinds = new ArrayList<MXDeviceMessageKindInfo>();
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        for (JSONObject file : data.files) {
            MXDeviceMessageKindInfo kind = new MXDeviceMessageKindInfo();
            kind.setDataKind(fileName(file));
            kind.setMd5(file.getString("md5"));
            kind.setSize(file.getLong("size"));
            kind.setCreationDateTime(now);
            kinds.add(kind);
        }
        info.setDescs(kinds);
        info.setRegionId(data.id);
        info.setDbVer(String.valueOf(data.version));
        info.setUpdatetype("1");
        FileOutputStream out = new FileOutputStream(new File(folder(data), INFO_JSON));
        try {
            out.write(new Gson().toJson(info).getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private synchronized void downloadEnded(Data data, int state) {
        if (!data.id.equals(downloading)) {
            return;
        }
        downloading = null;
        int[] operation = operations.get(data.id);
        operation[0] = state;
        if (state == WifiUpdate.OperationState.DOWNLOAD_COMPLETE) {
            operation[1] = 100;
        }
    }

    synchronized boolean deleteMap(String dataId) {
        if (dataId.equals(downloading)) {
            DownloadManager.getInstance(DOWNLOAD_MANAGER_ID).pause();
            downloading = null;
        }
        operations.remove(dataId);
        if (root == null) {
            return false;
        }
        File folder = new File(root, dataId);
        delete(folder);
        return !folder.exists();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    // ---- sending to the head unit ----

    synchronized boolean updateMapWenavi(final String dataId) {
        final Data data = sheet.get(dataId);
        if (data == null || car == null || !isDownloaded(data) || sending != null || downloading != null) {
            return false;
        }
        List<FileInfo> files = new ArrayList<FileInfo>();
        try {
            List<String> names = new ArrayList<String>();
            for (JSONObject file : data.files) {
                names.add(fileName(file));
            }
            names.add(INFO_JSON);
            for (String name : names) {
                File local = new File(folder(data), name);
                FileInfo info = new FileInfo();
                info.setLocalPath(local.getPath());
                info.setDevicePath(car.getDevice_no() + "/" + data.id + "/" + data.version + "/" + name);
                info.setFileSize(local.length());
                info.setMd5(FileHasher.digestFile(local, MessageDigest.getInstance("MD5")));
                files.add(info);
            }
        } catch (Exception e) {
            return false;
        }
        FolderInfo folder = MXCarCommonUtil.makeFolderData(dataId, files, car);
        if (sendClient == null) {
            sendClient = new DataShareClient(car.getDevice_no(), Build.MODEL);
        }
        sending = dataId;
        operations.put(dataId, new int[] {WifiUpdate.OperationState.UPLOADING, 0});
        boolean started = sendClient.startSendFile(files, folder, new SendListener() {
            public void updateProcess(float process, float speed) {
                synchronized (NaviDatastore.this) {
                    int[] operation = operations.get(dataId);
                    if (dataId.equals(sending) && operation != null) {
                        operation[1] = (int) Math.min(100, process);
                        if (operation[1] >= 100) {
                            operation[0] = WifiUpdate.OperationState.APPLYING;
                        }
                    }
                }
            }

            public void onSendAllFileFinish() {
                synchronized (NaviDatastore.this) {
                    if (car != null) {
                        setCarVersion(data);
                    }
                }
                sendEnded(dataId, WifiUpdate.OperationState.APPLY_COMPLETE);
            }

            public void onSendFileFail(String localPath, int errorCode, String errorMsg) {
                sendEnded(dataId, errorCode == 2 ? WifiUpdate.OperationState.APPLY_ERROR
                        : WifiUpdate.OperationState.UPLOAD_ERROR);
            }

            public void onSendSingleFileFinish(String localPath) {
            }

            public void onDisConnect() {
                sendEnded(dataId, WifiUpdate.OperationState.UPLOAD_ERROR);
            }

            public void onReceiverNotEnoughMemory() {
                sendEnded(dataId, WifiUpdate.OperationState.UPLOAD_ERROR);
            }

            public void onStopSendFile() {
                sendEnded(dataId, WifiUpdate.OperationState.UPLOAD_ERROR);
            }

            public void onReceiveRespForBroadcast(BroadcastResponse response) {
            }

            public void onFunVerNotMatch() {
                sendEnded(dataId, WifiUpdate.OperationState.UPLOAD_ERROR);
            }

            public void onConnectSuccess() {
            }
        });
        if (!started) {
            sending = null;
            operations.remove(dataId);
        }
        return started;
    }

    private synchronized void sendEnded(String dataId, int state) {
        if (!dataId.equals(sending)) {
            return;
        }
        sending = null;
        int[] operation = operations.get(dataId);
        operation[0] = state;
        if (state == WifiUpdate.OperationState.APPLY_COMPLETE) {
            operation[1] = 100;
        }
    }

    // ---- both ----

    void cancelOperation(String dataId) {
        DataShareClient stopSending = null;
        synchronized (this) {
            if (dataId.equals(downloading)) {
                DownloadManager.getInstance(DOWNLOAD_MANAGER_ID).pause();
            } else if (dataId.equals(sending)) {
                stopSending = sendClient;
            }
        }
        if (stopSending != null) {
            stopSending.stopSendFile();
        }
    }

    /** {OperationState, percent}: of the last download or send; a downloaded package is complete. */
    synchronized int[] getProgress(String dataId) {
        int[] operation = operations.get(dataId);
        if (operation != null) {
            return new int[] {operation[0], operation[1]};
        }
        Data data = sheet.get(dataId);
        if (data != null && isDownloaded(data)) {
            return new int[] {WifiUpdate.OperationState.DOWNLOAD_COMPLETE, 100};
        }
        return new int[] {WifiUpdate.OperationState.UNKNOWN, 0};
    }
}
