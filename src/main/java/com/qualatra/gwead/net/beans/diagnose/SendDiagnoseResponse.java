/*
 * Response bean extending JsonBaseResponse that carries the outcome of a diagnosis run. It holds
 * report identity and type, vin, send and check times, a result string, a list of
 * TSPDiagnoseItemsBean check items, and score and level strings.
 */
package com.qualatra.gwead.net.beans.diagnose;

import com.qualatra.gwead.base.http.JsonBaseResponse;

import java.util.List;

/**
 * 车云端发起诊断的响应bean
 */
public class SendDiagnoseResponse extends JsonBaseResponse {
    private String reportId;
    private String reportType;
    private String vin;
    /**
     * sendTime and checkTime are longs and read 0 when unset.
     */
    private long sendTime;
    private String checkResult;
    private long checkTime;
    /**
     * Null until setCheckItems is called, and the getter returns the stored list, not a copy.
     */
    private List<TSPDiagnoseItemsBean> checkItems;
    /**
     * score and level are strings; score is not converted here, unlike in
     * DiagnoseReportListBean.getScoreByShow.
     */
    private String score;
    private String level;


    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public List<TSPDiagnoseItemsBean> getCheckItems() {
        return checkItems;
    }

    public void setCheckItems(List<TSPDiagnoseItemsBean> checkItems) {
        this.checkItems = checkItems;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
