/*
 * Response bean extending JsonBaseResponse that groups a full report. It holds one
 * DiagnosisReportBean summary plus lists of DiagnosisReportDetailBean items, LongTimeValueBean
 * records and LongTimeValueDetailBean points.
 */
package com.qualatra.gwead.net.beans.diagnose;

import com.qualatra.gwead.base.http.JsonBaseResponse;

import java.util.List;

/**
 * 功能描述: 手动诊断，查看历史诊断响应的bean
 */
public class ManualDiagnoseResponse extends JsonBaseResponse {

    /**
     * The summary and the lists are independent fields, and the bean does not check that their
     * reportId values agree.
     */
    private DiagnosisReportBean diagnosisReport;
    /**
     * Each list is null until set, so callers must check before iterating. The getters return the
     * stored list itself, so any change made through a returned list changes this response.
     */
    private List<DiagnosisReportDetailBean> diagnosisReportDetail;
    private List<LongTimeValueBean> longTimeValue;
    private List<LongTimeValueDetailBean> longTimeValueDetail;

    public DiagnosisReportBean getDiagnosisReport() {
        return diagnosisReport;
    }

    public void setDiagnosisReport(DiagnosisReportBean diagnosisReport) {
        this.diagnosisReport = diagnosisReport;
    }

    public List<DiagnosisReportDetailBean> getDiagnosisReportDetail() {
        return diagnosisReportDetail;
    }

    public void setDiagnosisReportDetail(List<DiagnosisReportDetailBean> diagnosisReportDetail) {
        this.diagnosisReportDetail = diagnosisReportDetail;
    }

    public List<LongTimeValueBean> getLongTimeValue() {
        return longTimeValue;
    }

    public void setLongTimeValue(List<LongTimeValueBean> longTimeValue) {
        this.longTimeValue = longTimeValue;
    }

    public List<LongTimeValueDetailBean> getLongTimeValueDetail() {
        return longTimeValueDetail;
    }

    public void setLongTimeValueDetail(List<LongTimeValueDetailBean> longTimeValueDetail) {
        this.longTimeValueDetail = longTimeValueDetail;
    }
}
