/*
 * Request body for the best-dealer match, adding the vin and the user's coordinates to the fields
 * inherited from JsonBaseRequest; the coordinates are kept as text.
 */
package com.qualatra.gwead.net.beans.maintain;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 服务商最佳匹配请求：车辆vin，有位置时带上用户经纬度
 */
public class DiagnoseBestDealerRequest extends JsonBaseRequest {

    /**
     * Identifies the car; no format check is made here.
     */
    private String vin;
    /** 用户经度 */
    private String lon;
    /** 用户纬度 */
    private String lat;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }
}
