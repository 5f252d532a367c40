/*
 * Sends a request to the api/add-credits route for MineFragment through GradeDetailModel and
 * routes the outcome. setRequest stamps the type and route on the caller's request, and the model
 * calls back onGradeDetail with the raw response and an optional progress dialog. A zero error
 * code with result 1 passes the parsed GradeSignInResponse to the fragment's onSignInSucceeded and
 * dismisses the dialog. A failed parse or another result shows a message on the dialog, and error
 * code -101 posts a ForceQuitEvent on the default EventBus.
 */
package com.qualatra.gwead.business.grade.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.mine.MineFragment;
import com.qualatra.gwead.net.beans.find.InformationRequest;
import com.qualatra.gwead.net.beans.find.InformationResponse;
import com.qualatra.gwead.net.beans.grade.GradeSignInResponse;
import com.qualatra.gwead.net.listener.grade.IGradeDetailListener;
import com.qualatra.gwead.net.model.grade.GradeDetailModel;

import org.greenrobot.eventbus.EventBus;

public class GradeSignInPresenter implements IGradeDetailListener {
    private MineFragment fragment;
    private GradeDetailModel model;
    private Context context;

    public GradeSignInPresenter(MineFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        // One model is built from the given context and reused for every request this presenter
        // sends.
        model = new GradeDetailModel(context);
    }

    public void setRequest(InformationRequest request) {
        // Type and route overwrite whatever the caller set, so the caller fills only the body.
        request.setType("0");
        request.setR("api/add-credits");
        model.requestGradeDetail(request, this);
    }

    @Override
    public void onGradeDetail(InformationResponse response, NetProgressDialog dialog) {
        if (response != null && response.getErrorCode() == 0) {
            // The JSON body string is parsed by fastjson; a null result takes the fixed error-text
            // branch.
            GradeSignInResponse signInResponse = JSON.parseObject(response.getResponse(), GradeSignInResponse.class);
            if (signInResponse != null) {
                // Only result 1 is success; the fragment is called and the dialog dismissed only
                // then.
                if (signInResponse.getResult() == 1) {
                    fragment.onSignInSucceeded(signInResponse);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    // For any other result the server's msg becomes the dialog's error text.
                    showInfo(false, signInResponse.getMsg(), dialog);
                }
            } else {
                showInfo(false, "加载错误", dialog);
            }
        } else if (response != null && response.getErrorCode() == -101) {
            //强制退出
            ForceQuitEvent forceQuitEvent = new ForceQuitEvent();
            // The dialog is left as is; the event's subscribers decide what follows.
            EventBus.getDefault().post(forceQuitEvent);
        } else {
            showInfo(false, response.getErrorMsg(), dialog);
        }
    }

    /**
     * Sets msg as the dialog's success or error text; with no dialog the message is dropped.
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
