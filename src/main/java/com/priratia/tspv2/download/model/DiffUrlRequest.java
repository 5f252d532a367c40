/*
 * Names one region and the update steps whose file addresses are wanted, each step a DiffUrlItem
 * with its versions and data kinds. The whole object is filled through setters.
 */
package com.priratia.tspv2.download.model;

import java.util.List;

/**
 * Asks for the file addresses of a region's update steps.
 */
public class DiffUrlRequest {
    private String regionId;
    private List<DiffUrlItem> diffUrlItems;

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public List<DiffUrlItem> getDiffUrlItems() {
        return diffUrlItems;
    }

    public void setDiffUrlItems(List<DiffUrlItem> diffUrlItems) {
        this.diffUrlItems = diffUrlItems;
    }

}
