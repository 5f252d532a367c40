/*
 * Plain value object for one status record tied to a vin and userId, holding int settings and two
 * time strings. getCopyData takes a snapshot, isSameAs reports whether every field matches another
 * record, and fillMissingFrom patches zero or empty values from another record. Nothing is
 * validated, and the setters store what they receive.
 */
package com.qualatra.gwead.base.database.bo;

import com.qualatra.gwead.tools.StringUtils;

public class AirStatusBo {
    private int temp;
    private int runTime;
    private int engineControl;
    private String apptTime;// 空调预约时间
    private int hasAppt;// 预约开启
    private String surplusTime;// 空调预开启剩余时间
    private String vin;
    private String userId;

    /**
     * Copies field by field. The String fields share the same immutable objects, so changing the
     * copy through its setters never changes this record.
     */
    public AirStatusBo getCopyData() {
        AirStatusBo mBo = new AirStatusBo();
        mBo.temp = temp;
        mBo.runTime = runTime;
        mBo.engineControl = engineControl;
        mBo.apptTime = apptTime;
        mBo.hasAppt = hasAppt;
        mBo.surplusTime = surplusTime;
        mBo.vin = vin;
        mBo.userId = userId;

        return mBo;
    }

    /**
     * <p>
     * Description: 判断属性值是否完全相同
     * </p>
     */
    public boolean isSameAs(AirStatusBo versionBo) {
        // A null argument counts as different rather than throwing.
        if (versionBo == null) {
            return false;
        }
        // Int fields are compared directly, and String fields go through StringUtils.isEqual.
        if (this.temp != versionBo.temp
                || this.runTime != versionBo.runTime
                || this.engineControl != versionBo.engineControl
                || !StringUtils.isEqual(this.apptTime, versionBo.apptTime)
                || this.hasAppt != versionBo.hasAppt
                || !StringUtils.isEqual(this.surplusTime, versionBo.surplusTime)
                || !StringUtils.isEqual(this.vin, versionBo.vin)
                || !StringUtils.isEqual(this.userId,
                versionBo.userId)) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        // Prints one name=value line per field, each ending in a newline; a null string prints as
        // null.
        String msg = "temp=" + temp + "\n" + "runTime=" + runTime + "\n" + "engineControl=" + engineControl + "\n"
                + "apptTime=" + apptTime + "\n" + "hasAppt=" + hasAppt + "\n" + "surplusTime=" + surplusTime + "\n"
                + "vin=" + vin + "\n" + "userId=" + userId + "\n";
        return msg;
    }

    /**
     * Zero ints and the strings flagged by StringUtils.isEmpty are taken from versionBo. engineControl,
     * hasAppt, vin and userId are never filled. A null versionBo throws NullPointerException.
     */
    public void fillMissingFrom(AirStatusBo versionBo) {
        if (getTemp() == 0) {
            setTemp(versionBo.getTemp());
        }

        if (getRunTime() == 0) {
            setRunTime(versionBo.getRunTime());
        }

        if (StringUtils.isEmpty(getApptTime())) {
            setApptTime(versionBo.getApptTime());
        }

        if (StringUtils.isEmpty(getSurplusTime())) {
            setSurplusTime(versionBo.getSurplusTime());
        }
    }

    public int getTemp() {
        return temp;
    }

    /**
     * A temp of 0 is read as missing by fillMissingFrom, so a record set to 0 takes the other
     * record's value there. runTime follows the same rule.
     */
    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getRunTime() {
        return runTime;
    }

    public void setRunTime(int runTime) {
        this.runTime = runTime;
    }

    public int getEngineControl() {
        return engineControl;
    }

    public void setEngineControl(int engineControl) {
        this.engineControl = engineControl;
    }

    public String getApptTime() {
        return apptTime;
    }

    public void setApptTime(String apptTime) {
        this.apptTime = apptTime;
    }

    public int getHasAppt() {
        return hasAppt;
    }

    public void setHasAppt(int hasAppt) {
        this.hasAppt = hasAppt;
    }

    public String getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(String surplusTime) {
        this.surplusTime = surplusTime;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        // vin and userId take part in isSameAs, so records with a different vin or userId never
        // match.
        this.vin = vin;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
