/*
 * Response bean for the diagnosis send call. SendDiagnoseModel either fills it by parsing the
 * response body with fastjson, or builds an empty one that carries only an error code and message.
 * Its fields describe a report (id, type, score, level, send time) and a check (result, time and a
 * list of TSPDiagnoseItemsBean items).
 */
package com.qualatra.gwead.net.beans.vehicle.diagnose;

import com.qualatra.gwead.base.http.JsonBaseResponse;

import java.util.List;

public class SendDiagnoseResponse extends JsonBaseResponse{
    private String vin;
    private long sendTime;
    private String reportId;
    private String reportType;
    /**
     * Held as a String, so any numeric use needs its own parsing.
     */
    private String score;
    private String level;


    private String checkResult;
    private long checkTime;
    /**
     * Stays null when the parsed body has no checkItems, and on every error path, since those
     * build a fresh response.
     */
    private List<TSPDiagnoseItemsBean> checkItems;

    public List<TSPDiagnoseItemsBean> getCheckItems() {
        return checkItems;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public String getLevel() {
        return level;
    }

    public String getReportId() {
        return reportId;
    }

    public String getReportType() {
        return reportType;
    }

    public String getScore() {
        return score;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getVin() {
        return vin;
    }

    public void setCheckItems(List<TSPDiagnoseItemsBean> checkItems) {
        this.checkItems = checkItems;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
