package com.priratia.tspv2.download.model;

/**
 * One region of a shortest-path request: the head unit's version, the wanted version and the kind
 * of data (diff type).
 */
public class PathSegment {
    private String regionId;
    /**
     * curVer is the head unit's version and destVer the wanted one. Gson leaves a null version out
     * of the request JSON, and diffType always goes as a number.
     */
    private String curVer;
    private String destVer;
    private int diffType;

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getCurVer() {
        return curVer;
    }

    public void setCurVer(String curVer) {
        this.curVer = curVer;
    }

    public String getDestVer() {
        return destVer;
    }

    public void setDestVer(String destVer) {
        this.destVer = destVer;
    }

    public int getDiffType() {
        return diffType;
    }

    public void setDiffType(int diffType) {
        this.diffType = diffType;
    }

}
