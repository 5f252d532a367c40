/*
 * The second step of setting the security password. It carries the vehicle's vin, the new scyPwd,
 * the verifyCode from the earlier step and userType. All four are Strings stored exactly as given,
 * with no checks in this class.
 */
package com.qualatra.gwead.net.beans.vehicle.safetypassword;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 设置安防密码请求类
 */
public class SecondSettingSafetyPwdRequest extends JsonBaseRequest {

    private String vin;

    private String scyPwd;

    /**
     * verifyCode ties this request to the code that the earlier SettingSafetyPwdRequest step asked
     * to be sent.
     */
    private String verifyCode;

    private String userType;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getScyPwd() {
        return scyPwd;
    }

    public void setScyPwd(String scyPwd) {
        this.scyPwd = scyPwd;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
