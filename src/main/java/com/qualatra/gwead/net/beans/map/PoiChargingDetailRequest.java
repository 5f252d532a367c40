/*
 * Request body for one charging station's detail, naming the station by the same pid string that
 * SearchPoiBean carries.
 */
package com.qualatra.gwead.net.beans.map;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 充电站详情请求
 */
public class PoiChargingDetailRequest extends JsonBaseRequest {
    private String pid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
