/*
 * Declares one callback, onDetectionReportResponse, which hands the implementer a
 * DetectionReportResponse from the maintainrecord beans along with its NetProgressDialog.
 */
package com.qualatra.gwead.net.listener.wuyouaide;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.DetectionReportResponse;

public interface DetectionReportListlistener {
    /**
     * 检测报告列表的onResponse的回调
     *
     * @param response
     * @param dialog
     */
    void onDetectionReportResponse(DetectionReportResponse response,NetProgressDialog dialog);
}
