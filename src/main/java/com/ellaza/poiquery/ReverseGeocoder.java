/*
 * Runs reverse geocoding of a map point through a native object allocated per instance. Results
 * are reported to a caller-supplied EventHandler, together with this geocoder and an opaque
 * userData. Native code only receives a private InternalEventHandler, whose callback adds those
 * two before forwarding. Every live handle is also registered in one shared ConcurrentHashMap.
 * Both finalize and cleanupAllInternalHandles destroy a handle only when they are the caller that
 * removes it from that map.
 */
package com.ellaza.poiquery;

import android.graphics.Point;

import com.ellaza.mapdal.WorldManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReverseGeocoder {
	
	public class Mode {
		public final static int online = 0;
		public final static int offline = 1;
	}
	
	public class Event {
		public final static int none = 0;
		public final static int started = 1;
		public final static int succeeded = 2;
		public final static int failed = 3;
		public final static int canceled = 4;
	}
	
	public class Error {
		public final static int none = 0;
		public final static int noResult = 2;
		public final static int noData = 3;
		public final static int netError = 4;
		public final static int noPermission = 5;
		public final static int invalidPoint = 6;
	}

	public ReverseGeocoder(EventHandler eventHandler) {
		this(eventHandler, null);
	}

	public ReverseGeocoder(EventHandler eventHandler, Object userData) {
		mEventHandler = eventHandler;
		mInternalEventHandler = new InternalEventHandler() {
			@Override
			public void onReverseGeoRequest(int event, int errCode) {
				// A null eventHandler is accepted; events are then dropped.
				if (mEventHandler != null) {
					mEventHandler.onReverseGeoRequest(ReverseGeocoder.this, event, errCode, mUserData);
				}
			}
		};
		mHandle = nativeAlloc(mInternalEventHandler);
		mUserData = userData;
		if (mHandle != 0) {
			// The value 0 is only a placeholder; the map serves as a set of live handles.
			SingletonHolder.mInternalHandleMap.put(mHandle, 0);
		}
	}

	public void setMode(int mode) {
        if (mHandle != 0) {
            nativeSetMode(mHandle, mode);
        }
	}

	public int getMode() {
		// Without a handle this reports Mode.online, the value 0.
		return (mHandle != 0) ? nativeGetMode(mHandle) : Mode.online;
	}

	public ReverseGeocoderDetail getResult() {
		return (mHandle != 0) ? nativeGetResult(mHandle) : null;
	}

	public void start(Point point) {
		if ( !WorldManager.getInstance().isAvailablePoint(point) ) {
			if ( mEventHandler != null ) {
				// Points that WorldManager rejects never reach native code; both events fire
				// synchronously on the caller's thread, in this order, before start returns.
				mEventHandler.onReverseGeoRequest(this, Event.started, Error.invalidPoint, mUserData);
				mEventHandler.onReverseGeoRequest(this, Event.failed, Error.invalidPoint, mUserData);
			}
		} else {
			if (mHandle != 0) {
				nativeStart(mHandle, point.x, point.y);
			}
		}
	}

	public void cancel() {
        if (mHandle != 0) {
            nativeCancel(mHandle);
        }
	}

	public void setHostUrl(String hostUrl) {
        if (mHandle != 0) {
            nativeSetHostUrl(mHandle, hostUrl);
        }
	}

	public String getHostUrl() {
		return (mHandle != 0) ? nativeGetHostUrl(mHandle) : null;
	}

	public static String getDefaultHostUrl() {
		return nativeGetDefaultHostUrl();
	}
	
	protected void finalize() throws Throwable {
		try {
			if (mHandle != 0) {
				ConcurrentHashMap<Long, Integer> pool = SingletonHolder.mInternalHandleMap; 
				// remove returns non-null only for the caller that actually took the handle out,
				// so a handle already freed by cleanupAllInternalHandles is not destroyed a second
				// time.
				if (pool.remove(mHandle) != null) {
					nativeDestory(mHandle);
				}
				mHandle = 0;
			}
		} finally {
			super.finalize();
		}
	}
	
	/*package*/static void cleanupAllInternalHandles() {
		// Frees every registered handle. Instances whose handle was freed here keep a non-zero
		// mHandle, and their finalize skips the destroy because the handle is no longer in the
		// map.
		ConcurrentHashMap<Long, Integer> pool = SingletonHolder.mInternalHandleMap;
    	for (Map.Entry<Long, Integer> entry : pool.entrySet()) {
    		long handle = entry.getKey();
    		if (pool.remove(handle) != null) {
    			nativeDestory(handle);
    		}
    	}
    	pool.clear();
	}
	
    private interface InternalEventHandler {
    	public void onReverseGeoRequest(int event, int errCode);
    }

    public interface EventHandler {
    	public void onReverseGeoRequest(ReverseGeocoder geoCoder, int event, int errCode, Object userData);
    }
    
    private long mHandle = 0;
    private Object mUserData = null;
    private EventHandler mEventHandler = null;
    private InternalEventHandler mInternalEventHandler = null;
    private static class SingletonHolder {
    	/**
    	 * Shared by all instances; it is a ConcurrentHashMap so that removals from finalize on the
    	 * finalizer thread and from cleanup can run at the same time.
    	 */
    	static ConcurrentHashMap<Long, Integer> mInternalHandleMap = new ConcurrentHashMap<Long, Integer>(); 
    }
    
    private final static String TAG = "[ReverseGeocoder]";
    
    private static native long nativeAlloc(InternalEventHandler eventHandler);
    private static native void nativeDestory(long handle);
    private static native void nativeSetMode(long handle, int mode);
    private static native int nativeGetMode(long handle);
    private static native ReverseGeocoderDetail nativeGetResult(long handle);
    private static native void nativeStart(long handle, int x, int y);
    private static native void nativeCancel(long handle);
    private static native void nativeSetHostUrl(long handle, String hostUrl);
    private static native String nativeGetHostUrl(long handle);
    private static native String nativeGetDefaultHostUrl();
}
