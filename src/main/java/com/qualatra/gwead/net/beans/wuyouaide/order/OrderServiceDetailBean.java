/*
 * Holds one time slot with its counts and discount as strings, stored exactly as set with no
 * parsing.
 */
package com.qualatra.gwead.net.beans.wuyouaide.order;

import java.io.Serializable;

/**
 * 一个可预约时段：number为工位总数（"-1"不限），lastNumber为剩余工位，discount为"-1"时无优惠
 */
public class OrderServiceDetailBean implements Serializable {

    /** 时间（HH:mm） */
    private String time;
    /** 工位总数 */
    private String number;
    /** 剩余工位 */
    private String lastNumber;
    /** 优惠 */
    private String discount;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Counts are Strings, so parse them before comparing, and test for "-1" first: it means an
     * unlimited total, not an empty one.
     */
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLastNumber() {
        return lastNumber;
    }

    public void setLastNumber(String lastNumber) {
        this.lastNumber = lastNumber;
    }

    /**
     * A discount of "-1" means none, so test for it before showing the value.
     */
    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
