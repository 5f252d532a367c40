/*
 * Identifies one report by vin plus three record keys: wtsNo, fc and siteCode. These have the same
 * names as the fields in MaintainRecordBean, from which they can be copied.
 */
package com.qualatra.gwead.net.beans.wuyouaide.maintainrecord;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 检测报告请求：由维保记录的委托书号、工厂代码与服务站编码确定
 */
public class DetectionReportRequest extends JsonBaseRequest {

    /**
     * vin names the vehicle, and the other three fields pick the record.
     */
    private String vin;
    /** 委托书号 */
    private String wtsNo;
    /** 工厂代码 */
    private String fc;
    /** 服务站编码 */
    private String siteCode;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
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

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }
}
