/*
 * Response bean extending JsonBaseResponse whose own content is a single list of
 * DiagnoseReportListBean entries.
 */
package com.qualatra.gwead.net.beans.diagnose;

import com.qualatra.gwead.base.http.JsonBaseResponse;

import java.util.List;

/**
 * 功能描述:诊断报告列表
 */
public class DiagnoseReportListResponse extends JsonBaseResponse {

    /**
     * Null until setReportList is called, and the getter hands back the stored list itself rather
     * than a copy.
     */
    private List<DiagnoseReportListBean> reportList;

    public List<DiagnoseReportListBean> getReportList() {
        return reportList;
    }

    public void setReportList(List<DiagnoseReportListBean> reportList) {
        this.reportList = reportList;
    }
}
