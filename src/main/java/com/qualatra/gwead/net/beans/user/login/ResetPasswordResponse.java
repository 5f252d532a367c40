/*
 * Holds only the errcode and errmsg of the set-password reply. It stands alone instead of
 * extending the JSON base response, and errcode stays 0 when the key is missing.
 */
package com.qualatra.gwead.net.beans.user.login;

/**
 * 设置登录密码（sso/password-change）的应答：errcode 与 errmsg
 */
public class ResetPasswordResponse {

    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
