/*
 * Request bean for the share-condition check carrying one vin string, null until setVin is called.
 */
package com.qualatra.gwead.net.model.vehicle.sharemanager.sharecondition;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 *
 *查询分享条件请求
 */

public class ShareConditionRequest extends JsonBaseRequest {

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    private String vin;
}
