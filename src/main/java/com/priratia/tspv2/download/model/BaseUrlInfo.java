package com.priratia.tspv2.download.model;

import java.util.List;

/**
 * The file addresses of a region's base data: the answer to one BaseDataUrlRequest.
 */
public class BaseUrlInfo {
    /**
     * No setters: filled only from the service's answer.
     */
    private String regionId;
    private String destVer;
    private List<KindUrlInfo> kindUrls;

    public String getRegionId() {
        return regionId;
    }

    public String getDestVer() {
        return destVer;
    }

    public List<KindUrlInfo> getKindUrls() {
        return kindUrls;
    }

}
