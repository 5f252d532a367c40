/*
 * Loads one diagnosis report's detail for the history detail screen. requestDetail hands the
 * request to DiagnoseReportDetailModel with this presenter as listener, and the answer comes back
 * through onDiagnoseReportDetail. The result updates ServeCache's shared manual-diagnose response
 * and the progress dialog, then calls back into the activity; a forced logout is broadcast over
 * EventBus instead.
 */
package com.qualatra.gwead.business.wey.diagnose.presenter;

import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.ServeCache;
import com.qualatra.gwead.business.wey.diagnose.activity.DiagnoseHistoryDetailActivity;
import com.qualatra.gwead.net.beans.diagnose.DiagnoseReportDetailRequest;
import com.qualatra.gwead.net.beans.diagnose.ManualDiagnoseResponse;
import com.qualatra.gwead.net.listener.diagnose.DiagnoseReportDetailListener;
import com.qualatra.gwead.net.model.diagnose.DiagnoseReportDetailModel;

import org.greenrobot.eventbus.EventBus;

public class DiagnoseHistoryDetailPresenter implements DiagnoseReportDetailListener {
    //诊断历史记录详情activity
    private DiagnoseHistoryDetailActivity activity;

    private DiagnoseReportDetailModel model;

    public DiagnoseHistoryDetailPresenter(DiagnoseHistoryDetailActivity activity) {
        this.activity = activity;

        model = new DiagnoseReportDetailModel(activity);
    }

    /**
     * Nothing is returned here; the outcome arrives only through onDiagnoseReportDetail.
     */
    public void requestDetail(DiagnoseReportDetailRequest request) {
        model.getDiagnoseReportDetail(request, this);
    }

    /**
     * 车联网服务诊断详情接口的回调，
     *
     * @param response
     * @param mProgressDialog 进度框
     */
    @Override
    public void onDiagnoseReportDetail(ManualDiagnoseResponse response, NetProgressDialog mProgressDialog) {
        // Error code 0 means success. The response is cached before checkAppVersion runs, so that
        // step sees the fresh cache entry.
        if (null != response && response.getErrorCode() == 0) {
            showResult(true, "加载成功", mProgressDialog);
            ServeCache.getInstance().setManualDiagnoseResponse(response);
            activity.checkAppVersion();
        } else if (null != response && response.getErrorCode() == -101) {
            ForceQuitEvent event = new ForceQuitEvent();
            EventBus.getDefault().post(event);
        } else {
            // A null response or any other code clears the cached response to null, so no earlier
            // report is left in the cache; checkAppVersion still runs.
            showResult(false, "加载失败", mProgressDialog);
            ServeCache.getInstance().setManualDiagnoseResponse(null);
            activity.checkAppVersion();
        }
    }

    /**
     * 显示对话框
     *
     * @param isSuccess 是否加载成功
     * @param msg       消息
     * @param dialog    进度框
     */
    private void showResult(Boolean isSuccess, String msg,
                            NetProgressDialog dialog) {
        // With a null dialog nothing happens. Otherwise msg is shown as success info or as error
        // info, depending on isSuccess.
        if (null != dialog && isSuccess) {
            dialog.setSuccessInfo(msg);
        } else if (null != dialog && !isSuccess) {
            dialog.setErrorInfo(msg);
        }
    }
}
