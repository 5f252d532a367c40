/*
 * Runs the MAC address lookup on a background thread, at most once per process, using one of two
 * static AsyncTask objects. checkDeviceMac picks the task. Without allowChangeId it runs
 * mInitMacTask, which reads the address from the hardware through AndroidUtil. With allowChangeId,
 * and only when AndroidUtil loaded the address from its cache, it runs mReaderMacFromDeviceTask,
 * which rereads the hardware and compares the result with the cached value. The listener set
 * through setMACChangeListener is called from the background thread under the conditions each task
 * checks.
 */
package com.ellaza.android.sdk.identify;

import android.content.Context;
import android.os.AsyncTask;

public class AndroidMACTask {

	/**
	 * Set on the first checkDeviceMac call, so later calls return at once even when that first
	 * call started no task.
	 */
	private static boolean mInit = false;

	/**
	 * mac地址改变监听器
	 */
	private static MACChangeListener mMACChangeListener = null;

	/**
	 * 初始化mac地址接口回调
	 */
	public interface MACInitedListener {
		/**
		 * 初始化完成
		 * 
		 * @param isInited
		 *            是否在主线程中完成初始化
		 * @param macSource
		 *            mac地址
		 */
		public void onMacInited(boolean isInited, String macSource);
	}

	/**
	 * mac地址改变接口回调
	 */
	public interface MACChangeListener {

		/**
		 * 物理读取mac地址后的回调
		 * 
		 * @param wifiOpen
		 *            是否因mac地址和缓存中的不同而回调
		 * @param macSource
		 *            mac地址
		 */
		public void onMACChanged(boolean wifiOpen, String macSource);

	}

	/**
	 * 设置mac地址改变监听器，mac地址和之前的不同时回调此方法
	 * 
	 * @param changeListener
	 */
	public static void setMACChangeListener(MACChangeListener changeListener) {
		mMACChangeListener = changeListener;
	}

	/**
	 * 初始化mac
	 */
	public static void checkDeviceMac(boolean allowChangeId, Context context) {
		if (DebugManager.bDebug) {
			DebugManager.writeDebug("----checkDeviceMac-------");
		}
		if (!mInit) {
			mInit = true;
		} else {
			return;
		}
		
        if (!allowChangeId) {
            if(mInitMacTask == null){
            	return;
            }
    		// An AsyncTask can be executed only once, so execute is skipped for a task that is
    		// already running or finished.
    		if (mInitMacTask.getStatus() != AsyncTask.Status.RUNNING && mInitMacTask.getStatus() != AsyncTask.Status.FINISHED) {
    			mInitMacTask.execute();
    		}
        } else {
        	// When the address did not come from the cache, nothing is started and the call only
        	// sets mInit.
        	if(AndroidUtil.isReaderMACCache() ){
        		
        		if(mReaderMacFromDeviceTask == null){
        			return;
        		}
            	
            	if (mReaderMacFromDeviceTask.getStatus() != AsyncTask.Status.RUNNING && mReaderMacFromDeviceTask.getStatus() != AsyncTask.Status.FINISHED) {
            		mReaderMacFromDeviceTask.execute();
            	}
        	}
        	
        }
	}

	/**
	 * 初始化mac后台任务
	 */
	private static AsyncTask<Void, Void, Void> mInitMacTask = new AsyncTask<Void, Void, Void>() {
		@Override
		protected Void doInBackground(Void... params) {

			if (DebugManager.bDebug) {
				DebugManager.writeDebug("----mInitMacTask-------");
			}

			// Reads the hardware with up to 100 tries and no cache. The listener fires only if a
			// MAC was found and isReaderMac holds, meaning the MAC is the identifier in use.
			boolean result = AndroidUtil.initMACdoInBackground();
			if (result && AndroidUtil.isReaderMac()) {
				if (mMACChangeListener != null) {
					if (DebugManager.bDebug) {
						DebugManager.writeDebug("----onMACChanged62-------");
					}
					// getMACSource passes at most the first 12 characters of the stored
					// 14-character identifier.
					mMACChangeListener.onMACChanged(false, AndroidUtil.getMACSource());
				}
			}

			return null;
		}
	};

	/**
	 * 物理读取phone设置mac地址
	 */
	private static AsyncTask<Void, Void, Void> mReaderMacFromDeviceTask = new AsyncTask<Void, Void, Void>() {

		protected Void doInBackground(Void... params) {

			if (DebugManager.bDebug) {
				DebugManager.writeDebug("----mReaderMacFromDeviceTask-------");
			}

			// Null when the hardware gives no address after all tries.
			String mac = AndroidUtil.getMacFromDeviceInBackground();

			if (!AndroidUtil.isReaderMac()) {
				// 物理读取，直接设置
				if (DebugManager.bDebug) {
					DebugManager.writeDebug("----Line85saveMacInfo-------");
				}
				// While the MAC is not the identifier in use, the new reading is stored without a
				// change callback.
				AndroidUtil.saveMacInfo(mac, false);
			} else {

				// The new reading is compared with the cached value; it is saved unless it is null,
				// but the listener is called only when the two differ.
				if (AndroidUtil.getMAC().equals(mac)) {
					// 如果mac地址没有变化，则返回
					if (DebugManager.bDebug) {
						DebugManager.writeDebug("----Line92saveMacInfo-------");
					}
					AndroidUtil.saveMacInfo(mac, false);
					return null;
				} else if (mac != null) {
					AndroidUtil.saveMacInfo(mac, false);
					if (mMACChangeListener != null) {
						if (DebugManager.bDebug) {
							DebugManager.writeDebug("----Line103onMACChanged-------");
						}
						mMACChangeListener.onMACChanged(true, mac);
					}
				}
			}

			return null;
		}
	};

}
