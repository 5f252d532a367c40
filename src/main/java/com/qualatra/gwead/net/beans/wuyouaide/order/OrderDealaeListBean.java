/*
 * One bookable dealer. Eight fields hold the dealer list reply, and distance is set later by the
 * client. lon and lat are Strings, so computing distance means parsing them to numbers first.
 */
package com.qualatra.gwead.net.beans.wuyouaide.order;

import java.io.Serializable;

/**
 * 可预约的服务商（经销商）
 */
public class OrderDealaeListBean implements Serializable {

    /** 经销商编码 */
    private String dealerNo;
    /** 经销商名称 */
    private String dealerName;
    /** 经销商简称 */
    private String dealerShortName;
    /** 地址 */
    private String address;
    /** 电话 */
    private String telephone;
    /** 经度 */
    private String lon;
    /** 纬度 */
    private String lat;
    /** 是否购车店："1"是 */
    private String isDealer;
    /** 与用户的距离（由客户端计算） */
    private double distance;

    public String getDealerNo() {
        return dealerNo;
    }

    public void setDealerNo(String dealerNo) {
        this.dealerNo = dealerNo;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getDealerShortName() {
        return dealerShortName;
    }

    public void setDealerShortName(String dealerShortName) {
        this.dealerShortName = dealerShortName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * lon and lat hold text such as "120.15" and "30.28". Double.parseDouble turns them into
     * numbers, but it throws for null or an empty string.
     */
    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * isDealer is compared as text against "1". null or any other value means this is not the
     * store where the car was bought.
     */
    public String getIsDealer() {
        return isDealer;
    }

    public void setIsDealer(String isDealer) {
        this.isDealer = isDealer;
    }

    /**
     * distance starts at 0.0 and stays there until setDistance runs. Sorting before the client
     * computes it therefore ranks every dealer at the same distance.
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
