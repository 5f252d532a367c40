/*
 * Base type for SSO service responses read through fastjson. The errcode and errmsg keys map onto
 * the errorCode and errorMsg accessors through @JSONField. total carries a count, and the
 * constants list the result codes that callers compare with getErrorCode.
 */
package com.qualatra.gwead.base.http;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public abstract class JsonSSOBaseResponse implements Serializable {
    //NDS单点登陆服务子返回错误码
    public static final int SSO_NAVINFO_RESULT_SUCCESS = 0;//成功
    public static final int SSO_NAVINFO_RESULT_UNKNOWN_ERROR = -1;//未知错误
    public static final int SSO_NAVINFO_RESULT_ERROR_SSOTKOEN_ERR = 60001;//SSO TOKEN错误
    public static final int SSO_NAVINFO_RESULT_ERROR_SSOTKOEN_REFRESH_TIMEOUT = 60002;//SSO TOKEN刷新过期
    public static final int SSO_NAVINFO_RESULT_SSOTKOEN_LOGIN_TIMEOUT = 60003;//SSO TOKEN登录过期
    /**
     * 服务器请求返回的错误编码
     */
    private int errcode;
    /**
     * 服务器请求返回的错误信息
     */
    private String errmsg;

    /**
     * 服务器请求返回的数据总数
     */
    private int total;

    /**
     * Annotating both the getter and the setter ties the JSON key "errcode" to this property in
     * both directions. Without the annotations, fastjson would use the accessor name errorCode.
     */
    @JSONField(name = "errcode")
    public int getErrorCode() {
        return errcode;
    }

    @JSONField(name = "errcode")
    public void setErrorCode(int errorCode) {
        this.errcode = errorCode;
    }

    @JSONField(name = "errmsg")
    public String getErrorMsg() {
        return errmsg;
    }

    @JSONField(name = "errmsg")
    public void setErrorMsg(String errorMsg) {
        this.errmsg = errorMsg;
    }

    /**
     * There is no annotation here, so the JSON key is "total". Because the field is an int, it
     * stays 0 when the key is absent.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
