/*
 * Holds a map point as two doubles and carries it between Android components in a Parcel.
 */
package com.priratia.tspv2.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point on the map: latitude, then longitude, in the parcel.
 */
public class LatLng implements Parcelable {
    double latitude;
    double longitude;

    public LatLng() {
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Reads in the same order writeToParcel writes, latitude then longitude. Swapping the order on
     * either side would swap the coordinates without any error.
     */
    protected LatLng(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    /**
     * Android's Parcelable mechanism looks up this static field to rebuild single points and
     * arrays of them.
     */
    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel in) {
            return new LatLng(in);
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: no file descriptors travel in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
