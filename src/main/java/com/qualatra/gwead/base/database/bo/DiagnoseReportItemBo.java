/*
 * Plain holder for one item's String values, with getters, setters, a multi-line toString and an
 * isSatisfy check that accepts every item. No field is parsed or validated, so each getter returns
 * exactly what was last set, or null before any set.
 */
package com.qualatra.gwead.base.database.bo;

public class DiagnoseReportItemBo{

    private String reportId;//报告日志id号
    private String checkItemType;//类型号
    private String checkItemTypeName;//类型名称
    private String faultItemId;//故障id
    private String faultItemName;//故障名称
    private String faultItemDesc;//故障描述内容
    private String faultCreateTime;//故障的创建时间

    @Override
    public String toString() {
        // Prints one name=value line per field and ends with a blank line, so several items
        // printed one after another stay separated. Null fields print as null.
        return "reportId=" + reportId + "\n" +
                "checkItemType=" + checkItemType + "\n" +
                "checkItemTypeName=" + checkItemTypeName + "\n" +
                "faultItemId=" + faultItemId + "\n" +
                "faultItemName=" + faultItemName + "\n" +
                "faultItemDesc=" + faultItemDesc + "\n" +
                "faultCreateTime=" + faultCreateTime +
                "\n\n";
    }
    public boolean isSatisfy(){
        // Always true, even when every field is null. DiagnoseReportBo.isSatisfy, by contrast,
        // needs reportId, checkResult, userId and vin to be non-empty.
        return true;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getCheckItemType() {
        return checkItemType;
    }

    public void setCheckItemType(String checkItemType) {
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

    public String getFaultCreateTime() {
        return faultCreateTime;
    }

    public void setFaultCreateTime(String faultCreateTime) {
        this.faultCreateTime = faultCreateTime;
    }
}
