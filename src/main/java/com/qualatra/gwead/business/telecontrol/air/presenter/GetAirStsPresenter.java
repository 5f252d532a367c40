/*
 * Carries the air-conditioner status query between a screen and the network model.
 * requestAirStatus passes the request to GetAirStsModel with this presenter as the callback, and
 * onGetAirStsResponse forwards the response unchanged to the OnGetAirStsListener given at
 * construction.
 */
package com.qualatra.gwead.business.telecontrol.air.presenter;

import android.app.Activity;

import com.qualatra.gwead.net.beans.vehicle.control.GetAirStsResponse;
import com.qualatra.gwead.net.beans.vehicle.control.GetAirStsResquest;
import com.qualatra.gwead.net.listener.vehicle.control.GetAirStsListener;
import com.qualatra.gwead.net.model.vehicle.control.GetAirStsModel;

/**
 * 查询空调状态（包括空调预约状态）的Presenter
 */
public class GetAirStsPresenter implements GetAirStsListener {
    private Activity activity;
    private GetAirStsModel model;
    private OnGetAirStsListener listener;

    public GetAirStsPresenter(Activity activity, OnGetAirStsListener listener) {
        this.activity = activity;
        model = new GetAirStsModel(activity);
        this.listener = listener;
    }

    /**
     * 发送空调状态查询请求
     *
     * @param request 请求体
     */
    public void requestAirStatus(GetAirStsResquest request) {
        model.requestAirStatus(request, activity, this);
    }

    @Override
    public void onGetAirStsResponse(GetAirStsResponse response) {
        // The response is passed on as received, including null, so the listener has to check it.
        listener.onAirStsReceived(response);
    }

    /**
     * 接收到收集空调状态后的接口
     */
    public interface OnGetAirStsListener {
        void onAirStsReceived(GetAirStsResponse response);
    }
}
