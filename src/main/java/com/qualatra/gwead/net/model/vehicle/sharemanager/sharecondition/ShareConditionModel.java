/*
 * Runs the share-condition check for a vehicle and delivers a ShareConditionResponse to a
 * ShareConditionListener. verifyShareCondition saves the listener, puts the call name on the
 * shared request header, builds the URL from the request and sends it via HttpSdkConfig with an
 * inner callback. On start the callback sets the dialog text. A reply is handed to handleResponse,
 * while transport errors and JSON parse errors go to handleError. Both paths end in
 * onShareConditionResult.
 */
package com.qualatra.gwead.net.model.vehicle.sharemanager.sharecondition;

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

public class ShareConditionModel extends BaseModel {
    /**
     * Set anew by each verifyShareCondition call and read when the reply comes back, so
     * overlapping calls deliver every result to the most recently given listener.
     */
    private ShareConditionListener listener;
    private ShareConditionResponse response;

    public ShareConditionModel(Context context) {
        super(context);
    }

    public void verifyShareCondition(ShareConditionRequest shareConditionRequest,ShareConditionListener listener){
        this.listener = listener;
        AppContext.pendingInit = true;
        // The static header is shared, which is why the call name is assigned here on every call
        // and before the URL is built from it.
        JsonBaseRequest.getHeader().setFuncName("GW.M.VERIFY_SHARE_CONDITION");
        String url = buildRequestUrl(shareConditionRequest);
        HttpSdkConfig.send(this,url,new ShareConditionCallback(context));
    }
    private class ShareConditionCallback extends BaseDialogCallBack {
        public ShareConditionCallback(Context context){
            super(context);
        }

        @Override
        public void onStart(HttpRequest httpRequest) {
            super.onStart(httpRequest);
            progressDialog.setWaitingTv("正在加载");
        }

        @Override
        public void onResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, data, request, response);
            handleResponse(data, progressDialog);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException exception) {
            super.onError(isFromCache, call, response, exception);
            // Every failure, whatever its cause, reaches the listener as code 503 with
            // BaseConstant's message for that code.
            handleError(503, BaseConstant.getErrorMessage(503), progressDialog);
        }
    }
    private void handleResponse(String result , NetProgressDialog netProgressDialog){
        response = new ShareConditionResponse();
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            JsonCommonResponseHeader header = parseResponseHeader(jsonObject);
            JSONObject body = getResponseBody(header, jsonObject);
            // When there is no body the empty response made above is used, so the listener always
            // gets a non-null object carrying the header.
            if (body != null) {
                response = JSON.parseObject(body.toString(), ShareConditionResponse.class);
            }
            response.setHeader(header);
            listener.onShareConditionResult(response, netProgressDialog);
        }catch (JSONException e){
            handleError(503, BaseConstant.getErrorMessage(503), netProgressDialog);
        }
    }
    /**
     * The exception is thrown only to be caught at once; the error code is read from it.
     */
    private void handleError(int code , String text , NetProgressDialog netProgressDialog){
        try {
            throw new HttpException(code, text);
        } catch (HttpException e) {
            response = new ShareConditionResponse();
            response.setErrorCode(e.getCode());
            response.setErrorMsg(e.getMessage());
            listener.onShareConditionResult(response, netProgressDialog);
        }
    }
}
