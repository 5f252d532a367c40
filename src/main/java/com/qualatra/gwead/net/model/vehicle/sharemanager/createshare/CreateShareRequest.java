/*
 * Holds the fields of a create-share call as plain properties: vehicle VIN, phone, start and stop
 * times, and a remark. CreateShareModel passes an instance to buildRequestUrl.
 */
package com.qualatra.gwead.net.model.vehicle.sharemanager.createshare;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 创建车辆分享
 */

public class CreateShareRequest extends JsonBaseRequest{
    private String vin;
    private String phone;
    /**
     * A long that is never set stays 0, and so does stoptime; nothing here checks that start comes
     * before stop.
     */
    private long starttime;
    private long stoptime;
    private String sharedRemark;
    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getStoptime() {
        return stoptime;
    }

    public void setStoptime(long stoptime) {
        this.stoptime = stoptime;
    }

    public String getSharedRemark() {
        return sharedRemark;
    }

    public void setSharedRemark(String sharedRemark) {
        this.sharedRemark = sharedRemark;
    }
}
