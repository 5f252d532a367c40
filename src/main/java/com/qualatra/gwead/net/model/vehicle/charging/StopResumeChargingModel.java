/*
 * Sends a stop or resume charging command for one vehicle and passes the result to a
 * StopResumeChargingListener. sendStopResumeCharging records the listener, writes the function
 * name into the JsonBaseRequest header, takes the VIN from the current vehicle when the request
 * has none, and sends through HttpSdkConfig with a StopResumeChargingCallback. That callback
 * parses the reply into a ChargingControlResponse; success, a JSONException and a transport error
 * each lead to one onChargingControlResponse call. The listener and response fields belong to the
 * instance and are overwritten per call, so overlapping sends deliver both replies to the most
 * recent listener.
 */
package com.qualatra.gwead.net.model.vehicle.charging;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.base.service.data.VehicleTableMgr;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.vehicle.charging.ChargingControlResponse;
import com.qualatra.gwead.net.beans.vehicle.charging.StopResumeChargingRequest;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.vehicle.charging.StopResumeChargingListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class StopResumeChargingModel extends BaseModel {

    /**
     * Assigned in sendStopResumeCharging and used by the callback and handleError to deliver the
     * result.
     */
    private StopResumeChargingListener listener;

    /**
     * Last result produced, either from the parsed body or from handleError; never reused between
     * replies.
     */
    private ChargingControlResponse response;

    public StopResumeChargingModel(Context context) {
        super(context);

    }

    /**
     * 发送充电控制命令
     */
    public void sendStopResumeCharging(StopResumeChargingRequest request, Context context, StopResumeChargingListener listener) {
        // Demo users get the static AppContext.pendingInit flag cleared before the command is
        // sent.
        if(AppConfigParam.getInstance().isDemoUser(context)){
            AppContext.pendingInit = false;
        }
        this.listener = listener;
        // Set before buildRequestUrl is called, on the header obtained through the static
        // JsonBaseRequest accessor rather than on this request.
        JsonBaseRequest.getHeader().setFuncName("GW.M.STOP_RESUME_CHARGING");
        // A VIN already present is kept; an empty one is replaced only if the current vehicle
        // exists and has a non-empty VIN, otherwise it is sent empty.
        if (StringUtils.isEmpty(request.getVin())) {
            VehicleTableMgr mgr = new VehicleTableMgr(context);
            VehicleBo bo = mgr.getCurrentVehicle();
            if (null != bo && !StringUtils.isEmpty(bo.getVin())) {
                request.setVin(bo.getVin());
            }
        }
        // This callback is created with isParallel false.
        HttpSdkConfig.send(context, buildRequestUrl(request), new StopResumeChargingCallback(context, false));
    }

    private class StopResumeChargingCallback extends BaseDialogCallBack{

        public StopResumeChargingCallback(Context context, Boolean isParallel) {
            super(context, isParallel);
        }

        @Override
        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, s, request, response);
            // Starting with an empty response means that, if no body comes back, the listener
            // still receives an object holding the header.
            StopResumeChargingModel.this.response = new ChargingControlResponse();
            try {
                JSONObject contentJson = JSON.parseObject(s);
                JsonCommonResponseHeader header = StopResumeChargingModel.this.parseResponseHeader(
                        contentJson);
                JSONObject bodyJson = StopResumeChargingModel.this.getResponseBody(header,
                        contentJson);
                // A null body leaves the empty response in place; a non-null body is converted
                // through its JSON text into a new ChargingControlResponse.
                if (bodyJson != null) {
                    StopResumeChargingModel.this.response = JSON.parseObject(bodyJson.toString(),
                            ChargingControlResponse.class);
                }
                StopResumeChargingModel.this.response.setHeader(header);
                //返回停止充电恢复充电结果
                listener.onChargingControlResponse(StopResumeChargingModel.this.response);
            } catch (JSONException e) {
                // A JSONException while parsing is reported as code 503 with the message
                // BaseConstant gives for it.
                handleError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            // Any transport error is reported as 501, without looking at the HttpException or HTTP
            // response.
            handleError(501, BaseConstant.getErrorMessage(501));

        }
    }

    /**
     * 异常处理
     */
    private void handleError(int errorCode, String errorMsg) {
        // Builds a BaseException from the code and message, catches it at once and copies both
        // into a new response that replaces the field; the listener receives it without a header.
        try {
            throw new BaseException(errorCode, errorMsg);
        } catch (BaseException e) {
            response = new ChargingControlResponse();
            response.setErrorCode(e.getCode());
            response.setErrorMsg(e.getMessage());
            listener.onChargingControlResponse(response);
        }
    }

}
