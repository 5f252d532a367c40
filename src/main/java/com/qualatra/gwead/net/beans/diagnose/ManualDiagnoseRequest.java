/*
 * Request bean extending JsonBaseRequest that carries only a vin string, with the same
 * single-field shape as VinRequest.
 */
package com.qualatra.gwead.net.beans.diagnose;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 功能描述: 车云端发起诊断请求bean
 */
public class ManualDiagnoseRequest extends JsonBaseRequest {
    private String vin;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
