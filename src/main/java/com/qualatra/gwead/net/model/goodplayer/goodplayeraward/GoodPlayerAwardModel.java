/*
 * Sends the GW.M.ACTIVITY_LUCKY_DRAW call, reusing GoodPlayerRequest as its payload, and turns the
 * JSON answer into a GoodPlayerAwardResponse. requestGoodPlayerAward keeps the listener, writes
 * the function name on the shared header accessor and sends the URL with an inner callback. The
 * callback parses the common header first, then asks getResponseBody for the business part,
 * deserializes it when present and attaches the header before notifying.
 */
package com.qualatra.gwead.net.model.goodplayer.goodplayeraward;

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

public class GoodPlayerAwardModel extends BaseModel {

    /**
     * Replaced on each answer; after a successful parse it is the object passed to the listener.
     */
    private GoodPlayerAwardResponse response;
    /**
     * Read when the callback fires, so only the most recently supplied listener receives answers.
     */
    private GoodPlayerAwardListener listener;

    public GoodPlayerAwardModel(Context context) {
        super(context);
    }

    public void requestGoodPlayerAward(GoodPlayerRequest goodPlayerRequest,
                                       GoodPlayerAwardListener listener) {
        this.listener = listener;
        // Must precede sendRequest, since the other models in this package overwrite the same
        // header field with their own names.
        JsonBaseRequest.getHeader().setFuncName("GW.M.ACTIVITY_LUCKY_DRAW");
        HttpSdkConfig.sendRequest(this, buildRequestUrl(goodPlayerRequest), new GoodPlayerAwardCallback(context));
    }

    private class GoodPlayerAwardCallback extends BaseDialogCallBack {

        public GoodPlayerAwardCallback(Context context) {
            // Uses the one-argument BaseDialogCallBack constructor, whereas GoodPlayerModel passes
            // an explicit isShow of false.
            super(context);
        }

        @Override
        public void onResponse(boolean isFromCache, String response, Request request, @Nullable Response response2) {
            super.onResponse(isFromCache, response, request, response2);
            // Empty default so setHeader has a target when there is no business body.
            GoodPlayerAwardModel.this.response = new GoodPlayerAwardResponse();
            JSONObject jsonObject;
            // 解析通用应答头
            JsonCommonResponseHeader header;
            // 业务应答头
            JSONObject body;
            try {
                jsonObject = JSON.parseObject(response);
                header = parseResponseHeader(jsonObject);
                body = getResponseBody(header, jsonObject);
                // With a body such as {"ifWin":"a","gift":"b"}, fastjson sets ifWin to "a" and
                // gift to "b" on a new response.
                if (body != null) {// 解析业务应答头
                    GoodPlayerAwardModel.this.response = JSON.parseObject(body.toString(), GoodPlayerAwardResponse.class);
                }
                GoodPlayerAwardModel.this.response.setHeader(header);
                listener.onGoodPlayerAwardResponse(GoodPlayerAwardModel.this.response);
            } catch (JSONException e) {
                // Code 503 stands for an answer that could not be parsed as JSON.
                handleError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
        }

        private void handleError(int errorCode, String errorMessage) {
            try {
                // The throw-and-catch only moves the code and message through HttpException into a
                // fresh response object.
                throw new HttpException(errorCode, errorMessage);
            } catch (HttpException e1) {
                GoodPlayerAwardModel.this.response = new GoodPlayerAwardResponse();
                GoodPlayerAwardModel.this.response.setErrorCode(e1.getCode());
                GoodPlayerAwardModel.this.response.setErrorMsg(e1.getMessage());
            }
        }
    }
}
