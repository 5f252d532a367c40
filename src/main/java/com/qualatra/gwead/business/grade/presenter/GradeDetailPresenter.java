/*
 * Requests one page of the api/credits-list route for GradeDetailActivity through GradeDetailModel
 * and routes the outcome. The activity builds the paged request and passes it to setRequest, which
 * stamps the type and route and sends it. The model calls back onGradeDetail with the raw response
 * and an optional progress dialog. On success the parsed GradeListResponse goes to the activity's
 * setData; failures show a message on the dialog, and error code -101 posts a ForceQuitEvent on
 * the default EventBus.
 */
package com.qualatra.gwead.business.grade.presenter;

import com.alibaba.fastjson.JSON;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.grade.GradeDetailActivity;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.find.InformationRequest;
import com.qualatra.gwead.net.beans.find.InformationResponse;
import com.qualatra.gwead.net.beans.grade.GradeListResponse;
import com.qualatra.gwead.net.listener.grade.IGradeDetailListener;
import com.qualatra.gwead.net.model.grade.GradeDetailModel;

import org.greenrobot.eventbus.EventBus;

public class GradeDetailPresenter implements IGradeDetailListener {
    private GradeDetailActivity activity;
    private GradeDetailModel model;
    public GradeDetailPresenter(GradeDetailActivity activity) {
        this.activity = activity;
        // The activity doubles as the model's context, so the model lives as long as this
        // presenter.
        model = new GradeDetailModel(activity);
    }

    public void setRequest(InformationRequest request) {
        // Type "0" and the route are set here, so the activity only supplies the JSON body with
        // user, page and page size.
        request.setType("0");
        request.setR("api/credits-list");
        model.requestGradeDetail(request, this);
    }

    @Override
    public void onGradeDetail(InformationResponse response, NetProgressDialog dialog) {
        if (response != null && response.getErrorCode() == 0) {
            // Like the other presenters, the parsed body is checked for null before its
            // result is read.
            GradeListResponse gradeListResponse = JSON.parseObject(response.getResponse(), GradeListResponse.class);
            // A null parse and a result other than 1 both fall through to the same error branch.
            if (gradeListResponse != null && gradeListResponse.getResult() == 1) {
                // Rows are not delivered to an activity that is finishing, but the dialog below is
                // still dismissed.
                if (!activity.isFinishing()) {
                    activity.setData(gradeListResponse);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }else {
                // With a parsed body the server's msg is shown; when parsing gave null, the
                // transport's error message is used instead.
                showInfo(false,gradeListResponse != null ? gradeListResponse.getMsg() : response.getErrorMsg(),dialog);
            }
        }else if (response != null && response.getErrorCode() == -101) {
            //强制退出
            ForceQuitEvent forceQuitEvent = new ForceQuitEvent();
            // Posted for subscribers to handle; the dialog stays as it is on this path.
            EventBus.getDefault().post(forceQuitEvent);
        } else {
            showInfo(false,response.getErrorMsg(), dialog);
        }
    }

    /**
     * Shows msg on the dialog as success or error text; nothing is shown when there is no dialog.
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
