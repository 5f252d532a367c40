/*
 * Request bean extending JsonBaseRequest whose only own state is the vin string, stored by setVin
 * and returned unchanged by getVin.
 */
package com.qualatra.gwead.net.beans;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 功能描述: 用来请求车辆相关信息的请求bean，只包含一个vin参数
 */
public class VinRequest extends JsonBaseRequest {
    private String vin;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
