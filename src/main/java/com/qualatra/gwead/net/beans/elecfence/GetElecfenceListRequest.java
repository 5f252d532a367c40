/*
 * Names the vehicle by vin alone and has no paging fields, unlike the alarm list request.
 */
package com.qualatra.gwead.net.beans.elecfence;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 获取车辆的电子围栏列表请求
 */
public class GetElecfenceListRequest extends JsonBaseRequest {
    private String vin;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
