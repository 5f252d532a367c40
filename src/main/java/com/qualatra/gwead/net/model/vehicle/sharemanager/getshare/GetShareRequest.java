/*
 * Holds the query fields for fetching a share list as plain properties: user id and type, VIN,
 * status, a since-time, a signed flag and a count. GetShareModel passes an instance to
 * buildRequestUrl.
 */
package com.qualatra.gwead.net.model.vehicle.sharemanager.getshare;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 获取车辆分享列表请求
 */

public class GetShareRequest extends JsonBaseRequest {
    private String userId;
    /**
     * A long left unset stays 0.
     */
    private long sinceTime;
    /**
     * Primitive ints like this and count default to 0 when no setter is called, so an unset value
     * still carries 0 rather than null.
     */
    private int signed;
    private int count;
    private String status;
    private String vin;
    private String userType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
