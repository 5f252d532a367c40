package com.priratia.tspv2.download.model;

/**
 * The region and version of base data whose file addresses are wanted.
 */
public class BaseUrlItem {
    private String regionId;
    /**
     * A string, like BaseUrlInfo's destVer.
     */
    private String destVer;

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getDestVer() {
        return destVer;
    }

    public void setDestVer(String destVer) {
        this.destVer = destVer;
    }

}
