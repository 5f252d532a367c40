/*
 * Holds vin, scyPwd, flag, signStr and action for a stop or resume charging call, and can copy
 * those five values onto another instance.
 */
package com.qualatra.gwead.net.beans.vehicle.charging;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class StopResumeChargingRequest extends JsonBaseRequest {

    private String vin;
    private String scyPwd;
    private int flag;
    private String signStr;
    private String action;

    /**
     * Copies from this object into the argument, overwriting only these five fields and leaving
     * anything inherited from JsonBaseRequest as it was on the argument; a null argument throws
     * NullPointerException at the first assignment. For example, a.setCopyData(b) leaves b.vin
     * equal to a.vin.
     */
    public void setCopyData(StopResumeChargingRequest stopResumeChargingRequest){
        stopResumeChargingRequest.vin=this.vin;
        stopResumeChargingRequest.scyPwd=this.scyPwd;
        stopResumeChargingRequest.flag=this.flag;
        stopResumeChargingRequest.signStr=this.signStr;
        stopResumeChargingRequest.action=this.action;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getScyPwd() {
        return scyPwd;
    }

    public void setScyPwd(String scyPwd) {
        this.scyPwd = scyPwd;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getSignStr() {
        return signStr;
    }

    public void setSignStr(String signStr) {
        this.signStr = signStr;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
