/*
 * Adds a single error count to JsonBaseResponse; it reads 0 until setErrorCount is called.
 */
package com.qualatra.gwead.net.beans.user.update;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class ChangePasswordResponse extends JsonBaseResponse{


    private int errorCount;

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }
}
