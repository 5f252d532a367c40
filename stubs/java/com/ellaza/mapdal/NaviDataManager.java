/*
 * Stand-in for the map SDK's offline data manager (com.ellaza.mapdal.NaviDataManager), which Maven
 * Central does not serve. The list of data packages comes from its maker's data store server,
 * which is not here, so refreshDataStore reports a failed refresh. A data store saved to a file is
 * read as JSON: an array of packages {dataId, downloadSize, downloads: [{url, tempPath, size}]}.
 * Events go to the listeners on the main thread.
 */
package com.ellaza.mapdal;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class NaviDataManager {

    public interface Listener {
        void onNaviDataManagerEvent(int what, Object value);
    }

    private static final int EVENT_REFRESHED = 1;
    private static final int EVENT_REFRESH_FAILED = 2;
    private static final int EVENT_APPLY_SUCCEEDED = 6;

    private static final NaviDataManager INSTANCE = new NaviDataManager();

    private final List<Listener> listeners = new ArrayList<Listener>();
    private final List<NaviDataEntity> entities = new ArrayList<NaviDataEntity>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean inited;

    private NaviDataManager() {
    }

    public static NaviDataManager getInstance() {
        return INSTANCE;
    }

    public boolean isInited() {
        return inited;
    }

    public void init() {
        inited = true;
    }

    public synchronized void registerListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterListener(Listener listener) {
        listeners.remove(listener);
    }

    public void refreshDataStore() {
        post(EVENT_REFRESH_FAILED, null);
    }

    public void refreshDatastoreFromFile(String fileName) {
        List<NaviDataEntity> read = new ArrayList<NaviDataEntity>();
        try {
            JSONArray array = new JSONArray(readFile(new File(fileName)));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                NaviDataEntity e = new NaviDataEntity();
                e.dataId = o.getString("dataId");
                e.downloadSize = o.optLong("downloadSize");
                JSONArray parts = o.optJSONArray("downloads");
                int n = parts == null ? 0 : parts.length();
                e.downloads = new NaviDataEntity.NaviDataDownload[n];
                for (int j = 0; j < n; j++) {
                    JSONObject p = parts.getJSONObject(j);
                    NaviDataEntity.NaviDataDownload d = new NaviDataEntity.NaviDataDownload();
                    d.url = p.getString("url");
                    d.tempPath = p.getString("tempPath");
                    d.size = p.optLong("size");
                    e.downloads[j] = d;
                }
                read.add(e);
            }
        } catch (Exception ex) {
            post(EVENT_REFRESH_FAILED, ex.getMessage());
            return;
        }
        synchronized (this) {
            entities.clear();
            entities.addAll(read);
        }
        post(EVENT_REFRESHED, null);
    }

    public synchronized int getEntityNumber() {
        return entities.size();
    }

    public synchronized NaviDataEntity getEntityByIndex(int index) {
        return entities.get(index);
    }

    /** The downloaded parts become the package's local data. */
    public void applyDataWithMoveFile(NaviDataEntity entity) {
        entity.hasLocalData = true;
        post(EVENT_APPLY_SUCCEEDED, entity);
    }

    public void deleteLocalData(NaviDataEntity entity) {
        entity.hasLocalData = false;
    }

    private static String readFile(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[(int) file.length()];
            int off = 0;
            while (off < buf.length) {
                int n = in.read(buf, off, buf.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(buf, 0, off, "UTF-8");
        } finally {
            in.close();
        }
    }

    private void post(final int what, final Object value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Listener> copy;
                synchronized (NaviDataManager.this) {
                    copy = new ArrayList<Listener>(listeners);
                }
                for (Listener l : copy) {
                    l.onNaviDataManagerEvent(what, value);
                }
            }
        });
    }
}
