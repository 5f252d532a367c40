/*
 * Asks for a vehicle's appointment records, carrying only the VIN, which stays null until setVin
 * is called.
 */
package com.qualatra.gwead.net.beans.wuyouaide.order;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 预约记录列表请求
 */
public class OrderHistoryListRequest extends JsonBaseRequest {

    private String vin;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
