/*
 * Holds one long-term data detail point: keyid, a numeric time with a formatted view of it, a
 * string value, and the valueId and reportId strings.
 */
package com.qualatra.gwead.net.beans.diagnose;

import com.qualatra.gwead.tools.TimeUtils;

/**
 * 功能描述: 长时数据详情
 */
public class LongTimeValueDetailBean {

    private String keyid;
    private long time;
    private String value;
    /**
     * valueId is a plain string, and nothing here checks it against the keyid of any
     * LongTimeValueBean.
     */
    private String valueId;
    private String reportId;

    public String getKeyid() {
        return keyid;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }

    public long getTime() {
        return time;
    }

    /**
     * Formats time on every call through TimeUtils.formatTime and keeps no cached result. An unset
     * time passes 0 to the formatter.
     */
    public String getStrTime() {
        return TimeUtils.formatTime(time);
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueId() {
        return valueId;
    }

    public void setValueId(String valueId) {
        this.valueId = valueId;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
}
