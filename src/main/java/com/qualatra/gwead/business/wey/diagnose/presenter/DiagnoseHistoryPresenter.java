/*
 * Fetches the diagnosis report list for the history screen and pushes it into
 * DiagnoseHistoryActivity. requestList asks DiagnoseReportListModel for the list with this
 * presenter as listener. onDiagnoseReportList then sets the activity's data and updates the
 * progress dialog, or posts a forced logout over EventBus.
 */
package com.qualatra.gwead.business.wey.diagnose.presenter;

import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.wey.diagnose.activity.DiagnoseHistoryActivity;
import com.qualatra.gwead.net.beans.diagnose.DiagnoseReportListBean;
import com.qualatra.gwead.net.beans.diagnose.DiagnoseReportListRequest;
import com.qualatra.gwead.net.beans.diagnose.DiagnoseReportListResponse;
import com.qualatra.gwead.net.listener.diagnose.DiagnoseReportListListener;
import com.qualatra.gwead.net.model.diagnose.DiagnoseReportListModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DiagnoseHistoryPresenter implements DiagnoseReportListListener{
    private DiagnoseHistoryActivity activity;

    private DiagnoseReportListModel model;

    public DiagnoseHistoryPresenter(DiagnoseHistoryActivity activity) {
        this.activity = activity;

        model = new DiagnoseReportListModel(activity);
    }

    public void requestList(DiagnoseReportListRequest request) {
        // The true argument is passed to the model unchanged; the result comes back only through
        // onDiagnoseReportList.
        model.getDiagnoseReportList(request, true, this);
    }

    @Override
    public void onDiagnoseReportList(DiagnoseReportListResponse response, NetProgressDialog mProgressDialog) {
        if (null != response && response.getErrorCode() == 0) {
            // The cast needs the response's list to be an ArrayList at runtime, or it throws
            // ClassCastException. The data reaches the activity before the success message is
            // shown.
            ArrayList<DiagnoseReportListBean> reportList = (ArrayList<DiagnoseReportListBean>) response.getReportList();
            activity.setData(reportList);
            showResult(true, "加载成功", mProgressDialog);
        } else if (null != response && response.getErrorCode() == -101) {
            ForceQuitEvent event = new ForceQuitEvent();
            EventBus.getDefault().post(event);
        } else {
            // A null response or any other code hands null to setData, so the activity has to
            // accept null.
            showResult(false, "加载失败", mProgressDialog);
            activity.setData(null);
        }
    }

    private void showResult(Boolean isSuccess, String msg,
                            NetProgressDialog dialog) {
        if (null != dialog && isSuccess) {
            dialog.setSuccessInfo(msg);
        } else if (null != dialog && !isSuccess) {
            dialog.setErrorInfo(msg);
        }
    }
}
