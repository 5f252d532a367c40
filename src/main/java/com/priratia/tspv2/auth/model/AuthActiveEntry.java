package com.priratia.tspv2.auth.model;

/**
 * One region of an activation request: the region id and the data version to activate.
 */
public class AuthActiveEntry {
    private int regionId;
    /**
     * Kept as a string, like ActiveCodeInfo's dataVersion.
     */
    private String version;

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
