package com.priratia.tspv2.datashare.model;

/**
 * A head unit's answer to the hello broadcast: its name, the protocol versions it speaks and whether
 * one of them matches ours.
 */
public class BroadcastResponse {
    private String deviceName;
    /**
     * The head unit's protocol versions, all in one string.
     */
    private String ptt;
    /**
     * True when one of the versions in ptt matches ours.
     */
    private boolean verMatch;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPtt() {
        return ptt;
    }

    public void setPtt(String ptt) {
        this.ptt = ptt;
    }

    public boolean isVerMatch() {
        return verMatch;
    }

    public void setVerMatch(boolean verMatch) {
        this.verMatch = verMatch;
    }

}
