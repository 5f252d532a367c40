/*
 * Sends vin plus a city name. city stays null until a city has been chosen, and
 * OrderDealaeListResponse's selectedCity names the city its list covers.
 */
package com.qualatra.gwead.net.beans.wuyouaide.order;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 服务商列表请求：按vin，选过城市时带上城市
 */
public class OrderDealaeListRequest extends JsonBaseRequest {

    private String vin;
    /** 城市名称 */
    private String city;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
