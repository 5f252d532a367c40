/*
 * Holds a password change request: the old password, the new password and a deal type, each set
 * and read through plain accessors on top of JsonBaseRequest.
 */
package com.qualatra.gwead.net.beans.user.update;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 修改密码请求类
 */
public class ChangePasswordRequest extends JsonBaseRequest {

    private String oldPwd;
    private String pwd;
    /**
     * A String here, unlike the int dealType in ResetPasswordRequest.
     */
    private String dealType;

    public String getOldPwd() {
        return oldPwd;
    }


    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }
}
