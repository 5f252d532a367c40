/*
 * Singleton facade over a native GPS tracker. init first checks that NativeEnv is ready, then sets
 * up GPSManager with the LocationManager and the chosen implementation, and starts the native side
 * last. Every later method is gated on the static mInited flag. Location and satellite updates go
 * to GPSManager, while logging, switch choice, listener registration and GPS info go to native
 * methods. Before init or after cleanup, getters return false, 0 or null and the other methods do
 * nothing.
 */
package com.ellaza.mapdal;

import android.location.GpsSatellite;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;

public final class GpsTracker {
    private static final String TAG = "[GpsTracker]";
    /**
     * Static, so the state is shared by every caller. It is set true only after every step of init
     * has run, so an exception inside init leaves it false.
     */
    private static boolean mInited = false;
    /**
     * Recorded at init; isGpsProviderEnabled reports false whenever this is false.
     */
    private static boolean mUseJNaviCoreImp = false;

    private GpsTracker() {}

    /**
     * The holder class defers creating the instance until getInstance first runs, and JVM class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        public static final GpsTracker instance = new GpsTracker();
    }

    public static GpsTracker getInstance() {
        return SingletonHolder.instance;
    }

    public void init(LocationManager locationManager, boolean bUseJNaviCoreGpsImp, boolean bEnableGpsLog, int minGpsLogIntervalInMS) throws Exception {
        // Precondition: NativeEnv must already be initialized; otherwise InitializationException
        // is thrown before any state changes.
        if (false == NativeEnv.isInited())
            throw new InitializationException("NativeEnv is not initialized, so that GpsTracker cann't be initialized!");

        // A second init while already initialized does nothing, so new arguments such as another
        // LocationManager or log interval are ignored until cleanup runs.
        if (false == mInited) {
            GPSManager.init(locationManager);

            mUseJNaviCoreImp = bUseJNaviCoreGpsImp;
            GPSManager.useJNaviCoreImp(mUseJNaviCoreImp);

            if (bEnableGpsLog) {
                GPSManager.useGpsLog(true);
            }

            nativeInit(bEnableGpsLog, minGpsLogIntervalInMS);
            mInited = true;
        }
    }

    public void cleanup() {
        if (mInited) {
            // The flag is cleared before teardown, so the gated methods stop forwarding first;
            // native cleanup and GPSManager cleanup then run in the reverse of init's order.
            mInited = false;
            nativeCleanup();
            GPSManager.cleanup();
        }
    }

    public boolean startLogging(String pcGpsLogFilePath) {
        return mInited ? nativeStartLogging(pcGpsLogFilePath) : false;
    }

    public boolean stopLogging() {
        return mInited ? nativeStopLogging() : false;
    }

    public boolean setSwitchChoice(int nChoice) {
        return mInited ? nativeSetSwitchChoice(nChoice) : false;
    }

    public int getSwitchChoice() {
        // Returning 0 before init matches SwitchChoice.none.
        return mInited ? nativeGetSwtichChoice() : 0;
    }

    public void registerGpsTrackerListener(GPSEventHandler pventHandler, Object pvUserData) {
        if (mInited) {
            nativeRegisterGpsTrackerListener(pventHandler, pvUserData);
        }
    }

    public void unregisterGpsTrackerListener() {
        if (mInited) {
            nativeUnregisterGpsTrackerListener();
        }
    }

    public boolean isGpsProviderEnabled() {
        // True only when initialized, the JNaviCore implementation was chosen at init, and
        // GPSManager reports the provider enabled.
        return mInited && mUseJNaviCoreImp ? GPSManager.isEnabled() : false;
    }

    public void onLocationChanged(Location location) {
        if (mInited) {
            GPSManager.updateGPSInfo(location);
        }
    }

    public void onSatelliteStatusChanged(Iterable<GpsSatellite> satellites) {
        if (mInited) {
            GPSManager.updateSatelliteStatus(satellites);
        }
    }

    /**
     * Same as the Iterable overload but takes a list of MapbarGpsSatellite; both forward to
     * GPSManager.updateSatelliteStatus.
     */
    public void onSatelliteStatusChanged(ArrayList<MapbarGpsSatellite> satellites) {
        if (mInited) {
            GPSManager.updateSatelliteStatus(satellites);
        }
    }

    public void enableGps(boolean bEnable) {
        if (mInited) {
            if (bEnable) {
                GPSManager.open();
            } else {
                GPSManager.close();
            }
        }
    }

    public boolean isGpsEnabled() {
        return mInited ? GPSManager.isOpened() : false;
    }

    public void enableSpeedZeroPolicy(boolean bEnable) {
        if (mInited) {
            GPSManager.enableSpeedZeroPolicy(bEnable);
        }
    }

    public boolean isSpeedZeroPolicyEnabled() {
        return mInited ? GPSManager.isSpeedZeroPolicyEnabled() : false;
    }

    public void setSignalLostDelay(int nSeconds) {
        if (mInited) {
            GPSManager.setSignalLostDelay(nSeconds);
        }
    }

    public void useExperienceAccuracy(boolean bUse) {
        if (mInited) {
            GPSManager.useExperienceAccuracy(bUse);
        }
    }

    public boolean isUsingExperienceAccuracy() {
        return mInited ? GPSManager.isUsingExperienceAccuracy() : false;
    }

    public interface GPSEventHandler {
        public void onGPSEvent(int nEventID, Object pvData);
    }

    /**
     * Event id constants with gaps in the numbering: 3, 4 and 7 to 11 have no name here.
     */
    public class GPSEvent {
        public final static int connected = 0;
        public final static int disconnected = 1;
        public final static int infoupdated = 2;

        public final static int switchBegin = 5;
        public final static int switchEnd = 6;
        public final static int connectedForDisplay = 12;
        public final static int disconnectedForDisplay = 13;
    }

    public class SwitchChoice {
        public final static int none = 0;
        public final static int mainRoad = 1;
        public final static int sideRoad = 2;
        public final static int upBridge = 3;
        public final static int downBridge = 4;
    }



    /**
     * Returns null before init, so callers must check for null.
     */
    public MapbarGpsInfo getGpsInfo() {
        return (mInited
                ? nativeGetGpsInfo()
                : null);
    }

    private static native void nativeInit(boolean bEnableGpsLog, int nGpsLogInterval);

    private static native void nativeCleanup();

    private static native boolean nativeStartLogging(String pcGpsLogFilePath);

    private static native boolean nativeStopLogging();

    private static native boolean nativeSetSwitchChoice(int nChoice);

    private static native int nativeGetSwtichChoice();

    private static native void nativeRegisterGpsTrackerListener(GPSEventHandler pventHandler, Object pvUserData);

    private static native void nativeUnregisterGpsTrackerListener();

    private static native MapbarGpsInfo nativeGetGpsInfo();

}
