/*
 * Plain holder for seven String values, each with one getter and one setter and no other logic.
 * Nothing is parsed, checked or defaulted, so each getter returns exactly what was last set, or
 * null before any set.
 */
package com.qualatra.gwead.base.database.bo;

public class DetectionReportBo {

    private String messageId; // 报告主服务器id
    private String siteCode; // 4s店编码
    private String wtsNo; // 工单信息
    private String fc; // 检测车辆诊断仪连接的ecu
    private String sendTime; // 发送时间
    private String vin; //vin码
    private String userId; //userId

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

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

    public String getSendTime() {
        return sendTime;
    }

    /**
     * Kept as text with no date parsing or format check.
     */
    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getVin() {
        return vin;
    }
    public void setVin(String vin) {
        this.vin = vin;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }


}
