/*
 * Request bean with the account and `pwd` for the verify call. VerifyPwdModel passes it to
 * buildRequestUrl together with whatever JsonBaseRequest contributes.
 */
package com.qualatra.gwead.net.model.user.verifypwd;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class VerifyPwdRequest extends JsonBaseRequest {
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
