/*
 * Adds three parts to JsonBaseResponse's fields: a mileage report, a list of abnormal items and
 * the items for this service. The report and item types come from the diagnose beans package, so
 * their layout is defined there. Each field is null until set, and callers must handle a missing
 * part.
 */
package com.qualatra.gwead.net.beans.maintain;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import com.qualatra.gwead.net.beans.diagnose.DiagnosisReportBean;
import com.qualatra.gwead.net.beans.diagnose.DiagnosisReportDetailBean;
import java.util.List;

/**
 * 保养指南结果（保养里程修正也返回此结构）：保养里程报告、异常项目与本次保养项目
 */
public class MaintainGuideResponse extends JsonBaseResponse {

    /** 上次保养、下次保养里程及距下次保养的里程 */
    private DiagnosisReportBean diagnosisReport;
    /** 异常项目 */
    private List<DiagnosisReportDetailBean> diagnosisReportDetail;
    /** 本次保养项目 */
    private MaintainGuideBean maintainGuide;

    public DiagnosisReportBean getDiagnosisReport() {
        return diagnosisReport;
    }

    public void setDiagnosisReport(DiagnosisReportBean diagnosisReport) {
        this.diagnosisReport = diagnosisReport;
    }

    /**
     * Returns the stored list itself, so changes made through it change this response.
     */
    public List<DiagnosisReportDetailBean> getDiagnosisReportDetail() {
        return diagnosisReportDetail;
    }

    public void setDiagnosisReportDetail(List<DiagnosisReportDetailBean> diagnosisReportDetail) {
        this.diagnosisReportDetail = diagnosisReportDetail;
    }

    public MaintainGuideBean getMaintainGuide() {
        return maintainGuide;
    }

    public void setMaintainGuide(MaintainGuideBean maintainGuide) {
        this.maintainGuide = maintainGuide;
    }
}
