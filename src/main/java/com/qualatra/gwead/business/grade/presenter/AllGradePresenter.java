/*
 * Requests the api/my-credits route for MineFragment through GradeDetailModel and routes the
 * outcome. setRequest stamps the request's type and route before sending, and the model calls back
 * onGradeDetail with the raw response and an optional progress dialog. A zero error code with
 * result 1 hands the parsed AllGradeResponse to the fragment and dismisses the dialog. Other
 * results show a message on the dialog, and error code -101 posts a ForceQuitEvent on the default
 * EventBus.
 */
package com.qualatra.gwead.business.grade.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.mine.MineFragment;
import com.qualatra.gwead.net.beans.find.InformationRequest;
import com.qualatra.gwead.net.beans.find.InformationResponse;
import com.qualatra.gwead.net.beans.grade.AllGradeResponse;
import com.qualatra.gwead.net.listener.grade.IGradeDetailListener;
import com.qualatra.gwead.net.model.grade.GradeDetailModel;

import org.greenrobot.eventbus.EventBus;

public class AllGradePresenter implements IGradeDetailListener {
    private MineFragment fragment;
    private GradeDetailModel model;
    private Context context;

    public AllGradePresenter(MineFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        // One model is created per presenter and reused for every request it sends.
        model = new GradeDetailModel(context);
    }
    public void setRequest(InformationRequest request) {
        // Type and route are overwritten on the passed request, so the caller only fills the body.
        request.setType("0");
        request.setR("api/my-credits");
        model.requestGradeDetail(request, this);
    }

    @Override
    public void onGradeDetail(InformationResponse response, NetProgressDialog dialog) {
        if (response != null && response.getErrorCode() == 0) {
            // The response body is a JSON string that fastjson parses into AllGradeResponse.
            AllGradeResponse allGradeResponse = JSON.parseObject(response.getResponse(), AllGradeResponse.class);
            if (allGradeResponse != null) {
                // Only result 1 counts as success; any other value shows the server's msg.
                if (allGradeResponse.getResult() == 1) {
                    fragment.onAllGradeLoaded(allGradeResponse);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    showInfo(false, allGradeResponse.getMsg(), dialog);
                }
            } else {
                showInfo(false, "加载错误", dialog);
            }
        } else if (response != null && response.getErrorCode() == -101) {
            //强制退出
            ForceQuitEvent forceQuitEvent = new ForceQuitEvent();
            // The dialog is left untouched on this path; what happens next is up to the event's
            // subscribers.
            EventBus.getDefault().post(forceQuitEvent);
        } else {
            showInfo(false, response.getErrorMsg(), dialog);
        }
    }
    /**
     * Writes msg to the dialog as success or error text; with no dialog the message is dropped.
     */
    private void showInfo(boolean isSuccess, String msg, NetProgressDialog dialog) {
        if (dialog != null) {
            if (isSuccess) {
                dialog.setSuccessInfo(msg);
            } else {
                dialog.setErrorInfo(msg);
            }
        }
    }
}
