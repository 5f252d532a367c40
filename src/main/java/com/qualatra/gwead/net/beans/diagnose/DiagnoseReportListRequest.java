/*
 * Request bean extending JsonBaseRequest that carries vin, a long sinceTime and the ints signed
 * and count, each stored and returned unchanged.
 */
package com.qualatra.gwead.net.beans.diagnose;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 功能描述: 历史诊断报告列表请求bean
 */
public class DiagnoseReportListRequest extends JsonBaseRequest {

    private String vin;
    private long sinceTime;
    /**
     * These are primitive fields, so sinceTime, signed and count read 0 until set, and an unset
     * value reads back the same as an explicit zero.
     */
    private int signed;
    private int count;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public long getSinceTime() {
        return sinceTime;
    }

    public void setSinceTime(long sinceTime) {
        this.sinceTime = sinceTime;
    }

    public int getSigned() {
        return signed;
    }

    public void setSigned(int signed) {
        this.signed = signed;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
