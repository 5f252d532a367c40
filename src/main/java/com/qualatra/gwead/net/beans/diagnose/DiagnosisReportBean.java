/*
 * Holds the summary of one diagnosis report as plain fields with getter and setter pairs and no
 * logic. It covers identity (keyid, vin, userId), vehicle attributes, times, score and counts, and
 * mileage values. Every accessor stores or returns its value unchanged, with no parsing or
 * validation.
 */
package com.qualatra.gwead.net.beans.diagnose;

/**
 * 功能描述:诊断报告总体数据
 */
public class DiagnosisReportBean {

    /**
     * Identity and vehicle description fields; can, style and config are held as plain strings and
     * are not interpreted anywhere in this bean.
     */
    private String keyid;
    private String vin;
    private String can;
    private String brand;
    private String style;
    private String config;
    private String color;
    /**
     * collectTime and diagTime are longs and read 0 when never set, whereas createTime further
     * down is a String and reads null. Code that compares these times must handle the two types
     * separately.
     */
    private long collectTime;
    private long diagTime;
    private String status;
    /**
     * score, diagnosisNum and faultNum look numeric but are stored as strings. Unlike
     * DiagnoseReportListBean.getScoreByShow, this bean offers no conversion, so callers parse
     * these values themselves and must expect empty or non-numeric text.
     */
    private String score;
    private String diagnosisNum;
    private String faultNum;
    /**
     * The mileage and maintenance values are also strings, so any arithmetic on them needs an
     * explicit parse first.
     */
    private String currentMileage;
    private String maintainNext;
    private String mileageNext;
    private String mileageOlder;
    private String type;
    private String createTime;
    private String userId;

    public String getKeyid() {
        return keyid;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getCan() {
        return can;
    }

    public void setCan(String can) {
        this.can = can;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public long getDiagTime() {
        return diagTime;
    }

    public void setDiagTime(long diagTime) {
        this.diagTime = diagTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDiagnosisNum() {
        return diagnosisNum;
    }

    public void setDiagnosisNum(String diagnosisNum) {
        this.diagnosisNum = diagnosisNum;
    }

    public String getFaultNum() {
        return faultNum;
    }

    public void setFaultNum(String faultNum) {
        this.faultNum = faultNum;
    }

    public String getCurrentMileage() {
        return currentMileage;
    }

    public void setCurrentMileage(String currentMileage) {
        this.currentMileage = currentMileage;
    }

    public String getMaintainNext() {
        return maintainNext;
    }

    public void setMaintainNext(String maintainNext) {
        this.maintainNext = maintainNext;
    }

    public String getMileageNext() {
        return mileageNext;
    }

    public void setMileageNext(String mileageNext) {
        this.mileageNext = mileageNext;
    }

    public String getMileageOlder() {
        return mileageOlder;
    }

    public void setMileageOlder(String mileageOlder) {
        this.mileageOlder = mileageOlder;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the String form of createTime. Compare DiagnoseReportListBean.getCreateTime, which
     * returns a long for a field of the same name, so the two values cannot be compared directly.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
