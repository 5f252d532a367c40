/*
 * Serializable holder for a set of status values, mostly ints, with battSoc and
 * hcuEVContnsDistance as Strings and finishTime as a long, each with plain accessors.
 */
package com.qualatra.gwead.net.beans.vehicle.charging;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and previously serialized instances then fail to deserialize.
 */
public class BattStsBean implements Serializable{
    private int obcSts;
    /**
     * Kept as a String, so any arithmetic needs parsing, which fails on null or non-numeric text.
     */
    private String battSoc;
    private int socSts;
    private int chgTime;
    private int chgSts;
    private long finishTime;

    /**
     * These ints read 0 when the payload or the caller never sets them.
     */
    private int canUpdateChargeSetting;

    private int stopOrRevert;

    private String hcuEVContnsDistance;

    public int getObcSts() {
        return obcSts;
    }

    public void setObcSts(int obcSts) {
        this.obcSts = obcSts;
    }

    public String getBattSoc() {
        return battSoc;
    }

    public void setBattSoc(String battSoc) {
        this.battSoc = battSoc;
    }

    public int getSocSts() {
        return socSts;
    }

    public void setSocSts(int socSts) {
        this.socSts = socSts;
    }

    public int getChgTime() {
        return chgTime;
    }

    public void setChgTime(int chgTime) {
        this.chgTime = chgTime;
    }

    public int getChgSts() {
        return chgSts;
    }

    public void setChgSts(int chgSts) {
        this.chgSts = chgSts;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }


    public int getCanUpdateChargeSetting() {
        return canUpdateChargeSetting;
    }

    public void setCanUpdateChargeSetting(int canUpdateChargeSetting) {
        this.canUpdateChargeSetting = canUpdateChargeSetting;
    }

    public int getStopOrRevert() {
        return stopOrRevert;
    }

    public void setStopOrRevert(int stopOrRevert) {
        this.stopOrRevert = stopOrRevert;
    }

    public String getHcuEVContnsDistance() {
        return hcuEVContnsDistance;
    }

    public void setHcuEVContnsDistance(String hcuEVContnsDistance) {
        this.hcuEVContnsDistance = hcuEVContnsDistance;
    }
}
