/*
 * Runs a manual diagnosis for the current vehicle and keeps the latest report. requestDiagnose
 * sends the VIN from AppConfigParam through ManualDiagnoseModel. onManualDiagnose then saves a
 * summary row for real users, caches the full response in ServeCache and calls checkAppVersion, or
 * reports a failure through applyTspFramework. getLastReport reads the newest summary back, from
 * NanoHttpServer for demo users and from the local table otherwise.
 */
package com.qualatra.gwead.business.wey.diagnose.presenter;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.DiagnoseReportBo;
import com.qualatra.gwead.base.service.data.DiagnoseReportTableMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.serve.ServeCache;
import com.qualatra.gwead.business.tourist.NanoHttpServer;
import com.qualatra.gwead.business.wey.diagnose.activity.DiagnoseMainActivity;
import com.qualatra.gwead.net.beans.diagnose.DiagnosisReportDetailBean;
import com.qualatra.gwead.net.beans.diagnose.ManualDiagnoseRequest;
import com.qualatra.gwead.net.beans.diagnose.ManualDiagnoseResponse;
import com.qualatra.gwead.net.listener.diagnose.ManualDiagnoseListener;
import com.qualatra.gwead.net.model.diagnose.ManualDiagnoseModel;
import com.qualatra.gwead.tools.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiagnoseMainPresenter implements ManualDiagnoseListener {

    private DiagnoseMainActivity activity;
    private ManualDiagnoseModel model;

    public DiagnoseMainPresenter(DiagnoseMainActivity activity) {
        this.activity = activity;

        model = new ManualDiagnoseModel(activity);
    }

    public void requestDiagnose() {
        ManualDiagnoseRequest request = new ManualDiagnoseRequest();
        // Only the VIN is set on the request; the answer arrives in onManualDiagnose.
        request.setVin(AppConfigParam.getInstance().getVin(activity));

        model.getManualDiagnose(request, this);
    }

    @Override
    public void onManualDiagnose(ManualDiagnoseResponse response) {
        // A null response asks showError for its fallback text by passing null.
        if (null == response) {
            showError(null);
        } else {
            switch (response.getErrorCode()) {
                case 0:
                    List<DiagnosisReportDetailBean> diagnosisReportDetail
                            = response.getDiagnosisReportDetail();

                    // Success needs a non-empty detail list. Code 0 with a null or empty list is
                    // treated as a failure.
                    if (null != diagnosisReportDetail && diagnosisReportDetail.size() != 0) {
                        // Demo users are never written to the local table; getLastReport reads
                        // their reports from NanoHttpServer instead.
                        if (!AppConfigParam.getInstance().isDemoUser(activity)) {
                            DiagnoseReportTableMgr mgr = new DiagnoseReportTableMgr(activity);
                            DiagnoseReportBo bo = new DiagnoseReportBo();

                            // The summary row copies fields from the response's report header.
                            // Level is fixed at "1", and both times are stored as their
                            // String.valueOf text.
                            bo.setVin(response.getDiagnosisReport().getVin());
                            bo.setUserId(AppConfigParam.getInstance().getUserId(activity));
                            bo.setLevel("1");
                            bo.setScore(response.getDiagnosisReport().getScore());
                            bo.setCheckResult(response.getDiagnosisReport().getStatus());
                            bo.setCheckTime(String.valueOf(response.getDiagnosisReport().getCollectTime()));
                            bo.setReportId(response.getDiagnosisReport().getKeyid());
                            bo.setSendTime(String.valueOf(response.getDiagnosisReport().getDiagTime()));

                            mgr.saveReport(bo);
                        }

                        // Demo and real users alike get the response cached before checkAppVersion
                        // is called.
                        ServeCache.getInstance().setManualDiagnoseResponse(response);
                        activity.checkAppVersion();
                    } else {
                        showError(null);
                    }
                    break;

                case -101:
                    ForceQuitEvent event = new ForceQuitEvent();
                    EventBus.getDefault().post(event);
                    break;

                // Code -500 ignores any server message and uses the fallback text. Any other
                // unlisted code passes the server's errorMsg.
                case -500:
                    showError(null);
                    break;

                default:
                    showError(response.getErrorMsg());
                    break;
            }
        }
    }


    private void showError(String str) {
        // When StringUtils.isEmpty reports the message as empty, the fixed failure text is shown
        // instead of it.
        if (StringUtils.isEmpty(str)) {
            str = "诊断失败";
        }

        activity.applyTspFramework(str);
    }

    /**
     * For demo users the last element of the list is taken as the newest report, and null comes
     * back when that list is null or empty. For real users the choice is left to
     * DiagnoseReportTableMgr.getLastReport.
     */
    public DiagnoseReportBo getLastReport() {
        DiagnoseReportBo bo = null;

        if (AppConfigParam.getInstance().isDemoUser(activity)) {
            List<DiagnoseReportBo> diagnoseList = NanoHttpServer.getDiagnoseList();

            if (null != diagnoseList && diagnoseList.size() != 0) {
                bo = diagnoseList.get(diagnoseList.size() - 1);
            } else {
                bo = null;
            }
        } else {
            DiagnoseReportTableMgr mgr = new DiagnoseReportTableMgr(activity);

            bo = mgr.getLastReport();
        }

        return bo;
    }

}
