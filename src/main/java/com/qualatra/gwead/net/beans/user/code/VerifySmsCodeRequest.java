/*
 * Checks an SMS code by sending the account, the code the user entered and an int type for the
 * business case. type is 0 when setType is never called.
 */
package com.qualatra.gwead.net.beans.user.code;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 校验短信验证码的请求：账号、验证码和业务类型
 */
public class VerifySmsCodeRequest extends JsonBaseRequest {

    private String account;
    private String smsCode;
    private int type;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
