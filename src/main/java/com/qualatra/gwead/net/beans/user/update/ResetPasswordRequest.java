/*
 * Holds a request to recover a password: the account, the new password and a verification code as
 * Strings, plus an int deal type, each set and read through plain accessors on top of
 * JsonBaseRequest.
 */
package com.qualatra.gwead.net.beans.user.update;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 *@description 找回密码请求
 *
 */

public class ResetPasswordRequest extends JsonBaseRequest {

    private String account;
    private String pwd;
    private String verifyCode;
    /**
     * Being a primitive, it reads 0 when never set, not null.
     */
    private int dealType;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public int getDealType() {
        return dealType;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }
}
