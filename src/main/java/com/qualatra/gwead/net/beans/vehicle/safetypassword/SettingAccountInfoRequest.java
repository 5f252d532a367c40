/*
 * Carries the ID number and vin for verification and is also the base class of
 * SettingSafetyPwdRequest, which writes its ID card value into idNo here.
 */
package com.qualatra.gwead.net.beans.vehicle.safetypassword;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 验证证件号请求类
 */
public class SettingAccountInfoRequest extends JsonBaseRequest {

    private String idNo;

    private String vin;

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
