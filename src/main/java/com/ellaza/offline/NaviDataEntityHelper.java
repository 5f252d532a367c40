/*
 * Loads the list of NaviDataEntity from NaviDataManager and relays the outcome of each refresh to
 * a list of OfflineDataManagerListener. initNaviData registers this object as a NaviDataManager
 * listener and starts a refresh; the result arrives later in onNaviDataManagerEvent, which
 * rebuilds mList and notifies the listeners. onDestroy drops the listeners, empties the list and
 * unregisters.
 */
package com.ellaza.offline;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.ellaza.mapdal.NaviDataEntity;
import com.ellaza.mapdal.NaviDataManager;
import com.ellaza.offline.OfflineDataManager.Event;
import com.ellaza.offline.OfflineDataManager.OfflineDataManagerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NaviDataEntityHelper implements NaviDataManager.Listener {

	private final String TAG = "NaviDataEntityHelper";
	
	private List<NaviDataEntity> mList;
	
	private static volatile NaviDataEntityHelper mNaviDataEntityManager;

	private List<OfflineDataManagerListener> mListeners;
	
	private Context mContext;
	
	private NaviDataEntityHelper() {
		mList = new ArrayList<NaviDataEntity>();
	}
	
	public static NaviDataEntityHelper getInstance() {
		if (mNaviDataEntityManager == null) {
			synchronized (NaviDataEntityHelper.class) {
				if (mNaviDataEntityManager == null) {
					mNaviDataEntityManager = new NaviDataEntityHelper();
				}
			}
		}
		return mNaviDataEntityManager;
	}
	
	/**
	 * init applydata
	 */
	public void initNaviData(Context context, List<OfflineDataManagerListener> listeners) {
		// An init failure is only printed; registration and the refresh still go ahead.
		NaviDataManager manager = NaviDataManager.getInstance();
		if (!manager.isInited()) {
			try {
				manager.init();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		manager.registerListener(this);
		// The list is kept by reference, and OfflineDataManager passes its own list, so listeners
		// it adds later are notified as well.
		mListeners = listeners;
		mContext = context;
		NetworkInfo ni = ConnectedReceiver.getInstance(mContext).getConnectivityManager()
				.getActiveNetworkInfo();
		// With no active network it refreshes from a cached file on external storage instead. If
		// that file is absent, no refresh starts and listeners get a FAIL event.
		if (ni == null) {
			String fileName = Environment.getExternalStorageDirectory().toString()+ "/mapbar/app/other/datastore_download.json";
			File f = new File(fileName);
			if (f.exists()) {
				Log.d(TAG,"refreshDatastoreFromFile:"+fileName);
				manager.refreshDatastoreFromFile(fileName);
			} else {
				noticeListeners(Event.FAIL, 0, mList);
			}
		} else {
			manager.refreshDataStore();
		}
	}
	
	/**
	 * Returns the live list, which each refresh rebuilds in place and onDestroy empties, so held
	 * references see those changes.
	 */
	public List<NaviDataEntity> getNaviDataList(){
		return mList;
	}
	
	@Override
	public void onNaviDataManagerEvent(int what, Object value) {
		// Codes are matched as the log texts name them; any other code is ignored.
		switch(what) {
		case 2:
			Log.d(TAG,"datastoreRefreshFailed");
			noticeListeners(Event.FAIL, 0, mList);
			break;
		case 0:
			Log.d(TAG,"datastoreRefreshCancel");
			noticeListeners(Event.CANCLE, 0, mList);
			break;
		case 1:
			Log.d(TAG,"datastoreRefreshed");
			// Cleared before refilling so a repeated refresh replaces the entries instead of
			// appending duplicates.
			mList.clear();
			NaviDataManager manager = NaviDataManager.getInstance();
			int count = manager.getEntityNumber();
			NaviDataEntity entity;
			if(count>0){
				for(int i = 0;i < count;i++){
					entity = manager.getEntityByIndex(i);
					mList.add(entity);
				}
			}
			noticeListeners(Event.INIT, 0, mList);
			break;
		case 7:
			Log.d(TAG,"applyFailed");
			// The toast uses the context stored by initNaviData.
			Toast.makeText(mContext, "applyFailed", Toast.LENGTH_LONG).show();
			break;
		case 6:
			Log.d(TAG,"applySucceed");
			Toast.makeText(mContext, "applySucceed", Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	private void noticeListeners(int event, int error, Object obj){
		// mListeners is null after onDestroy, and events are then dropped.
		if(mListeners != null && !mListeners.isEmpty()){
			for(OfflineDataManagerListener l: mListeners){
				l.onOfflineDataEvent(event, error, obj);
			}
		}
	}
	
	public void onDestroy() {
		mListeners = null;
		mList.clear();
		NaviDataManager.getInstance().unregisterListener(this);
	}

}
