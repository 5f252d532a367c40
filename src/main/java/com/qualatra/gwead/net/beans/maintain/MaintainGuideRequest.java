/*
 * Request body for the maintenance guide, adding the car's brand name and vin to JsonBaseRequest's
 * fields.
 */
package com.qualatra.gwead.net.beans.maintain;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 保养指南请求：按车型与vin查询
 */
public class MaintainGuideRequest extends JsonBaseRequest {

    /** 车型（品牌名称） */
    private String carType;
    /**
     * Identifies the car together with carType; both are sent as plain strings.
     */
    private String vin;

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
