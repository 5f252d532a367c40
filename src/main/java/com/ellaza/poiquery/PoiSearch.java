/*
 * Wraps a native POI search engine held through a long handle: the constructor allocates it, and
 * each public method forwards to the matching static native call with that handle. Callers set up
 * the query (center, keyword, city, range, page size and so on), start a search, and receive Event
 * codes through the Listener. They then read counts and items by index and page forward. When the
 * handle is zero, every setter does nothing and every getter returns a fallback of 0, false, null
 * or Error.otherError. finalize releases the handle and zeroes it.
 */
package com.ellaza.poiquery;

import android.graphics.Point;

import com.ellaza.navi.RouteBase;

public class PoiSearch {
    private final static String TAG = "[PoiSearch]";
    private Listener mListener = null;
    
	/**
	 * Address of the native search object; zero means it was never created or has been released,
	 * and every method checks this before calling native code.
	 */
	private long mHandle = 0;

	/**
	 * setListener hands the listener straight to the native side, so when onPoiSearch runs is
	 * decided there.
	 */
	public interface Listener {
		void onPoiSearch(int event);
	}

	/**
	 * Event codes passed to Listener.onPoiSearch; no constant here has the value 3.
	 */
	public class Event {
		public static final int queryFinished = 0;
		public static final int queryFailed = 1;
		public static final int pageLoaded = 2;
		public static final int canceled = 4;
        public static final int start = 5;
	}

	/**
	 * Codes returned by getError; otherError is also what getError reports once the handle is
	 * zero.
	 */
	public class Error {
		public static final int none = 0;
		public static final int notInMainThread = 1;
		public static final int notInitialization = 2;
		public static final int invalidKeyword = 3;
		public static final int invalidCity = 4;
		public static final int invalidCenter = 5;
		public static final int invalidFilter = 6;
		public static final int invalidShapePoint = 7;
		public static final int isQuerying = 8;
		public static final int noResult = 9;
		public static final int httpError = 10;
		public static final int timeout = 11;
		public static final int outOfIndex = 12;
		public static final int otherError = 13;
		public static final int noSupport = 14;
		public static final int noData = 15;
	}


	/**
	 * Values for setChildrenLevel and getChildrenLevel.
	 */
	public class ChildrenLevel {
		public final static int none = 0;
		public final static int first = 1;
		public final static int second = 2;
	}

	/**
	 * itemCount equals the number of kinds listed above it (eight, valued 0 to 7) and is not a
	 * kind itself.
	 */
	public class ItemType {
		public final static int poiItem = 0;
		public final static int correction = 1;
		public final static int cityDistribution = 2;
		public final static int citySuggestion = 3;
		public final static int currentDistrict = 4;
		public final static int originalDistrict = 5;
		public final static int overview = 6;
		public final static int cityNonExist = 7;
		public final static int itemCount = 8;
	}

	public PoiSearch() {
		// If nativeCreate returns zero, the object stays inert: later calls become no-ops or
		// fallbacks instead of passing a zero handle to native code.
		mHandle = nativeCreate();
	}

	/**
	 * Reached only from finalize; zeroing the handle after destroying it prevents a second release
	 * and turns any later call into a no-op.
	 */
	private void cleanUp() {
        if (mHandle != 0) {
            nativeDestroy(mHandle);
            mHandle = 0;
        }
	}

	public void setCenter(Point center) {
        if (mHandle != 0) {
            // Only x and y are sent, so the Point is not kept; a null center throws
            // NullPointerException whenever the handle is live.
            nativeSetCenter(mHandle, center.x, center.y);
        }
	}

	public void startSearch() {
        if (mHandle != 0) {
            nativeSearch(mHandle);
        }
	}

	public void searchWithKeyword(String keyword) {
        if (mHandle != 0) {
            nativeSearchWithKeyword(mHandle, keyword);
        }
	}

	public void searchAlongRoute(String keyword, RouteBase routeBase) {
        if (mHandle != 0) {
            // Passes the route's own native pointer from getRouteBase, so routeBase must be
            // non-null whenever the handle is live.
            nativeSearchAlongRoute(mHandle, keyword, routeBase.getRouteBase());
        }
	}

	public void select(int itemType, int position) {
        if (mHandle != 0) {
            nativeSelect(mHandle, itemType, position);
        }
	}

	public boolean backSearch() {
        // Returns false both when there is no handle and when the native call itself reports
        // false.
        return (mHandle != 0) ? nativeBack(mHandle) : false;
	}

	public void setListener(Listener listener) {
        if (mHandle != 0) {
            nativeSetCallback(mHandle, listener);
        }
	}

	public int getError() {
        // Without a handle this reports otherError rather than none, so a failed create does not
        // read as success.
        return (mHandle != 0) ? nativeGetError(mHandle) : Error.otherError;
	}

	public String getErrorInfo() {
        return (mHandle != 0) ? nativeGetErrorInfo(mHandle) : null;
	}

	public void cancelSearch() {
        if (mHandle != 0) {
            nativeCancel(mHandle);
        }
	}

	/**
	 * Returns false without a handle, so a paging loop guarded by this check stops at once.
	 */
	public boolean hasNextPage() {
        return (mHandle != 0) ? nativeHasNextPage(mHandle) : false;
	}

	public void loadNextPage() {
        if (mHandle != 0) {
            nativeLoadNextPage(mHandle);
        }
	}

	public void loadNextEnroutePage() {
        if (mHandle != 0) {
            nativeLoadNextEnroutePage(mHandle);
        }
	}

	public Point getCenter() {
        // nativeGetCenter is declared to return Object, so the result is cast to Point here;
        // anything else from native code throws ClassCastException.
        return (mHandle != 0) ? (Point)nativeGetCenter(mHandle) : null;
	}

	public void setRange(int range) {
        if (mHandle != 0) {
            nativeSetRange(mHandle, range);
        }
	}

	public int getRange() {
        return (mHandle != 0) ? nativeGetRange(mHandle) : 0;
	}

	public void setKeyword(String keyword) {
        if (mHandle != 0) {
            nativeSetKeyword(mHandle, keyword);
        }
	}

	public String getKeyword() {
        return (mHandle != 0) ? nativeGetKeyword(mHandle) : null;
	}

	public void setUrlHost(String urlHost) {
        if (mHandle != 0) {
            nativeSetUrlHost(mHandle, urlHost);
        }
	}

	public String getUrlHost() {
        return (mHandle != 0) ? nativeGetUrlHost(mHandle) : null;
	}

	public void setDataPreference(int preference) {
        if (mHandle != 0) {
            nativeSetDataPreference(mHandle, preference);
        }
	}

	public int getDataPreference() {
        return (mHandle != 0) ? nativeGetDataPreference(mHandle) : 0;
	}

	public void setCity(String city) {
        if (mHandle != 0) {
            nativeSetCity(mHandle, city);
        }
	}

	public String getCity() {
        return (mHandle != 0) ? nativeGetCity(mHandle) : null;
	}

	public void forceNearBy(boolean flag) {
        if (mHandle != 0) {
            nativeForceNearBy(mHandle, flag);
        }
	}

	public boolean isNearBy() {
        return (mHandle != 0) ? nativeIsNearBy(mHandle) : false;
	}

	public void setChildrenLevel(int level) {
        if (mHandle != 0) {
            nativeSetChildrenLevel(mHandle, level);
        }
	}

	public int getChildrenLevel() {
        return (mHandle != 0) ? nativeGetChildrenLevel(mHandle) : 0;
	}

	public void setPageSize(int size) {
        if (mHandle != 0) {
            nativeSetPageSize(mHandle, size);
        }
	}

	public int getPageSize() {
        return (mHandle != 0) ? nativeGetPageSize(mHandle) : 0;
	}

	/**
	 * The count getters and the ByIndex getters below come in pairs, and each returns 0 or null
	 * without a handle.
	 */
	public int getPoiItemSum() {
        return (mHandle != 0) ? nativeGetTotalPoiNum(mHandle) : 0;
	}

	public int getCurrentPoiNum() {
        return (mHandle != 0) ? nativeGetCurrentPageItemNum(mHandle) : 0;
	}

	public PoiItem getPoiItemByIndex(int index) {
        return (mHandle != 0) ? nativeGetPoiItemByIndex(mHandle, index) : null;
	}

	public int getCorrectionNum() {
        return (mHandle != 0) ? nativeGetCorrectionNum(mHandle) : 0;
	}

	public String getCorrectionInfoByIndex(int index) {
        return (mHandle != 0) ? nativeGetCorrectionByIndex(mHandle, index) : null;
	}

	public int getCitySuggestionNum() {
        return (mHandle != 0) ? nativeGetCitySuggestionNum(mHandle) : 0;
	}

	public CitySuggestion getCitySuggestionByIndex(int index) {
        return (mHandle != 0) ? nativeGetCitySuggestionByIndex(mHandle, index) : null;
	}

	public int getCityDistributionNum() {
        return (mHandle != 0) ? nativeGetCityDistributionNum(mHandle) : 0;
	}

	public CityDistribution getCityDistributionByIndex(int index) {
        return (mHandle != 0) ? nativeGetCityDistributionByIndex(mHandle, index) : null;
	}

	public District getCurrentDistrict() {
        return (mHandle != 0) ? nativeGetCurrentDistrict(mHandle) : null;
	}

	public District getFormerDistrict() {
        return (mHandle != 0) ? nativeGetFormerDistrict(mHandle) : null;
	}

	/**
	 * The three max settings below have no getters, so their values are held only by the native
	 * object.
	 */
	public void setMaxResultNum(int number) {
        if (mHandle != 0) {
            nativeSetMaxResultNum(mHandle, number);
        }
	}

	public void setMaxDistance(int distance) {
        if (mHandle != 0) {
            nativeSetMaxDistance(mHandle, distance);
        }
	}

	public void setMaxRadius(int radius) {
        if (mHandle != 0) {
            nativeSetMaxRadius(mHandle, radius);
        }
	}

	public void enableCompensation(boolean flag) {
        if (mHandle != 0) {
            nativeSetCompensation(mHandle, flag);
        }
	}

	public boolean isCompensationEnabled() {
        return (mHandle != 0) ? nativeIsCompensationEnabled(mHandle) : false;
	}

	public void sortByDistance() {
        if (mHandle != 0) {
            nativeSortByDistance(mHandle);
        }
	}

    @Override
    protected void finalize() {
		cleanUp();
		try {
			super.finalize();
		} catch (Throwable e) {
		}
    }

    /**
     * Every native method is static and takes the handle explicitly, so mHandle is the only native
     * state this object carries.
     */
    private static native long nativeCreate();
    private static native void nativeDestroy(long handle);
    private static native void nativeSetCenter(long handle, int x, int y);
    private static native void nativeSearch(long handle);
    private static native void nativeSearchWithKeyword(long handle, String keyword);
    private static native void nativeSearchAlongRoute(long handle, String keyword, long routeBase);
    private static native void nativeSelect(long handle, int itemType, int position);
    private static native boolean nativeBack(long handle);
    private static native void nativeSetCallback(long handle, Listener listener);
    private static native int nativeGetError(long handle);
    private static native String nativeGetErrorInfo(long handle);
    private static native void nativeCancel(long handle);
    private static native boolean nativeHasNextPage(long handle);
    private static native void nativeLoadNextPage(long handle);
    private static native void nativeLoadNextEnroutePage(long handle);
    private static native Object nativeGetCenter(long handle);
    private static native void nativeSetRange(long handle, int range);
    private static native int nativeGetRange(long handle);
    private static native void nativeSetKeyword(long handle, String keyword);
    private static native String nativeGetKeyword(long handle);
    private static native void nativeSetUrlHost(long handle, String urlHost);
    private static native String nativeGetUrlHost(long handle);
    private static native void nativeSetDataPreference(long handle, int pref);
    private static native int nativeGetDataPreference(long handle);
    private static native void nativeSetCity(long handle, String city);
    private static native String nativeGetCity(long handle);
    private static native void nativeForceNearBy(long handle, boolean isForceNearBy);
    private static native boolean nativeIsNearBy(long handle);
    private static native void nativeSetChildrenLevel(long handle, int level);
    private static native int nativeGetChildrenLevel(long handle);
    private static native void nativeSetPageSize(long handle, int pageSize);
    private static native int nativeGetPageSize(long handle);
    private static native int nativeGetTotalPoiNum(long handle);
    private static native int nativeGetCurrentPageItemNum(long handle);
    private static native PoiItem nativeGetPoiItemByIndex(long handle, int index);
    private static native int nativeGetCorrectionNum(long handle);
    private static native String nativeGetCorrectionByIndex(long handle, int index);
    private static native int nativeGetCitySuggestionNum(long handle);
    private static native CitySuggestion nativeGetCitySuggestionByIndex(long handle, int index);
    private static native CityDistribution nativeGetCityDistributionByIndex(long handle, int index);
    private static native int nativeGetCityDistributionNum(long handle);
    private static native District nativeGetCurrentDistrict(long handle);
    private static native District nativeGetFormerDistrict(long handle);
    private static native void nativeSetMaxResultNum(long handle, int number);
    private static native void nativeSetMaxDistance(long handle, int distance);
    private static native void nativeSetMaxRadius(long handle, int radius);
    private static native void nativeSetCompensation(long handle, boolean enabled);
    private static native boolean nativeIsCompensationEnabled(long handle);
    private static native void nativeSortByDistance(long handle);
}
