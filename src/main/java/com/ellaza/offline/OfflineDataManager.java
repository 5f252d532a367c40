/*
 * Singleton front end for offline navigation data: init records the app path and starts loading
 * through NaviDataEntityHelper, after which start, pause and remove control downloads. Each dataId
 * has at most one DownAsyncTask in sMap, run on a cached thread pool so several entities can
 * download at the same time. Tasks report to this object as their callback, and updateDownloadInfo
 * forwards every report to the one registered callback. init must run before downloads, because
 * task and remove paths build file paths from Constants.APPPATH.
 */
package com.ellaza.offline;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ellaza.mapdal.NaviDataEntity;
import com.ellaza.mapdal.NaviDataEntity.NaviDataDownload;
import com.ellaza.mapdal.NaviDataManager;
import com.ellaza.offline.bean.DownloadInfo;
import com.ellaza.offline.listener.DownAsyncTaskInfoCallback;
import com.ellaza.offline.utils.DownUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OfflineDataManager implements DownAsyncTaskInfoCallback{

	public static final String TAG = "OfflineDataManager";

	private List<OfflineDataManagerListener> listeners = new ArrayList<OfflineDataManagerListener>();

	private boolean isInit = false;

	private static volatile OfflineDataManager instance = null;

	/**
	 * Passing this pool to executeOnExecutor lets tasks for different entities run at the same
	 * time instead of waiting for each other.
	 */
	private ExecutorService FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();

	/**
	 * Keyed by dataId; start adds entries, while remove and removeTask, the latter called from
	 * each task's onPostExecute, drop them.
	 */
	private Map<String, DownAsyncTask> sMap = new ConcurrentHashMap<String, DownAsyncTask>();

	private Context mContext;

	private DownAsyncTaskInfoCallback mCallBack;


	public boolean containTask(String dataId){
		return sMap.containsKey(dataId);
	}

	public void removeTask(String dataId){
		if(sMap.containsKey(dataId)){
			sMap.get(dataId).stop();
			sMap.remove(dataId);	
		}
	}

	public static OfflineDataManager getInstance(){
		if (null == instance) {
			synchronized (OfflineDataManager.class) {
				if (null == instance) {
					instance = new OfflineDataManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Each call appends the listener, so a listener passed twice gets every event twice. An empty
	 * appPath reports FAIL with APPPATH_ERROR to this listener only and loads nothing.
	 */
	public OfflineDataManager init(Context context, OfflineDataManagerListener listener, String appPath) {
		mContext = context;
		listeners.add(listener);
		if(TextUtils.isEmpty(appPath)) {
			listener.onOfflineDataEvent(Event.FAIL, Error.APPPATH_ERROR , null);
		} else {
			Constants.APPPATH = appPath;
			new File(Constants.APPPATH).mkdirs(); 
			getInitData(isInit);
		}
		return instance;
	}
	
	/**
	 * Stopped tasks stay in sMap until their onPostExecute removes them; resetting isInit makes
	 * the next init load the data again.
	 */
	public void onDestroy() {
		Log.d(TAG,"onDestroy");
		if(!sMap.isEmpty()){
			for (DownAsyncTask value : sMap.values()) {
				value.stop();
			}
		}
		NaviDataEntityHelper.getInstance().onDestroy();
		listeners.clear();
		mContext = null;
		isInit = false;
	}

	private void noticeListeners(int event, int error, Object obj) {
		for(OfflineDataManagerListener l: listeners){
			l.onOfflineDataEvent(event, error, obj);
		}
	}

	/**
	 * When isInit is true INIT is reported at once; otherwise loading needs mounted external
	 * storage, or listeners get FAIL with SDCARD_ERROR.
	 */
	private void getInitData(boolean isInit) {
		if (isInit) {
			noticeListeners(Event.INIT, Error.NONE,  null);
		} else {
			boolean sdExist = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
			if (!sdExist) {
				noticeListeners(Event.FAIL, Error.SDCARD_ERROR, null);
			}else {
				NaviDataEntityHelper.getInstance().initNaviData(mContext, listeners);
			}
		}
	} 

	/**
	 * start
	 */
	public synchronized void start(NaviDataEntity entity) {
		// The task is put in sMap before it executes, so a second start for the same id finds it
		// and only logs a warning.
		if (null != entity) {
			String id = entity.dataId;

			if(!sMap.containsKey(id)){
				DownAsyncTask task = new DownAsyncTask(entity, this);
				sMap.put(id,task);
				task.executeOnExecutor(FULL_TASK_EXECUTOR);
				Log.d(TAG,"new TASK:"+sMap.containsKey(id));
			}else{
				DownAsyncTask task = sMap.get(id);
				Log.w(TAG,"TASK exists");
			}
		}
	}

	/**
	 * pause
	 * @param dataId
	 */
	public synchronized void pause(String dataId){
		// Only the stop flag is set; the entry stays until onPostExecute, so a start in between
		// logs "TASK exists", while a start after that creates a new task that resumes from the
		// files on disk.
		if(sMap.containsKey(dataId)){
			DownAsyncTask task = sMap.get(dataId);
			task.stop();
			Log.w(TAG,"pause :"+dataId);
		}else{
			Log.w(TAG,"pause faild:"+dataId);
		}
	}

	/**
	 * update
	 */
	public void update(String dataId) {
	}

	/**
	 * remove
	 * @param entity
	 */
	public synchronized void remove(NaviDataEntity entity){
		if (null != entity) {
			String dataId = entity.dataId;
			// A running task reports REMOVE itself; with no task the REMOVE report is sent here so
			// the callback still hears it.
			if(sMap.containsKey(dataId)){
				DownAsyncTask task = sMap.get(dataId);
				task.remove();
				sMap.remove(dataId);
			} else { 
				if (mCallBack != null) {
					mCallBack.updateDownloadInfo(new DownloadInfo(entity, 0, 0, Status.REMOVE));
				}
			}
			// Temp files are found by the same APPPATH-plus-tempPath rule DownAsyncTask writes
			// them with, and missing files are skipped.
			NaviDataDownload[] downs = entity.downloads;
			if (!DownUtils.isEmpty(downs)) {
				for (NaviDataDownload naviDataDownload : downs) {
					String name = Constants.APPPATH + naviDataDownload.tempPath; 
					File f = new File(name);
					boolean result = false;
					if(f != null && f.exists()){
						result = f.delete();
						if(result){
							Log.d(TAG, "file is deleted!!");
						}
					}
				}
			}
		}
		NaviDataManager manager = NaviDataManager.getInstance();
		manager.deleteLocalData(entity);
	}

	@Override
	public void updateDownloadInfo(DownloadInfo downloadInfo) {
		// Reports that arrive while no callback is registered are dropped.
		if (mCallBack != null) {
			mCallBack.updateDownloadInfo(downloadInfo);
		}
	}

	/**
	 * Replaces any earlier callback, so only the latest one receives reports.
	 */
	public void registerDownAsyncTaskInfoCallback(DownAsyncTaskInfoCallback callback) {
		mCallBack = callback;
	}

	/**
	 * Clears the current callback only when it is the one passed in.
	 */
	public void unregisterDownAsyncTaskInfoCallback(DownAsyncTaskInfoCallback callback) {
		if (mCallBack == callback) {
			mCallBack = null;
		}
	}

	public interface OfflineDataManagerListener{

		void onOfflineDataEvent(int event, int error, Object obj);
	}

	/**
	 * Status values travel in DownloadInfo.status, Event values are the first argument of
	 * onOfflineDataEvent, and Error values are its second.
	 */
	public class Status {
		/** 初始 **/
		public static final int INIT = 0;
		/** 下载中 **/
		public static final int LOADING = 1;
		/** 暂停**/
		public static final int PAUSE = 2;
		/** 失败 **/
		public static final int FAIL = 3;
		/** 完成 **/
		public static final int COMPLETED = 4;
		/**开始下载**/
		public static final int START = 5;
		/**删除**/
		public static final int REMOVE = 6;
		/**使用地图包*/
		public static final int HASLOCAL = 7;
		/**无状态**/
		public static final int UNKNOWN = 8;
	}


	public static class Event {
		/** 正常初始化完成 **/
		public static final int INIT = 0;
		/** 失败 **/
		public static final int FAIL = -1;
		/** 关闭 **/
		public static final int CANCLE = 1;
	}

	public static class Error {
		/** 无错误 **/
		public static final int NONE = 0;
		/** 网络连接失败 **/
		public static final int NET_ERROR = 1;
		/** SDcard故障 **/
		public static final int SDCARD_ERROR = 2;
		/** 验证失败 **/
		public static final int VALIDATA_ERROR = 3;
		/** apppath error **/
		public static final int APPPATH_ERROR = 4;
		/** 其他错误 **/
		public static final int OTHER_ERROR = 5;
	}
}
