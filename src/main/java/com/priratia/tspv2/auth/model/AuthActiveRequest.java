/*
 * A plain holder of the request's fields, with a getter and setter each and no checks; setEntries
 * keeps the very list it is given, not a copy, so later changes to that list show in the request.
 */
package com.priratia.tspv2.auth.model;

import java.util.List;

/**
 * An activation request of one head unit: its product, device number, software version and regions.
 */
public class AuthActiveRequest {
    private String productId;
    private String deviceNo;
    private String softVer;
    /**
     * Stays null until setEntries is called.
     */
    private List<AuthActiveEntry> entries;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getSoftVer() {
        return softVer;
    }

    public void setSoftVer(String softVer) {
        this.softVer = softVer;
    }

    public List<AuthActiveEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<AuthActiveEntry> entries) {
        this.entries = entries;
    }

}
