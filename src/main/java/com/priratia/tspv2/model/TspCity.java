/*
 * Holds a province, city and district name plus a city code. The class can be passed between
 * Android components as a Parcelable or stored through Java serialization. The Parcel constructor
 * and writeToParcel move the four strings in one fixed order, and the two must stay in step.
 * CREATOR is the hook Android uses to rebuild an instance from a Parcel.
 */
package com.priratia.tspv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TspCity implements Parcelable, Serializable {
    /**
     * Pinned so the serialized form's version does not depend on a hash computed from the class
     * shape, which would change with any edit to its members.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 省份名称
     */
    String provName;
    /**
     * 城市名称
     */
    String cityName;
    /**
     * 县域、区域名称
     */
    String distName;
    /**
     * 城市编码
     */
    String currentCityCode;

    public TspCity(){}
    /**
     * Reads in the same order writeToParcel writes: province, city, district, code. Reordering
     * either side shifts every value into the wrong field without any error.
     */
    protected TspCity(Parcel in) {
        provName = in.readString();
        cityName = in.readString();
        distName = in.readString();
        currentCityCode = in.readString();
    }

    public TspCity(String provName, String cityName, String distName, String currentCityCode)
    {
        this.provName = provName;
        this.cityName = cityName;
        this.distName = distName;
        this.currentCityCode = currentCityCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCurrentCityCode() {
        return currentCityCode;
    }

    public String getDistName() {
        return distName;
    }

    public String getProvName() {
        return provName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCurrentCityCode(String currentCityCode) {
        this.currentCityCode = currentCityCode;
    }

    public void setDistName(String distName) {
        this.distName = distName;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(provName);
        dest.writeString(cityName);
        dest.writeString(distName);
        dest.writeString(currentCityCode);
    }

    public static final Creator<TspCity> CREATOR = new Creator<TspCity>() {
        @Override
        public TspCity createFromParcel(Parcel in) {
            return new TspCity(in);
        }

        @Override
        public TspCity[] newArray(int size) {
            return new TspCity[size];
        }
    };
}
