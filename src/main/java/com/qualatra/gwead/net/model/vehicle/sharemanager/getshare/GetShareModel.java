/*
 * Fetches the share list and delivers it to a GetShareListener as a GetShareResponse. getShare
 * saves the listener, sets the shared flag and the header function name, and builds the URL. It
 * sends the request with a GetShareCallback, forwarding the caller's dialog flag to
 * BaseDialogCallBack. On start the callback sets the dialog text when a dialog exists. A reply
 * body goes to parseResponse and a failure goes to handleError, and both end in a listener call
 * with either the parsed list or error code 503. The listener and response fields are replaced on
 * each call.
 */
package com.qualatra.gwead.net.model.vehicle.sharemanager.getshare;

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

public class GetShareModel extends BaseModel {

    /**
     * Overwritten by every getShare call and read only when the reply arrives, so a newer call
     * before the older one answers takes both results.
     */
    private GetShareListener listener;
    /**
     * Set anew by parseResponse or handleError just before each listener call.
     */
    private GetShareResponse response;

    public GetShareModel(Context context) {
        super(context);
    }
    /**
     * 获取车辆分享列表
     */
    public void getShare(GetShareRequest request, GetShareListener listener,boolean showWatingDialog) {
        this.listener = listener;
        AppContext.pendingInit = true;
        // The function name is set on the header from JsonBaseRequest.getHeader() before the URL
        // is built and the request is sent.
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_SHARE");
        String url = buildRequestUrl(request);
        HttpSdkConfig.sendRequest(this,url, new GetShareCallback(context,showWatingDialog));
    }

    /**
     * Begins with an empty response so a null body yields a response whose shareList is null but
     * which still carries the header; a present body is mapped by fastjson, list included.
     */
    private void parseResponse(String result, NetProgressDialog progressDialog){
        response = new GetShareResponse();
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            JsonCommonResponseHeader header = super.parseResponseHeader(jsonObject);
            JSONObject bodyObject = super.getResponseBody(header, jsonObject);

            if (bodyObject != null) {
                response = JSON.parseObject(bodyObject.toString(), GetShareResponse.class);
            }
            response.setHeader(header);
            listener.onResponse(response, progressDialog);
        } catch (JSONException e) {
            handleError(503,
                    BaseConstant.getErrorMessage(503),progressDialog);
        }
    }

    /**
     * Round-trips the code and message through an HttpException into a fresh response, so the
     * listener receives exactly the arguments.
     */
    private void handleError(int errorCode,String errorMsg,NetProgressDialog progressDialog){
        try {
            throw new HttpException(errorCode, errorMsg);
        }catch (HttpException h){
            response=new GetShareResponse();
            response.setErrorCode(h.getCode());
            response.setErrorMsg(h.getMessage());
            listener.onResponse(response,progressDialog);
        }
    }
    private class GetShareCallback extends BaseDialogCallBack{
        public GetShareCallback(Context context,boolean showWatingDialog) {
            super(context,showWatingDialog);
        }
        @Override
        public void onStart(HttpRequest request) {
            super.onStart(request);
            // With the dialog flag off, or otherwise, progressDialog may be null here, so the text
            // is set only when it exists.
            if (progressDialog!=null){
                progressDialog.setWaitingTv("正在获取分享信息");
            }
        }

        @Override
        public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
            // The base handler runs before the body and this callback's dialog are handed to
            // parseResponse.
            super.onResponse(isFromCache, t, request, response);
            //解析数据
            GetShareModel.this.parseResponse(t,progressDialog);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            // The given exception is dropped; any failure is reported as 503 with BaseConstant's
            // matching message.
            handleError(503,
                    BaseConstant.getErrorMessage(503),progressDialog);
        }
    }

}
