/*
 * Asks for a dealer's bookable dates, carrying only the dealer code, which stays null until
 * setDealerId is called.
 */
package com.qualatra.gwead.net.beans.wuyouaide.order;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 服务商可预约日期请求
 */
public class OrderServiceDateRequest extends JsonBaseRequest {

    /** 服务商编码 */
    private String dealerId;

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }
}
