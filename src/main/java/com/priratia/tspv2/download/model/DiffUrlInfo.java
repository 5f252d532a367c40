package com.priratia.tspv2.download.model;

import java.util.List;

/**
 * The file addresses of a region's update steps: the answer to one DiffUrlRequest.
 */
public class DiffUrlInfo {
    private String regionId;
    /**
     * One detail per update step. It stays null, not empty, when the answer has no such field.
     */
    private List<DiffUrlDetail> diffUrlDetails;

    public String getRegionId() {
        return regionId;
    }

    public List<DiffUrlDetail> getDiffUrlDetails() {
        return diffUrlDetails;
    }

}
