/*
 * Requests an SMS code for an account. dealType picks the case (1 register, 2 recover password, 3
 * change phone, 4 verify), and imgId with imgCode pairs the captcha from GetImageCaptchaResponse
 * with what the user typed.
 */
package com.qualatra.gwead.net.beans.user.code;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 获取手机短信激活码的请求：账号、业务类型（1 注册，2 找回密码，3 更换手机号，4 校验）及图形验证码
 */
public class GetPhoneActiveCodeRequest extends JsonBaseRequest {

    private String account;
    /**
     * If setDealType is never called, dealType stays 0, which matches none of the four listed
     * cases.
     */
    private int dealType;
    private String imgId;
    private String imgCode;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getDealType() {
        return dealType;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getImgCode() {
        return imgCode;
    }

    public void setImgCode(String imgCode) {
        this.imgCode = imgCode;
    }
}
