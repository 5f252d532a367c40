/*
 * Holds one long-term data record for a vehicle item: keyid, vin, item, a numeric time, the low
 * and height strings, and reportId, each exposed through a plain getter and setter.
 */
package com.qualatra.gwead.net.beans.diagnose;

/**
 * 功能描述: 长时数据
 */
public class LongTimeValueBean {

    private String keyid;
    private String vin;
    private String item;
    /**
     * time is a long and reads 0 when unset. low and height are strings, so comparing them as
     * numbers requires parsing.
     */
    private long time;
    private String low;
    private String height;
    private String reportId;

    public String getKeyid() {
        return keyid;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    /**
     * The reportId accessors appear before those for height, unlike the field order; this ordering
     * has no effect on behaviour.
     */
    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
