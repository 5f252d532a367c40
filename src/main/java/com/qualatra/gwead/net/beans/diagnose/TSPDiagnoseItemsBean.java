/*
 * Holds one check item of a diagnosis result: a numeric checkItemType with its checkItemTypeName
 * text, the fault's id, name and description, and a long faultCreateTime, all through plain
 * getters and setters.
 */
package com.qualatra.gwead.net.beans.diagnose;

public class TSPDiagnoseItemsBean {
    /**
     * checkItemType is an int and reads 0 when unset. checkItemTypeName is stored separately, so
     * the bean does not keep the two in step.
     */
    private int checkItemType;
    private String checkItemTypeName;
    private String faultItemId;
    private String faultItemName;
    private String faultItemDesc;
    /**
     * faultCreateTime is a long that reads 0 when unset, unlike createTime in DiagnosisReportBean,
     * which is a String.
     */
    private long faultCreateTime;
    public int getCheckItemType() {
        return checkItemType;
    }

    public void setCheckItemType(int checkItemType) {
        this.checkItemType = checkItemType;
    }

    public String getCheckItemTypeName() {
        return checkItemTypeName;
    }

    public void setCheckItemTypeName(String checkItemTypeName) {
        this.checkItemTypeName = checkItemTypeName;
    }

    public String getFaultItemId() {
        return faultItemId;
    }

    public void setFaultItemId(String faultItemId) {
        this.faultItemId = faultItemId;
    }

    public String getFaultItemName() {
        return faultItemName;
    }

    public void setFaultItemName(String faultItemName) {
        this.faultItemName = faultItemName;
    }

    public String getFaultItemDesc() {
        return faultItemDesc;
    }

    public void setFaultItemDesc(String faultItemDesc) {
        this.faultItemDesc = faultItemDesc;
    }

    public long getFaultCreateTime() {
        return faultCreateTime;
    }

    public void setFaultCreateTime(long faultCreateTime) {
        this.faultCreateTime = faultCreateTime;
    }
}
