/*
 * Request bean that adds one carType string, with its getter and setter, to the fields inherited
 * from JsonBaseRequest.
 */
package com.qualatra.gwead.net.beans.wuyouaide.maintenanceguide;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class MaintenanceGuideRequest extends JsonBaseRequest {
    private String carType;

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }
}
