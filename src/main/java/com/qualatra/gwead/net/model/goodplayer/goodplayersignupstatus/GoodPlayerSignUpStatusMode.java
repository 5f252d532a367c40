/*
 * Requests a player's sign-up status and prize result from the server and hands the parsed reply
 * to a listener. requestSignUpStatus stores the listener, names the remote function on the header
 * and posts the request. The inner callback then parses the JSON reply into a
 * GoodPlayerSignUpStatusResponse, attaches the header and passes it on. A reply that fastjson
 * cannot parse is turned into an error response with code 503 through handleError. The model and
 * its callback share the listener and response fields.
 */
package com.qualatra.gwead.net.model.goodplayer.goodplayersignupstatus;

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
import com.qualatra.gwead.net.model.goodplayer.GoodPlayerRequest;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description 获取报名状况、获奖信息
 */
public class GoodPlayerSignUpStatusMode extends BaseModel {
    /**
     * Holds the listener of the latest requestSignUpStatus call; the callback reads it when the
     * reply arrives.
     */
    private GoodPlayerSignUpStatusListener listener;
    private GoodPlayerSignUpStatusResponse response;

    public GoodPlayerSignUpStatusMode(Context context) {
        super(context);
    }

    /**
     * The function name is set through the static JsonBaseRequest.getHeader() before the URL is
     * built from the request and posted with this model as the first argument.
     */
    public void requestSignUpStatus(GoodPlayerRequest request, GoodPlayerSignUpStatusListener inListener) {
        this.listener = inListener;
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_SIGNUP_STATUS");
        HttpSdkConfig.post(this, buildRequestUrl(request), new GoodPlayerSignUpStatusCallback(context));
    }

    private class GoodPlayerSignUpStatusCallback extends BaseDialogCallBack {
        public GoodPlayerSignUpStatusCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponse(boolean result, String response, Request request, @Nullable Response rawResponse) {
            super.onResponse(result, response, request, rawResponse);
            // A blank response is made first so that, when the body is absent, the listener still
            // gets an object carrying the header.
            GoodPlayerSignUpStatusMode.this.response = new GoodPlayerSignUpStatusResponse();
            JSONObject resultJson;
            try {
                resultJson = JSON.parseObject(response);
                JsonCommonResponseHeader header = parseResponseHeader(resultJson);
                //解析body部分
                JSONObject bodyJson = getResponseBody(header, resultJson);
                if (bodyJson != null) {
                    GoodPlayerSignUpStatusMode.this.response = com.alibaba.fastjson.JSON.parseObject(bodyJson.toString(), GoodPlayerSignUpStatusResponse.class);
                }
                GoodPlayerSignUpStatusMode.this.response.setHeader(header);
                listener.onResponse(GoodPlayerSignUpStatusMode.this.response);
            } catch (JSONException e) {
                handleError(503, BaseConstant.getErrorMessage(503));
            }
        }
        @Override
        public void onError(boolean result, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(result, call, response, e);
        }

        /**
         * Builds an error response with the given code and message and passes it to the listener.
         */
        private void handleError(int errorCode, String errorMsg) {
            try {
                // The exception is thrown only to be caught at once; its code and message become
                // the response's error fields.
                throw new HttpException(errorCode, errorMsg);
            } catch (HttpException e) {
                GoodPlayerSignUpStatusMode.this.response = new GoodPlayerSignUpStatusResponse();
                GoodPlayerSignUpStatusMode.this.response.setErrorCode(e.getCode());
                GoodPlayerSignUpStatusMode.this.response.setErrorMsg(e.getMessage());
                listener.onResponse(GoodPlayerSignUpStatusMode.this.response);
            }
        }
    }
}
