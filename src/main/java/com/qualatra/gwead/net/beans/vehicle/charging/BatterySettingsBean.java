/*
 * Serializable holder for a charge setting: mode, socLimit and current, one use-time String per
 * weekday, and a discount start and end time, all kept as Strings with plain accessors.
 * ChargingSettingsRequest carries one instance as its chargeSetting.
 */
package com.qualatra.gwead.net.beans.vehicle.charging;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, any field change alters the derived one and breaks reading
 * instances serialized before the change.
 */
public class BatterySettingsBean implements Serializable{
    /**
     * No setter parses or checks its value, so whoever fills the bean must enforce the format and
     * range rules for every field here.
     */
    private String mode;
    private String socLimit;
    private String current;
    private String mondayUseTime;
    private String tuesdayUseTime;
    private String wednesdayUseTime;
    /**
     * Accessor names follow the field names exactly, so this one is reached through
     * getThurdayUseTime and setThurdayUseTime.
     */
    private String thurdayUseTime;
    private String fridayUseTime;
    private String saturdayUseTime;
    private String sundayUseTime;
    /**
     * Start and end are set independently, and nothing checks that start comes before end or that
     * both are present.
     */
    private String discountStartTime;

    private String discountEndTime;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getSocLimit() {
        return socLimit;
    }

    public void setSocLimit(String socLimit) {
        this.socLimit = socLimit;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getMondayUseTime() {
        return mondayUseTime;
    }

    public void setMondayUseTime(String mondayUseTime) {
        this.mondayUseTime = mondayUseTime;
    }

    public String getTuesdayUseTime() {
        return tuesdayUseTime;
    }

    public void setTuesdayUseTime(String tuesdayUseTime) {
        this.tuesdayUseTime = tuesdayUseTime;
    }

    public String getWednesdayUseTime() {
        return wednesdayUseTime;
    }

    public void setWednesdayUseTime(String wednesdayUseTime) {
        this.wednesdayUseTime = wednesdayUseTime;
    }

    public String getThurdayUseTime() {
        return thurdayUseTime;
    }

    public void setThurdayUseTime(String thurdayUseTime) {
        this.thurdayUseTime = thurdayUseTime;
    }

    public String getFridayUseTime() {
        return fridayUseTime;
    }

    public void setFridayUseTime(String fridayUseTime) {
        this.fridayUseTime = fridayUseTime;
    }

    public String getSaturdayUseTime() {
        return saturdayUseTime;
    }

    public void setSaturdayUseTime(String saturdayUseTime) {
        this.saturdayUseTime = saturdayUseTime;
    }

    public String getSundayUseTime() {
        return sundayUseTime;
    }

    public void setSundayUseTime(String sundayUseTime) {
        this.sundayUseTime = sundayUseTime;
    }

    public String getDiscountStartTime() {
        return discountStartTime;
    }

    public void setDiscountStartTime(String discountStartTime) {
        this.discountStartTime = discountStartTime;
    }

    public String getDiscountEndTime() {
        return discountEndTime;
    }

    public void setDiscountEndTime(String discountEndTime) {
        this.discountEndTime = discountEndTime;
    }
}
