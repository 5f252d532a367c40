/*
 * Adds errorCount to the base response so that a check can report how many wrong attempts have
 * been counted; it defaults to 0.
 */
package com.qualatra.gwead.net.beans.vehicle.safetypassword;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 * 校验安防密码响应类
 */
public class VehcileAutScyPwdResponse extends JsonBaseResponse {

    private int errorCount;

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }
}
