package com.priratia.tspv2.download.model;

import java.util.List;

/**
 * Asks the TSP download service for the shortest update path of a head unit's regions.
 */
public class ShortestPathRequest {
    private String productId;
    private String series;
    /**
     * One segment per region. Nothing here ties the order of the answer's RegionVersionInfo list
     * to this one, so match them by regionId.
     */
    private List<PathSegment> pathSegments;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public List<PathSegment> getPathSegments() {
        return pathSegments;
    }

    public void setPathSegments(List<PathSegment> pathSegments) {
        this.pathSegments = pathSegments;
    }

}
