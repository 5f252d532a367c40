/*
 * Holds a request to change a charging reservation: vin, scyPwd, flag, signStr and userType, plus
 * a nested BatterySettingsBean with the settings themselves, each set and read through plain
 * accessors on top of JsonBaseRequest.
 */
package com.qualatra.gwead.net.beans.vehicle.charging;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 修改充电预约请求类
 */
public class ChargingSettingsRequest extends JsonBaseRequest {


    private String vin;
    private String scyPwd;
    /**
     * An int, so it reads 0 when never set.
     */
    private int flag;
    private String signStr;
    /**
     * The bean is held by reference, not copied, so edits to it after setChargeSetting show up in
     * this request; if never set, it stays null.
     */
    private BatterySettingsBean chargeSetting;
    private String userType;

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

    public BatterySettingsBean getChargeSetting() {
        return chargeSetting;
    }

    public void setChargeSetting(BatterySettingsBean chargeSetting) {
        this.chargeSetting = chargeSetting;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
