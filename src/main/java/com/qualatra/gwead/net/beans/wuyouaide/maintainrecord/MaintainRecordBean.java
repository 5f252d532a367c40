/*
 * One maintenance record. wtsNo, fc and siteCode together key the record, and
 * DetectionReportRequest and MaintainRecordDetailRequest take the same three values, so copying
 * them from this bean asks for that record's report or parts. All ten fields are Strings, price
 * and mileage included, so any arithmetic needs parsing first. MaintainRecordResponse holds these
 * beans in data, and MaintainCommonRecordResponse holds them in list.
 */
package com.qualatra.gwead.net.beans.wuyouaide.maintainrecord;

import java.io.Serializable;

/**
 * 一条维保记录
 */
public class MaintainRecordBean implements Serializable {

    /** 委托书号 */
    private String wtsNo;
    /** 工厂代码 */
    private String fc;
    /** 服务站编码 */
    private String siteCode;
    /** 服务站名称 */
    private String siteName;
    /** 服务时间 */
    private String createService;
    /** 金额 */
    private String price;
    /** 行驶里程（km） */
    private String mileage;
    /** 消费类型（服务项目） */
    private String consumeType;
    /** 评价状态："1"已评价 */
    private String evaluateStatus;
    /** 有无检测报告："1"有 */
    private String hasDetectionReport;

    public String getWtsNo() {
        return wtsNo;
    }

    public void setWtsNo(String wtsNo) {
        this.wtsNo = wtsNo;
    }

    public String getFc() {
        return fc;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getCreateService() {
        return createService;
    }

    public void setCreateService(String createService) {
        this.createService = createService;
    }

    /**
     * price is text, so a value such as "120.50" must be parsed before summing, and the caller has
     * to handle null or empty.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(String consumeType) {
        this.consumeType = consumeType;
    }

    public String getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(String evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    /**
     * A report should be requested only when this equals the text "1". null or any other value
     * means there is no report to ask for.
     */
    public String getHasDetectionReport() {
        return hasDetectionReport;
    }

    public void setHasDetectionReport(String hasDetectionReport) {
        this.hasDetectionReport = hasDetectionReport;
    }
}
