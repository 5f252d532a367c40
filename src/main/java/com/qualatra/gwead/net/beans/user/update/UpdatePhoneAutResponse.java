/*
 * Adds a single error count to JsonBaseResponse, which reads 0 until setErrorCount is called; the
 * shape matches ChangePasswordResponse.
 */
package com.qualatra.gwead.net.beans.user.update;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class UpdatePhoneAutResponse extends JsonBaseResponse{


    private int errorCount;

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }
}
