/*
 * Holds one entry of the bookable-city reply as two plain strings with no checks or conversion;
 * being Serializable, it is written out along with any serialized object that contains it.
 */
package com.qualatra.gwead.net.beans.wuyouaide.order;

import java.io.Serializable;

/**
 * 可预约服务的城市；sortLetters为客户端排序用的拼音
 */
public class OrderGetCityListBean implements Serializable {

    /** 城市名称 */
    private String cityName;
    /** 拼音（大写） */
    private String sortLetters;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    /**
     * Stored exactly as given, so any uppercase form has to come from whoever sets it.
     */
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
