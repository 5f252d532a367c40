/*
 * Keeps the outcome every server response bean shares: an error code and message, which the caller
 * sets directly after a failed request, or which setHeader copies from the parsed response header.
 */
package com.qualatra.gwead.base.http;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 服务器响应bean的基类：响应的body解析为子类，响应头的编码与描述通过setHeader成为本响应的错误码与错误信息
 * （0为成功）；请求失败时调用方直接设置错误码与错误信息。
 */
public abstract class JsonBaseResponse implements Serializable {

    /**
     * 错误码，0为成功
     */
    private int errorCode;

    /**
     * 错误信息
     */
    private String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * 设置响应头，其编码与描述即本响应的错误码与错误信息
     */
    @JSONField(deserialize = false)
    public void setHeader(JsonCommonResponseHeader header) {
        // A null header changes nothing, so the code keeps whatever it held before; in a new bean
        // that is the int default 0, which reads as success.
        if (header != null) {
            errorCode = header.getCode();
            errorMsg = header.getMessage();
        }
    }
}
