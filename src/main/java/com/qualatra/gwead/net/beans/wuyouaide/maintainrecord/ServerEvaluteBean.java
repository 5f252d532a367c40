/*
 * One review of a service station, delivered as a page of rows in ServerStationDetailResponse's
 * serviceEvaluate. All seven fields are Strings.
 */
package com.qualatra.gwead.net.beans.wuyouaide.maintainrecord;

import java.io.Serializable;

/**
 * 用户对服务站的一条评价；evaluateScore为逗号分隔的四项评分（态度、效率、专业、信赖）
 */
public class ServerEvaluteBean implements Serializable {

    /** 评价人手机号 */
    private String phone;
    /** 评价人头像文件号 */
    private String iconId;
    /** 服务类型 */
    private String serviceType;
    /** 车型 */
    private String vtype;
    /** 评价时间 */
    private String evaluateTime;
    /** 四项评分，逗号分隔 */
    private String evaluateScore;
    /** 评价内容 */
    private String evaluateContent;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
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

    /**
     * The evaluateTime of the last row on a page is the value that ServerStationDetailRequest
     * sends back to fetch the following page.
     */
    public String getEvaluateTime() {
        return evaluateTime;
    }

    public void setEvaluateTime(String evaluateTime) {
        this.evaluateTime = evaluateTime;
    }

    /**
     * evaluateScore is split on commas into four parts in the order given above. For example,
     * "5,4,5,3" gives attitude 5, efficiency 4, professionalism 5 and trust 3.
     */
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
}
