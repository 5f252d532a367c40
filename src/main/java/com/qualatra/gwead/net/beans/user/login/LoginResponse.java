/*
 * Fits the telematics login reply into the SSO reply shape. setErrorCode and setErrorMsg forward
 * errorCode and errorMsg into errcode and errmsg, so both login paths are read the same way.
 */
package com.qualatra.gwead.net.beans.user.login;

import com.alibaba.fastjson.annotation.JSONField;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;

/**
 * 车联网登录（GW.M.ANDRIOD_LOGIN）的应答：应答体与单点登录应答相同（object 中的 SSO 与 TSP），
 * 错误码与错误信息则来自应答头
 */
public class LoginResponse extends LoginSTRespose {

    public void setErrorCode(int errorCode) {
        setErrcode(errorCode);
    }

    public void setErrorMsg(String errorMsg) {
        setErrmsg(errorMsg);
    }

    /**
     * The parser skips this setter. When code calls it, a null header leaves errcode and errmsg as
     * they were.
     */
    @JSONField(deserialize = false)
    public void setHeader(JsonCommonResponseHeader header) {
        if (header != null) {
            setErrcode(header.getCode());
            setErrmsg(header.getMessage());
        }
    }
}
