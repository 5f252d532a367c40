/*
 * Holds one appointment record as ten independent strings, with date and time kept as separate
 * pairs for the booking and for the submission, and with no parsing or checks; its status codes
 * are the ones listed in the class note.
 */
package com.qualatra.gwead.net.beans.wuyouaide.order;

import java.io.Serializable;

/**
 * 一条预约记录；status："0"或空已提交，"1"已接单，"3"已服务，"4"已取消，"5"已评价
 */
public class OrderHistoryListBean implements Serializable {

    /** 服务商编码 */
    private String dealerCode;
    /** 服务商名称 */
    private String dealerName;
    /** 预约日期（yyyy-MM-dd） */
    private String appointDate;
    /** 预约时间（HH:mm） */
    private String appointTime;
    /** 提交日期（yyyy-MM-dd） */
    private String submitDate;
    /** 提交时间（HH:mm） */
    private String submitTime;
    /** 里程 */
    private String mile;
    /** 车牌号 */
    private String plateNum;
    /** 预约类型 */
    private String orderType;
    /** 状态 */
    private String status;

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    /**
     * Date and time live in separate strings; joined as appointDate + " " + appointTime they sort
     * as text in time order, but only while both keep the zero-padded formats noted on the fields.
     */
    public String getAppointDate() {
        return appointDate;
    }

    public void setAppointDate(String appointDate) {
        this.appointDate = appointDate;
    }

    public String getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(String appointTime) {
        this.appointTime = appointTime;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    /**
     * Mileage stays a String, so parse it before any arithmetic and expect a NumberFormatException
     * when the text is not a number.
     */
    public String getMile() {
        return mile;
    }

    public void setMile(String mile) {
        this.mile = mile;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Returned raw: "0" and an empty value mean the same state, so a check for submitted records
     * has to accept both, and a never-set field returns null, which the check must also handle.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
