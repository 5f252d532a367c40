/*
 * Sends a vehicle check request and turns the reply into a GetVehicleByEngineNoResponse that goes
 * to the stored listener. getVehicleByEngineNo saves the listener, sets the function name on the
 * shared request header and posts the request with a dialog-backed callback. The callback sends a
 * reply to handleResponse and a transport failure to handleError. Both paths end by calling
 * onResult with the callback's progress dialog. JSON that cannot be parsed is reported the same
 * way as a network error, with code 503.
 */
package com.qualatra.gwead.net.model.vehicle.getvehiclebyengineno;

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

public class GetVehicleByEngineNoModel extends BaseModel {
    /**
     * Overwritten on every call and read only when a reply arrives, so overlapping calls on one
     * instance all report to the listener passed last.
     */
    private GetVehicleByEngineNoListener listener;
    private GetVehicleByEngineNoResponse response;

    public GetVehicleByEngineNoModel(Context context) {
        super(context);
    }

    public void getVehicleByEngineNo(GetVehicleByEngineNoRequest vehicleRequest, GetVehicleByEngineNoListener listener) {
        this.listener = listener;
        // Set to true before each request; this model never resets it.
        AppContext.pendingInit = true;
        // The header comes from a static getter, so this function name is written to state shared
        // beyond this instance, and it is set before buildRequestUrl and post run.
        JsonBaseRequest.getHeader().setFuncName("GW.M.VERIFY_VIN");
        HttpSdkConfig.post(this, buildRequestUrl(vehicleRequest),
                new GetVehicleByEngineNoCallback(context));
    }

    private class GetVehicleByEngineNoCallback extends BaseDialogCallBack {
        public GetVehicleByEngineNoCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart(HttpRequest request) {
            super.onStart(request);
            progressDialog.setWaitingTv("正在发送添加车辆请求");
        }


        @Override
        public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, result, request, response);
            handleResponse(result, progressDialog);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException exception) {
            super.onError(isFromCache, call, response, exception);
            // The status and exception are not inspected: every transport failure becomes the
            // fixed code 503 with its stock message.
            handleError(503, BaseConstant.getErrorMessage(503), progressDialog);
        }
    }

    /**
     * 处理响应体
     *
     */
    private void handleResponse(String result, NetProgressDialog dialog) {
        response = new GetVehicleByEngineNoResponse();
        try {
            JSONObject jsonObjectParent = JSON.parseObject(result);
            JsonCommonResponseHeader header = parseResponseHeader(jsonObjectParent);
            JSONObject body = getResponseBody(header, jsonObjectParent);
            // When getResponseBody yields null, the empty response created above is kept, so the
            // listener still gets an object that carries only the header.
            if (body != null) {
                this.response = JSON.parseObject(body.toString(), GetVehicleByEngineNoResponse.class);
            }
            this.response.setHeader(header);
            listener.onResult(response, dialog);
        } catch (JSONException e) {
            // A malformed result string, for example plain text instead of JSON, ends here and is
            // reported as error 503 rather than thrown to the HTTP callback.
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
        // A fresh response replaces any earlier one, so fields parsed before the failure are not
        // passed on.
        this.response = new GetVehicleByEngineNoResponse();
        this.response.setErrorCode(e.getCode());
        this.response.setErrorMsg(e.getMessage());
        listener.onResult(response, dialog);
    }
}
