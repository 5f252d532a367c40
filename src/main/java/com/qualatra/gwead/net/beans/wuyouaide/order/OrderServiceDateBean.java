/*
 * Pairs one bookable date with its list of OrderServiceDetailBean time slots, both stored exactly
 * as set.
 */
package com.qualatra.gwead.net.beans.wuyouaide.order;

import java.io.Serializable;
import java.util.List;

/**
 * 服务商一个可预约日期及当天的时段
 */
public class OrderServiceDateBean implements Serializable {

    /** 日期（yyyy-MM-dd） */
    private String date;
    /** 时段 */
    private List<OrderServiceDetailBean> timeList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the stored slot list, or null if the reply left it out, so check it before reading
     * slots.
     */
    public List<OrderServiceDetailBean> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<OrderServiceDetailBean> timeList) {
        this.timeList = timeList;
    }
}
