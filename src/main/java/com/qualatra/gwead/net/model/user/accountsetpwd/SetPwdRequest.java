/*
 * Request bean on top of JsonBaseRequest that holds an account and a new password through matching
 * getters and setters.
 */
package com.qualatra.gwead.net.model.user.accountsetpwd;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * Description  设置密码请求实体类
 */
public class SetPwdRequest extends JsonBaseRequest{

    private String account;
    private String newPwd;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }
}
