/*
 * Request bean extending JsonBaseRequest that carries a single keyid string, the same field name
 * that DiagnoseReportListBean exposes for each listed report.
 */
package com.qualatra.gwead.net.beans.diagnose;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 功能描述: 诊断报告详情请求bean
 */
public class DiagnoseReportDetailRequest extends JsonBaseRequest {
    private String keyid;

    public String getKeyid() {
        return keyid;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }
}
