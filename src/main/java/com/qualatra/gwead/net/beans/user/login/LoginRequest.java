/*
 * Sends account and password for the telematics login. pwd goes out exactly as passed to setPwd,
 * with no change made here.
 */
package com.qualatra.gwead.net.beans.user.login;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 车联网登录（GW.M.ANDRIOD_LOGIN）的请求体：账号和密码
 */
public class LoginRequest extends JsonBaseRequest {

    private String account;
    private String pwd;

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
}
