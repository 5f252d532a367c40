/*
 * Wraps a single OpenLoginBean, the type nested in LoginBindThirdRequest, so third-party login
 * reuses the bind request's account shape instead of defining its own.
 */
package com.qualatra.gwead.net.beans.user.login;

/**
 * 第三方登录（sso/open-login）的请求体：授权得到的第三方账号信息
 */
public class ThirdLoginRequest {

    private LoginBindThirdRequest.OpenLoginBean openLogin;

    public LoginBindThirdRequest.OpenLoginBean getOpenLogin() {
        return openLogin;
    }

    public void setOpenLogin(LoginBindThirdRequest.OpenLoginBean openLogin) {
        this.openLogin = openLogin;
    }
}
