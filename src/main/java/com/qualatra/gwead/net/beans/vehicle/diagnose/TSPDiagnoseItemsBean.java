/*
 * Describes one entry of a diagnosis check: a numeric item type with its display name, plus the
 * id, name, description and creation time of a fault. Instances come from fastjson mapping the
 * checkItems list of SendDiagnoseResponse, and they carry no logic beyond getters and setters.
 */
package com.qualatra.gwead.net.beans.vehicle.diagnose;

public class TSPDiagnoseItemsBean{
    /**
     * An int, so a missing value deserializes to 0, as does a missing faultCreateTime.
     */
    private int checkItemType;
    private String checkItemTypeName;
    private String faultItemId;
    private String faultItemName;
    private String faultItemDesc;
    private long faultCreateTime;

    public int getCheckItemType() {
        return checkItemType;
    }

    public String getCheckItemTypeName() {
        return checkItemTypeName;
    }

    public long getFaultCreateTime() {
        return faultCreateTime;
    }

    public String getFaultItemDesc() {
        return faultItemDesc;
    }

    public String getFaultItemId() {
        return faultItemId;
    }

    public String getFaultItemName() {
        return faultItemName;
    }

    public void setCheckItemType(int checkItemType) {
        this.checkItemType = checkItemType;
    }

    public void setCheckItemTypeName(String checkItemTypeName) {
        this.checkItemTypeName = checkItemTypeName;
    }

    public void setFaultCreateTime(long faultCreateTime) {
        this.faultCreateTime = faultCreateTime;
    }

    public void setFaultItemDesc(String faultItemDesc) {
        this.faultItemDesc = faultItemDesc;
    }

    public void setFaultItemId(String faultItemId) {
        this.faultItemId = faultItemId;
    }

    public void setFaultItemName(String faultItemName) {
        this.faultItemName = faultItemName;
    }
}
