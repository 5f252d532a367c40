/*
 * Stand-in for the location SDK's client settings (com.ellaza.android.location.LocationClientOption),
 * which Maven Central does not serve.
 */
package com.ellaza.android.location;

public class LocationClientOption {
    int priority;
    int scanSpanGps;
    long gpsExpire;
    int scanSpanNetwork;
    int resultType;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setScanSpanGPS(int millis) {
        this.scanSpanGps = millis;
    }

    public void setGpsExpire(long millis) {
        this.gpsExpire = millis;
    }

    public void setScanSpanNetWork(int millis) {
        this.scanSpanNetwork = millis;
    }

    public void setResultType(int type) {
        this.resultType = type;
    }
}
