/*
 * Request body that sends a corrected last-service mileage for one car. The car is named by vin
 * and brand, and all three values are strings added to JsonBaseRequest's fields.
 */
package com.qualatra.gwead.net.beans.maintain;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 修正上次保养里程的请求
 */
public class MaintainCorrectMileagelRequest extends JsonBaseRequest {

    /** 车型（品牌名称） */
    private String carType;
    private String vin;
    /** 上次保养时的里程（km） */
    private String mileage;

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

    public String getMileage() {
        return mileage;
    }

    /**
     * Takes the mileage as text; no range or number check is made here.
     */
    public void setMileage(String mileage) {
        this.mileage = mileage;
    }
}
