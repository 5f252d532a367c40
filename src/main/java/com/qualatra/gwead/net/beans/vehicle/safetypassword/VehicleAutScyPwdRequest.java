/*
 * Sends one security-password check for a vehicle. It carries both a plain scyPwd and a signStr,
 * so the same type serves either mode selected by flag.
 */
package com.qualatra.gwead.net.beans.vehicle.safetypassword;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 校验安防密码请求类：flag 加密方式(0:明文 1:签名安防)
 */
public class VehicleAutScyPwdRequest extends JsonBaseRequest {

    private String vin;

    /**
     * flag is an int that defaults to 0, so a request whose flag is never set is sent in the mode
     * numbered 0.
     */
    private int flag;

    private String scyPwd;

    private String signStr;

    private String userType;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getScyPwd() {
        return scyPwd;
    }

    public void setScyPwd(String scyPwd) {
        this.scyPwd = scyPwd;
    }

    public String getSignStr() {
        return signStr;
    }

    public void setSignStr(String signStr) {
        this.signStr = signStr;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
