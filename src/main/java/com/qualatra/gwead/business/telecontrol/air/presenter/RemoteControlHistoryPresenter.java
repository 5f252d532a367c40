/*
 * Loads the remote-control history for TelecontrolHistoryActivity. requestHistory hands the
 * request to the model with this presenter as the callback. The response handler fills the
 * activity's list and reports the outcome on the progress dialog passed back with the response.
 */
package com.qualatra.gwead.business.telecontrol.air.presenter;

import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.wey.telecontrol.history.TelecontrolHistoryActivity;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControl;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControlHistoryRequest;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControlHistoryResponse;
import com.qualatra.gwead.net.listener.vehicle.control.RemoteControlHistoryListener;
import com.qualatra.gwead.net.model.vehicle.control.RemoteControlHistoryModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 远程控制历史查询结果的Presenter
 */
public class RemoteControlHistoryPresenter implements RemoteControlHistoryListener {
    private TelecontrolHistoryActivity activity;
    private RemoteControlHistoryModel model;

    public RemoteControlHistoryPresenter(TelecontrolHistoryActivity activity) {
        this.activity = activity;
        model = new RemoteControlHistoryModel(activity);
    }

    @Override
    public void onRemoteControlHistoryResponse(RemoteControlHistoryResponse response, NetProgressDialog dialog) {
        // Error code 0 means success, and the list goes to the activity. Code -101 posts a
        // ForceQuitEvent and leaves both the list and the dialog untouched. Any other code, or a
        // null response, marks the dialog as failed and clears the list with null.
        if (response != null && response.getErrorCode() == 0) {
            ArrayList<RemoteControl> remoteControlArrayList = (ArrayList<RemoteControl>) response.getRemoteControls();
            activity.setData(remoteControlArrayList);
            showResultInfo(true, "加载成功", dialog);
        } else if (response != null && response.getErrorCode() == -101) {
            ForceQuitEvent event = new ForceQuitEvent();
            EventBus.getDefault().post(event);
        }else {
            showResultInfo(false, "加载失败", dialog);
            activity.setData(null);
        }
    }


    /**
     * 显示请求结果的信息
     *
     * @param result 结果
     * @param info   提示信息
     */
    private void showResultInfo(Boolean result, String info, NetProgressDialog netProgressDialog) {
        // A null dialog skips the message entirely; result only picks between the success and
        // error display.
        if (netProgressDialog != null && result) {
            netProgressDialog.setSuccessInfo(info);
        } else if (netProgressDialog != null && !result) {
            netProgressDialog.setErrorInfo(info);
        }
    }

    /**
     * Can be called again to reload; each call's result arrives through
     * onRemoteControlHistoryResponse.
     */
    public void requestHistory(RemoteControlHistoryRequest remoteControlHistoryRequest) {
        model.requestHistory(remoteControlHistoryRequest, activity, this);
    }
}
