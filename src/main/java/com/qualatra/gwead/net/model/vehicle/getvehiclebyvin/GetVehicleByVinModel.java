/*
 * Queries a vehicle by VIN over HTTP and reports the result as a GetVehicleByVinResponse.
 * getVehicleByVin stores the listener, sets the function name GW.M.GET_VEHICLE_BY_VIN on the
 * shared request header and posts the request. The inner callback then sends the reply to
 * handleResponse or handleError. Both paths create a new response object, fill it and call the
 * stored listener with the callback's progress dialog. Unparseable JSON is folded into the same
 * 503 error as a failed call.
 */
package com.qualatra.gwead.net.model.vehicle.getvehiclebyvin;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class GetVehicleByVinModel extends BaseModel {
    /**
     * Replaced on each getVehicleByVin call; the callback reads it only when the reply arrives.
     */
    private GetVehicleByVinListener listener;
    private GetVehicleByVinResponse response;

    public GetVehicleByVinModel(Context context) {
        super(context);
    }

    public void getVehicleByVin(GetVehicleByVinRequest getVehicleByVinRequest, GetVehicleByVinListener listener) {
        this.listener = listener;
        AppContext.pendingInit = true;
        // getHeader is static, so this overwrites a function name that other models also set, and
        // it runs before buildRequestUrl.
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_VEHICLE_BY_VIN");
        HttpSdkConfig.post(this, buildRequestUrl(getVehicleByVinRequest),
                new GetVehicleByVinCallback(context));
    }

    private class GetVehicleByVinCallback extends BaseDialogCallBack {
        public GetVehicleByVinCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart(HttpRequest request) {
            super.onStart(request);
            progressDialog.setWaitingTv("正在查询车辆");
        }

        @Override
        public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, result, request, response);
            handleResponse(result, progressDialog);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException exception) {
            super.onError(isFromCache, call, response, exception);
            // Neither the status nor the exception is examined; every failure is reported as 503.
            handleError(503, BaseConstant.getErrorMessage(503), progressDialog);
        }
    }

    /**
     * 处理响应体
     */
    private void handleResponse(String result, NetProgressDialog dialog) {
        response = new GetVehicleByVinResponse();
        try {
            JSONObject jsonObjectParent = JSON.parseObject(result);
            JsonCommonResponseHeader header = parseResponseHeader(jsonObjectParent);
            JSONObject body = getResponseBody(header, jsonObjectParent);
            // A null body leaves the blank response made above in place, and it still receives the
            // header, so the listener gets an object with only the header set.
            if (body != null) {
                this.response = JSON.parseObject(body.toString(), GetVehicleByVinResponse.class);
            }
            this.response.setHeader(header);
            listener.onResult(response, dialog);
        } catch (JSONException e) {
            // Reached when result is not valid JSON; the caller sees error 503 instead of an
            // exception.
            handleError(503, BaseConstant.getErrorMessage(503), dialog);
        }
    }

    /**
     * 异常处理
     *
     * @param errCode 错误码
     * @param errMsg  错误内容
     */
    private void handleError(int errCode, String errMsg, NetProgressDialog dialog) {
        HttpException e = new HttpException(errCode, errMsg);
        // Starts from a new response, dropping any partly parsed data, and sets only the error
        // code and message.
        this.response = new GetVehicleByVinResponse();
        this.response.setErrorCode(e.getCode());
        this.response.setErrorMsg(e.getMessage());
        listener.onResult(response, dialog);
    }
}
