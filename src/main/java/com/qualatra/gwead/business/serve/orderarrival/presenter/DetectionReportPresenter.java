/*
 * Loads one detection report: getDetectionInfo builds a request from the current VIN and the fc,
 * siteCode and wtsNo extras of the activity's launch intent, then passes it to the model. The
 * response handler either shows the report or sends an error message to the activity's
 * applyTspFramework through showError.
 */
package com.qualatra.gwead.business.serve.orderarrival.presenter;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.orderarrival.view.DetectionReportActivity;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.DetectionReportRequest;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.DetectionReportResponse;
import com.qualatra.gwead.net.listener.wuyouaide.DetectionReportListlistener;
import com.qualatra.gwead.net.model.wuyouaide.DetectionReportModel;
import com.qualatra.gwead.tools.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class DetectionReportPresenter implements DetectionReportListlistener {


    private DetectionReportActivity activity;
    private DetectionReportModel reportModel;

    public DetectionReportPresenter(DetectionReportActivity activity) {
        this.activity = activity;
        reportModel = new DetectionReportModel(activity);
    }

    /**
     * 请求检测报告信息
     */
    public void getDetectionInfo() {
        DetectionReportRequest reportRequest = new DetectionReportRequest();
        reportRequest.setVin(AppConfigParam.getInstance().getVin(activity));
        // These extras come from the launching intent; getStringExtra returns null for any missing
        // key, and that null is sent as is.
        reportRequest.setFc(activity.getIntent().getStringExtra("fc"));
        reportRequest.setSiteCode(activity.getIntent().getStringExtra("siteCode"));
        reportRequest.setWtsNo(activity.getIntent().getStringExtra("wtsNo"));
        reportModel.loadDetectionReport(reportRequest, this);
    }

    /**
     * 处理检测报告返回信息
     */
    @Override
    public void onDetectionReportResponse(DetectionReportResponse response, NetProgressDialog netProgressDialog) {
        if (response != null && response.getErrorCode() == 0) {
            String ret = response.getRet();
            // Error code 0 with ret empty or "1" shows the report; any other ret goes to showError
            // with the server message.
            if (!StringUtils.isEmpty(ret) && !"1".equals(ret)) { // 获取的数据失败
                showError(response.getMsg(), netProgressDialog);
                return;
            }
            // 成功显示信息
            activity.showReport(response);
            if (netProgressDialog != null)
                netProgressDialog.dismiss();
        }  else if (response != null && -101 == response.getErrorCode()) { // 授权错误
            // Posts a ForceQuitEvent without dismissing the progress dialog.
            ForceQuitEvent quitEvent = new ForceQuitEvent();
            EventBus.getDefault().post(quitEvent);
        }  else if (response != null && -500 == response.getErrorCode()) { // 服务端没有返回有价值的信息，所以不做提示无用信息
            // An empty message makes showError use its default text; a null response ends in the
            // last branch with that same default.
            showError("", netProgressDialog);
        } else {
            String errorDescription = "";
            if (response != null) {
                errorDescription = response.getErrorMsg();
            }
            showError(errorDescription, netProgressDialog);
        }
    }

    private void showResultInfo(NetProgressDialog netProgressDialog, Boolean isSuccess, String info) {
        if (netProgressDialog != null) {
            if (isSuccess) {
                netProgressDialog.setSuccessInfo(info);
            } else {
                netProgressDialog.setErrorInfo(info);
            }
        }
    }

    private void showError(String error, NetProgressDialog netProgressDialog) {
        String tipsMsg = "获取检测报告信息失败";
        // Server text replaces the default only when non-empty; the dialog is dismissed after the
        // message is passed on.
        if (!StringUtils.isEmpty(error)) {
            tipsMsg = error;
        }
        activity.applyTspFramework(tipsMsg);
        netProgressDialog.dismiss();
    }

}
