/*
 * Adds the image captcha pair and userType to the inherited idNo and vin, so one object holds
 * every first-step input.
 */
package com.qualatra.gwead.net.beans.vehicle.safetypassword;

/**
 * 设置安防密码第一步请求类：验证证件号和图形验证码，并发送短信验证码
 */
public class SettingSafetyPwdRequest extends SettingAccountInfoRequest {

    private String imgCode;

    private String imgId;

    private String userType;

    /**
     * 证件号，与证件号验证使用同一字段
     */
    public void setIdCard(String idCard) {
        // Delegates to the parent setter instead of keeping a field of its own, so getIdNo returns
        // this value and there is no idCard getter.
        setIdNo(idCard);
    }

    public String getImgCode() {
        return imgCode;
    }

    public void setImgCode(String imgCode) {
        this.imgCode = imgCode;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
