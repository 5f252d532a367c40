/*
 * Holds one service evaluation as plain String fields with getters and setters: phone, score,
 * content, service type, site code, and the values named vtype, wtsNo and fc. The setters store
 * values unchecked, so any of them may be null.
 */
package com.qualatra.gwead.net.model.evaluate.maintain;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class MaintainEvaluateRequest extends JsonBaseRequest {

    /**
     * Stored exactly as entered, and no format is checked here.
     */
    private String phone;
    /**
     * Kept as text, not a number, so any score range has to be enforced by whoever fills it in.
     */
    private String evaluateScore;
    private String evaluateContent;
    private String serviceType;
    private String vtype;
    private String siteCode;
    private String wtsNo;
    private String fc;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEvaluateScore() {
        return evaluateScore;
    }

    public void setEvaluateScore(String evaluateScore) {
        this.evaluateScore = evaluateScore;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getVtype() {
        return vtype;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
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
}
