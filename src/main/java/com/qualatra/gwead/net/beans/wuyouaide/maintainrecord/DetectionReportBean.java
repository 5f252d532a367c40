/*
 * Holds one row of a detection report as four Strings. DetectionReportResponse collects these rows
 * in its data list.
 */
package com.qualatra.gwead.net.beans.wuyouaide.maintainrecord;

import java.io.Serializable;

/**
 * 检测报告中的一个检测项：itemResult为"0"表示异常
 */
public class DetectionReportBean implements Serializable {

    /** 检测项目 */
    private String itemName;
    /** 检测结果："0"异常，其他正常 */
    private String itemResult;
    /** 检测结果说明 */
    private String content;
    /** 检测标准，可为空 */
    private String criteria;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * Because itemResult is a String, testing for an abnormal item compares text, for example
     * "0".equals(itemResult). Written that way, a null value gives false instead of throwing.
     */
    public String getItemResult() {
        return itemResult;
    }

    public void setItemResult(String itemResult) {
        this.itemResult = itemResult;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCriteria() {
        return criteria;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }
}
