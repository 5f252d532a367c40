/*
 * Asks for a dealer's time slots on one date; the dealer code and the date both stay null until
 * their setters are called, and the date format is not checked here.
 */
package com.qualatra.gwead.net.beans.wuyouaide.order;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 服务商某日的可预约时段请求
 */
public class OrderServiceDetailRequest extends JsonBaseRequest {

    /** 服务商编码 */
    private String dealerId;
    /** 日期（yyyy-MM-dd） */
    private String date;

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
