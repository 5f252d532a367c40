/*
 * Holds the idCard and pwd values for the request that authenticates a phone number change, each
 * set and read through plain accessors on top of JsonBaseRequest.
 */
package com.qualatra.gwead.net.beans.user.update;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 修改手机号码认证的请求类
 */
public class UpdatePhoneAutRequest extends JsonBaseRequest {

    private String idCard;
    private String pwd;

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
