package com.priratia.tspv2.auth.model;

/**
 * One activation code that the TSP auth service returns for a region and data version (JSON fields
 * regionId, dataVersion, actCode).
 */
public class ActiveCodeInfo {
    /**
     * No setters: the fields are filled only from the service's answer.
     */
    private int regionId;
    private String dataVersion;
    private String actCode;

    public int getRegionId() {
        return regionId;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public String getActCode() {
        return actCode;
    }

    /** The activation code under the name the region list merge reads it by. */
    public String getActiveCode() {
        // Same value as getActCode.
        return actCode;
    }

}
