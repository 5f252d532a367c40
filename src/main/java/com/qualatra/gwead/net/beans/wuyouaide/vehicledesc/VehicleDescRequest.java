/*
 * Asks for the manual of one vehicle type, carrying only that type string, which stays null until
 * setCarType is called.
 */
package com.qualatra.gwead.net.beans.wuyouaide.vehicledesc;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 车型说明书请求，按车型查询
 */
public class VehicleDescRequest extends JsonBaseRequest {

    /** 车型（品牌名称） */
    private String carType;

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }
}
