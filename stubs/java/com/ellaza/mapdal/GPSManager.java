/*
 * Stand-in for the map SDK's GPS manager (com.ellaza.mapdal.GPSManager), which Maven Central does
 * not serve. It listens to the system's GPS provider while opened and keeps the last fix and
 * satellite count, with the settings GpsTracker passes on.
 */
package com.ellaza.mapdal;

import android.annotation.SuppressLint;
import android.location.GpsSatellite;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;

final class GPSManager {
    private static LocationManager locationManager;
    private static boolean jNaviCoreImp;
    private static boolean gpsLog;
    private static boolean opened;
    private static boolean speedZeroPolicy;
    private static int signalLostDelay;
    private static boolean experienceAccuracy;
    private static Location lastLocation;
    private static int satelliteCount;

    private static final LocationListener LISTENER = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            updateGPSInfo(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private GPSManager() {
    }

    static void init(LocationManager manager) {
        locationManager = manager;
    }

    static void cleanup() {
        close();
        locationManager = null;
        lastLocation = null;
        satelliteCount = 0;
    }

    static void useJNaviCoreImp(boolean use) {
        jNaviCoreImp = use;
    }

    static void useGpsLog(boolean use) {
        gpsLog = use;
    }

    static boolean isEnabled() {
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    static void updateGPSInfo(Location location) {
        if (location != null) {
            lastLocation = new Location(location);
        }
    }

    static void updateSatelliteStatus(Iterable<GpsSatellite> satellites) {
        int n = 0;
        if (satellites != null) {
            for (GpsSatellite s : satellites) {
                if (s.usedInFix()) {
                    n++;
                }
            }
        }
        satelliteCount = n;
    }

    static void updateSatelliteStatus(ArrayList<MapbarGpsSatellite> satellites) {
        satelliteCount = satellites == null ? 0 : satellites.size();
    }

    @SuppressLint("MissingPermission")
    static void open() {
        if (locationManager != null && !opened) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, LISTENER);
            opened = true;
        }
    }

    static void close() {
        if (locationManager != null && opened) {
            locationManager.removeUpdates(LISTENER);
        }
        opened = false;
    }

    static boolean isOpened() {
        return opened;
    }

    static void enableSpeedZeroPolicy(boolean enable) {
        speedZeroPolicy = enable;
    }

    static boolean isSpeedZeroPolicyEnabled() {
        return speedZeroPolicy;
    }

    static void setSignalLostDelay(int seconds) {
        signalLostDelay = seconds;
    }

    static void useExperienceAccuracy(boolean use) {
        experienceAccuracy = use;
    }

    static boolean isUsingExperienceAccuracy() {
        return experienceAccuracy;
    }
}
