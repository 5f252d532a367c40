package com.priratia.tspv2.download.model;

import java.util.List;

/**
 * The answer to a ShortestPathRequest: the versions of each region.
 */
public class ShortestPathResult {
    /**
     * One entry per region; it stays null if the answer lacks the field.
     */
    private List<RegionVersionInfo> regionInfo;

    public List<RegionVersionInfo> getRegionInfo() {
        return regionInfo;
    }

}
