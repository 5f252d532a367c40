/*
 * Request bean that adds a single vin field, with its getter and setter, to JsonBaseRequest.
 */
package com.qualatra.gwead.net.beans.vehicle.diagnose;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class SendDiagnoseRequest extends JsonBaseRequest {
    private String vin;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
