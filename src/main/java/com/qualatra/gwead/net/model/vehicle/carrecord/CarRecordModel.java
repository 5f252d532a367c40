/*
 * Queries car-use records. queryRecords stores the listener, sets AppContext.pendingInit to true
 * and names the function "GW.M.GET_RECORD" on the shared request header. It then posts the
 * request, with the progress dialog shown only if asked. The callback passes the raw reply text to
 * parseResponse. parseResponse separates the header and body, maps the body onto a
 * CarRecordResponse, attaches the header and calls onRecords. A parse failure and a transport
 * error both report 503 through showError, so the listener cannot tell them apart by code.
 */
package com.qualatra.gwead.net.model.vehicle.carrecord;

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

public class CarRecordModel extends BaseModel {

    private CarRecordListener listener;
    private CarRecordResponse response;

    public CarRecordModel(Context context) {
        super(context);
    }

    /**
     * 查询用车记录
     * @param request 请求参数
     * @param listener 查询结果
     * @param showDialog 是否显示进度框
     */
    public void queryRecords(CarRecordRequest request, CarRecordListener listener, boolean showDialog) {
        this.listener = listener;
        // Set to true on every query, before the request is sent.
        AppContext.pendingInit = true;
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_RECORD");
        HttpSdkConfig.post(this, buildRequestUrl(request), new CarRecordCallback(context, showDialog));
    }

    // 处理用车记录查询结果
    private void parseResponse(String result, NetProgressDialog dialog) {
        // Starts from an empty response, so a null body still yields an object with the header
        // attached and null records.
        response = new CarRecordResponse();
        try {
            JSONObject jobject = JSON.parseObject(result);
            JsonCommonResponseHeader header = parseResponseHeader(jobject);
            // getResponseBody receives the parsed header together with the full object; a null
            // result skips the body mapping below.
            JSONObject objectbody = getResponseBody(header, jobject);

            if (objectbody != null) {
                response = JSON.parseObject(objectbody.toString(), CarRecordResponse.class);
            }
            response.setHeader(header);
            listener.onRecords(response, dialog);
        } catch (JSONException e) {
            showError(503, BaseConstant.getErrorMessage(503), dialog);
        }
    }

    // 网络请求异常处理
    private void showError(int errorcode, String errormsg, NetProgressDialog progressDialog) {
        // Throws and catches HttpException only to carry the code and message into a fresh
        // response for onRecords.
        try {
            throw new HttpException(errorcode, errormsg);
        } catch (HttpException e) {
            response = new CarRecordResponse();
            response.setErrorCode(e.getCode());
            response.setErrorMsg(e.getMessage());
            listener.onRecords(response, progressDialog);
        }
    }

    private class CarRecordCallback extends BaseDialogCallBack {

        public CarRecordCallback(Context context, boolean showDialog) {
            super(context, showDialog);
        }

        @Override
        public void onStart(HttpRequest httpRequest) {
            super.onStart(httpRequest);

            // The dialog is null when showDialog was false, so the waiting text is set only when a
            // dialog exists.
            if (progressDialog != null) {
                progressDialog.setWaitingTv("正在获取用车记录信息");
            }
        }

        @Override
        public void onResponse(boolean success, String string, Request request, @Nullable Response response) {
            super.onResponse(success, string, request, response);

            CarRecordModel.this.parseResponse(string,progressDialog);
        }

        @Override
        public void onError(boolean success, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(success, call, response, e);

            // A transport error gets code 503 here, not the 501 used by the other models.
            showError(503, BaseConstant.getErrorMessage(503), progressDialog);
        }
    }
}
