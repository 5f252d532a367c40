/*
 * Sends the GW.M.GET_ACTIVITY call and turns its JSON answer into a GoodPlayerResponse for the
 * caller's listener. requestGoodPlayer stores the listener, writes the function name on the
 * request header, then sends the built URL with an inner callback. That callback parses the common
 * header, then the business body, attaches the header and notifies the listener. A JSON parse
 * failure or a failed call reaches the listener as a response carrying an error code instead.
 */
package com.qualatra.gwead.net.model.goodplayer;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class GoodPlayerModel extends BaseModel {

    /**
     * Rebuilt by the callback on every answer or error; it holds the last result handed out.
     */
    private GoodPlayerResponse response;
    /**
     * Stored per request and read only when the callback fires, so a second request sent before
     * the first answers routes both answers to the newer listener.
     */
    private GoodPlayerListener listener;

    public GoodPlayerModel(Context context) {
        super(context);
    }

    public void requestGoodPlayer(GoodPlayerRequest goodPlayerRequest, GoodPlayerListener listener) {
        this.listener = listener;
        // Written on each call, before sending, because every model in this package sets its own
        // function name through the same static accessor.
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_ACTIVITY");
        HttpSdkConfig.sendRequest(this, buildRequestUrl(goodPlayerRequest), new GoodPlayerCallback(context, false));
    }

    private class GoodPlayerCallback extends BaseDialogCallBack {

        public GoodPlayerCallback(Context context, Boolean isShow) {
            super(context, isShow);
        }

        @Override
        public void onResponse(boolean isFromCache, String response, Request request, @Nullable Response response2) {
            super.onResponse(isFromCache, response, request, response2);
            // Starts from an empty response so there is still an object to carry the header when
            // getResponseBody returns null.
            GoodPlayerModel.this.response = new GoodPlayerResponse();
            JSONObject jsonObject;
            // 解析通用应答头
            JsonCommonResponseHeader header;
            // 业务应答头
            JSONObject body;
            try {
                jsonObject = JSON.parseObject(response);
                header = parseResponseHeader(jsonObject);
                body = getResponseBody(header, jsonObject);
                // For example, a body of {"status":"x"} replaces the empty response with one whose
                // status is "x".
                if (body != null) {// 解析业务应答头
                    GoodPlayerModel.this.response = JSON.parseObject(body.toString(), GoodPlayerResponse.class);
                }
                GoodPlayerModel.this.response.setHeader(header);
                listener.onGoodPlayerResponse(GoodPlayerModel.this.response);
            } catch (JSONException e) {
                // A 503 code marks an answer that arrived but could not be parsed as JSON; the
                // listener still gets a response.
                handleError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            // A failed call is reported as 501 through the same error path, so the listener is
            // told about it too.
            handleError(501, BaseConstant.getErrorMessage(501));
        }

        private void handleError(int errorCode, String errorMessage) {
            try {
                // Throwing and catching at once only passes the code and message through
                // HttpException's getters into a fresh response.
                throw new HttpException(errorCode, errorMessage);
            } catch (HttpException e1) {
                GoodPlayerModel.this.response = new GoodPlayerResponse();
                GoodPlayerModel.this.response.setErrorCode(e1.getCode());
                GoodPlayerModel.this.response.setErrorMsg(e1.getMessage());
                listener.onGoodPlayerResponse(GoodPlayerModel.this.response);
            }
        }
    }
}
