/*
 * Keeps one process-wide holder of the ConnectivityManager that can request the mobile network
 * feature named "wap" and pass connectivity-change broadcasts to a single ConnectionListener.
 * startUsingNetworkFeature registers the broadcast receiver on its first call and then restarts
 * the feature request. destroy undoes both, and isStartFeature records whether a stop request is
 * still owed.
 */
package com.ellaza.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ellaza.offline.listener.ConnectionListener;

public class ConnectedReceiver {

	private Context mContext;
	
	private static ConnectedReceiver mConnectedReceiver;
	
	/**
	 * network standard ConnectivityManager
	 */
    private ConnectivityManager mConnMgr;
    
    /**
     * isStartFeature is true between a start request and its matching stop; isReceiverRun is true
     * while mNetworkStateIntentReceiver is registered with mContext.
     */
    private boolean isStartFeature = false;
    private boolean isReceiverRun = false;
    
    /***
     * register network changed monitor
     */
    private IntentFilter mNetworkStateChangedFilter;
    private BroadcastReceiver mNetworkStateIntentReceiver;
    private ConnectionListener mConnectionListener;
	
	
	private ConnectedReceiver(Context context) {
		this.mContext = context;
		
		mConnMgr = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	/**
	 * The context from the first call is kept for the life of the process; contexts passed on
	 * later calls are ignored.
	 */
	public static ConnectedReceiver getInstance(Context context) {
		if (mConnectedReceiver == null) {
			mConnectedReceiver = new ConnectedReceiver(context);
		}
		return mConnectedReceiver;
	}
	
	public void setConnectionListener(ConnectionListener listener) {
		mConnectionListener = null;
		mConnectionListener = listener;
	}
	
	public boolean isStartFeature() {
		return isStartFeature;
	}

	public ConnectivityManager getConnectivityManager() {
		return mConnMgr;
	}

    /**
     * The stop call releases any earlier request before asking again, so two starts in a row still
     * leave isStartFeature tied to the latest request.
     */
    public void startUsingNetworkFeature() {
    	if (!isReceiverRun) {
			isReceiverRun = true;
			registerReceiver();
		}
    	 stopUsingNetworkFeature();
         isStartFeature = true;
         mConnMgr.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "wap");
    }
    
    public void stopUsingNetworkFeature() {
    	if (isStartFeature) {
    		isStartFeature = false;
    		mConnMgr.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "wap");
		} 
    }
    
    private void registerReceiver() {
		if (mContext != null) {
			mNetworkStateChangedFilter = new IntentFilter();
			mNetworkStateChangedFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mNetworkStateIntentReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The listener is read when each broadcast arrives, so setConnectionListener
					// after registration affects later broadcasts, and with no listener set
					// broadcasts are dropped.
					if (ConnectedReceiver.this.mConnectionListener != null) {
						ConnectedReceiver.this.mConnectionListener.onReceive(context, intent);
					}
				}
			};
			mContext.registerReceiver(mNetworkStateIntentReceiver, mNetworkStateChangedFilter);
		}
	}
    
    /**
     * Unregisters only when a receiver was registered; any exception from unregistering is printed
     * and swallowed, and the flag is reset so the next start registers a new receiver.
     */
    public void destroy() {
    	if (isReceiverRun) {
    		try {
    			if (mContext != null) {
    				mContext.unregisterReceiver(mNetworkStateIntentReceiver);
				}
    		} catch(Exception e) {
    			e.printStackTrace();
    		}
    		isReceiverRun = false;
    	}
    	stopUsingNetworkFeature();
    }
}
