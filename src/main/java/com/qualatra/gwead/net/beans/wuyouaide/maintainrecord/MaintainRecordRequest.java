/*
 * Asks for a vehicle's maintenance records using only vin. It has no paging or filter fields.
 */
package com.qualatra.gwead.net.beans.wuyouaide.maintainrecord;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 维保记录列表请求
 */
public class MaintainRecordRequest extends JsonBaseRequest {

    private String vin;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
