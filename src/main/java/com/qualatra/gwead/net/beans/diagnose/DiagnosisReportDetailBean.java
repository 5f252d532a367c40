/*
 * Holds one diagnosis item within a report as string-only fields with getter and setter pairs:
 * reportId, sys, sysN, item, itemN, status, score, current and normal values, advice texts, an
 * error flag and a unit. Every field is a String, including score, curVal, normalVal and isError,
 * so any numeric comparison or boolean test needs explicit conversion by the caller.
 */
package com.qualatra.gwead.net.beans.diagnose;

/**
 * 诊断报告中单个诊断项的详情
 */
public class DiagnosisReportDetailBean {

    private String keyid;
    /**
     * reportId is a plain string, and the bean does not check that it matches the keyid of any
     * DiagnosisReportBean.
     */
    private String reportId;
    private String sys;
    private String sysN;
    private String item;
    private String itemN;
    private String status;
    private String score;
    private String itPro;
    private String itClazz;
    /**
     * curVal and normalVal are both strings, so checking a current value against its normal value
     * requires parsing both. The unit is held separately at the end of the field list.
     */
    private String curVal;
    private String normalVal;
    /**
     * The names oAdvice and aAdvice begin with a single lowercase letter, which is why their
     * accessors are spelled getoAdvice and setoAdvice rather than getOAdvice. Renaming an accessor
     * to the usual capitalisation would change the JavaBeans property name derived from it.
     */
    private String oAdvice;
    private String aAdvice;
    /**
     * isError is a String, not a boolean, so it is null when unset rather than false.
     */
    private String isError;
    private String diagnosisProperty;
    private String addingMode;
    private String unit;

    public String getKeyid() {
        return keyid;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getSys() {
        return sys;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }

    public String getSysN() {
        return sysN;
    }

    public void setSysN(String sysN) {
        this.sysN = sysN;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getItemN() {
        return itemN;
    }

    public void setItemN(String itemN) {
        this.itemN = itemN;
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

    public String getItPro() {
        return itPro;
    }

    public void setItPro(String itPro) {
        this.itPro = itPro;
    }

    public String getItClazz() {
        return itClazz;
    }

    public void setItClazz(String itClazz) {
        this.itClazz = itClazz;
    }

    public String getCurVal() {
        return curVal;
    }

    public void setCurVal(String curVal) {
        this.curVal = curVal;
    }

    public String getNormalVal() {
        return normalVal;
    }

    public void setNormalVal(String normalVal) {
        this.normalVal = normalVal;
    }

    public String getoAdvice() {
        return oAdvice;
    }

    public void setoAdvice(String oAdvice) {
        this.oAdvice = oAdvice;
    }

    public String getaAdvice() {
        return aAdvice;
    }

    public void setaAdvice(String aAdvice) {
        this.aAdvice = aAdvice;
    }

    public String getIsError() {
        return isError;
    }

    public void setIsError(String isError) {
        this.isError = isError;
    }

    public String getDiagnosisProperty() {
        return diagnosisProperty;
    }

    public void setDiagnosisProperty(String diagnosisProperty) {
        this.diagnosisProperty = diagnosisProperty;
    }

    public String getAddingMode() {
        return addingMode;
    }

    public void setAddingMode(String addingMode) {
        this.addingMode = addingMode;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
