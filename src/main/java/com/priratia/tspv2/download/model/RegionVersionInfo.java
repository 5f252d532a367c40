package com.priratia.tspv2.download.model;

import java.util.List;

/**
 * A region in a shortest-path answer: its base data, or the list of update steps that lead from the
 * head unit's version to the newest one.
 */
public class RegionVersionInfo {
    private String regionId;
    /**
     * Only one of baseData and diffDataList is expected to be present; the other stays null, so
     * check both before use.
     */
    private BaseDataInfo baseData;
    private List<DiffDataInfo> diffDataList;

    public String getRegionId() {
        return regionId;
    }

    public BaseDataInfo getBaseData() {
        return baseData;
    }

    public List<DiffDataInfo> getDiffDataList() {
        return diffDataList;
    }

}
