/*
 * Requests the api/cartype-list route for ShopFragment through GradeDetailModel and routes the
 * outcome. setRequest stamps type "0" and the route on the request, and the model calls back
 * onGradeDetail with the raw response and an optional progress dialog. A zero error code with
 * result 1 hands the parsed CarTypeResponse to the fragment, if it is set, and dismisses the
 * dialog. A failed parse or another result shows a message on the dialog, and error code -101
 * posts a ForceQuitEvent on the default EventBus.
 */
package com.qualatra.gwead.business.grade.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.shop.ShopFragment;
import com.qualatra.gwead.net.beans.find.InformationRequest;
import com.qualatra.gwead.net.beans.find.InformationResponse;
import com.qualatra.gwead.net.beans.grade.CarTypeResponse;
import com.qualatra.gwead.net.listener.grade.IGradeDetailListener;
import com.qualatra.gwead.net.model.grade.GradeDetailModel;

import org.greenrobot.eventbus.EventBus;

public class CarTypePresenter implements IGradeDetailListener {
    private ShopFragment fragment;
    private GradeDetailModel model;
    private Context context;

    public CarTypePresenter(ShopFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        // One model is built per presenter from the given context and reused for every request.
        model = new GradeDetailModel(context);
    }

    public void setRequest(InformationRequest request) {
        // Type and route are overwritten on the caller's request object before it is sent.
        request.setType("0");
        request.setR("api/cartype-list");
        model.requestGradeDetail(request, this);
    }

    @Override
    public void onGradeDetail(InformationResponse response, NetProgressDialog dialog) {
        if (response != null && response.getErrorCode() == 0) {
            // The body string is parsed by fastjson; a null result means nothing usable was parsed
            // and leads to the fixed error text.
            CarTypeResponse carTypeResponse = JSON.parseObject(response.getResponse(), CarTypeResponse.class);
            if (carTypeResponse != null) {
                if (carTypeResponse.getResult() == 1) {
                    // Delivery is skipped when no fragment was given, but the dialog is still
                    // dismissed below either way.
                    if (fragment != null) {
                        fragment.setCarList(carTypeResponse);
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                        // Any result other than 1 shows the server's msg as error text.
                        showInfo(false, carTypeResponse.getMsg(), dialog);
                }
            } else {
                showInfo(false,"加载失败",dialog);
            }
        } else if (response != null && response.getErrorCode() == -101) {
            //强制退出
            ForceQuitEvent forceQuitEvent = new ForceQuitEvent();
            // The dialog is not dismissed here; the event's subscribers handle the rest.
            EventBus.getDefault().post(forceQuitEvent);
        } else {
            showInfo(false, response.getErrorMsg(), dialog);
        }
    }

    /**
     * Routes msg to the dialog's success or error text, or drops it when there is no dialog.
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
