/*
 * Holds one city name and makes it Parcelable, so a list of them can be passed between Android
 * components. writeToParcel and the Parcel constructor each handle the single string, in the same
 * order.
 */
package com.qualatra.gwead.net.beans.map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 关键字在多个城市有结果时，返回的城市之一
 */
public class CityListNameBean implements Parcelable {
    private String cityName;

    public CityListNameBean() {
    }

    /**
     * Reads back exactly the one string that writeToParcel writes; a new field must be added to
     * both methods in the same order.
     */
    protected CityListNameBean(Parcel in) {
        cityName = in.readString();
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityName);
    }

    public static final Creator<CityListNameBean> CREATOR = new Creator<CityListNameBean>() {
        @Override
        public CityListNameBean createFromParcel(Parcel in) {
            return new CityListNameBean(in);
        }

        @Override
        public CityListNameBean[] newArray(int size) {
            return new CityListNameBean[size];
        }
    };
}
