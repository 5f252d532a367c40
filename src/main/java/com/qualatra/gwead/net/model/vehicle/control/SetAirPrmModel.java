/*
 * Sends a GW.M.SET_AIR_PRM request and reports the outcome to a SetAirPrmListener.
 * sendAirPrmRequest records the listener, sets the function name on the shared request header,
 * fills an empty VIN from the current vehicle and sends with a SetAirPrmCallback built without
 * waiting text. The callback either parses the reply into the model's response field or builds an
 * error-only response through showError. Both paths end in onSetAirPrmResponse. Because the
 * listener is a single field, a later call replaces the earlier caller's listener.
 */
package com.qualatra.gwead.net.model.vehicle.control;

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
import com.qualatra.gwead.net.beans.vehicle.control.SetAirPrmRequest;
import com.qualatra.gwead.net.beans.vehicle.control.SetAirPrmResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.vehicle.control.SetAirPrmListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述：设置空调参数
 */

public class SetAirPrmModel extends BaseModel{
    private SetAirPrmResponse response;
    private SetAirPrmListener listener;


    private class SetAirPrmCallback extends BaseDialogCallBack {

        public SetAirPrmCallback(Context context, Boolean showWaitText) {
            super(context, showWaitText);
        }

        /**
         * The header is attached even when getResponseBody returns null, so in that case the
         * listener gets a response with no other fields set.
         */
        @Override
        public void onResponse(boolean isFromCache, String rawResultStr, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, rawResultStr, request, response);
            // 解析基础参数
            SetAirPrmModel.this.response = new SetAirPrmResponse();
            try {
                JSONObject rawResult = JSON.parseObject(rawResultStr);
                JsonCommonResponseHeader header = parseResponseHeader(rawResult);
                JSONObject responseBody = getResponseBody(header, rawResult);
                if (responseBody != null) {
                    SetAirPrmModel.this.response = JSON.parseObject(responseBody.toString(), SetAirPrmResponse.class);
                }
                SetAirPrmModel.this.response.setHeader(header);
                listener.onSetAirPrmResponse(SetAirPrmModel.this.response);
            } catch (JSONException e) {
                // A JSONException while parsing is reported to the listener as code 503.
                showError(503, BaseConstant.getErrorMessage(503));

            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException exception) {
            super.onError(isFromCache, call, response, exception);
            // A transport failure is reported as code 501, after the base class has handled it.
            showError(501, BaseConstant.getErrorMessage(501));
        }

        /**
         * The code and message pass through a thrown and caught BaseException into a new response.
         * That response replaces the model's field and is then delivered.
         */
        private void showError(int code, String msg) {
            try {
                throw new BaseException(code, msg);
            } catch (BaseException e1) {
                SetAirPrmModel.this.response = new SetAirPrmResponse();
                SetAirPrmModel.this.response.setErrorCode(e1.getCode());
                SetAirPrmModel.this.response.setErrorMsg(e1.getMessage());
                listener.onSetAirPrmResponse(SetAirPrmModel.this.response);
            }
        }
    }

    public SetAirPrmModel(Context context) {
        super(context);
    }

    /**
     *  设置空调参数
     */
    public void sendAirPrmRequest(SetAirPrmRequest request, Context context, SetAirPrmListener listener) {
        // A demo user only clears the global pendingInit flag; the request is still sent.
        if (AppConfigParam.getInstance().isDemoUser(context)) {
            AppContext.pendingInit = false;
        }
        this.listener = listener;
        // This is set on the static shared header before buildRequestUrl runs.
        JsonBaseRequest.getHeader().setFuncName("GW.M.SET_AIR_PRM");
        // The current vehicle's VIN fills in only an empty VIN. With no current vehicle, the
        // request keeps its empty VIN.
        if (StringUtils.isEmpty(request.getVin())) {
            VehicleTableMgr mgr = new VehicleTableMgr(context);
            VehicleBo vehicleBo = mgr.getCurrentVehicle();
            if (vehicleBo != null && !StringUtils.isEmpty(vehicleBo.getVin())) {
                request.setVin(vehicleBo.getVin());
            }
        }
        // The model itself, not the context argument, is passed as the first argument to send.
        HttpSdkConfig.send(this, buildRequestUrl(request), new SetAirPrmCallback(context, false));
    }
}
