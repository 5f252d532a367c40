/*
 * Extends JsonBaseResponse with an error count, which reads 0 until set, and a transactionId
 * String, which stays null until set; both have plain accessors and nothing else.
 */
package com.qualatra.gwead.net.beans.vehicle.charging;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class ChargingControlResponse extends JsonBaseResponse{


    private int errorCount;
    private String transactionId;


    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
