/*
 * Query parameters for the "GW.M.GET_RECORD" call, filled in by the caller and passed to
 * buildRequestUrl through CarRecordModel.queryRecords. The primitive fields sinceTime, signed and
 * count read as 0 if never set, while vin and type stay null.
 */
package com.qualatra.gwead.net.model.vehicle.carrecord;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class CarRecordRequest extends JsonBaseRequest {

    private String vin;
    private long sinceTime;
    private int signed;
    private int count;
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
