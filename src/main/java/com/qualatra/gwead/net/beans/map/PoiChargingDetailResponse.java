/*
 * Holds a charging station's fee rules as one text field on top of JsonBaseResponse; it is null
 * until set and is not parsed here.
 */
package com.qualatra.gwead.net.beans.map;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 * 充电站详情：收费标准
 */
public class PoiChargingDetailResponse extends JsonBaseResponse {
    private String chargeStandard;

    public String getChargeStandard() {
        return chargeStandard;
    }

    public void setChargeStandard(String chargeStandard) {
        this.chargeStandard = chargeStandard;
    }
}
