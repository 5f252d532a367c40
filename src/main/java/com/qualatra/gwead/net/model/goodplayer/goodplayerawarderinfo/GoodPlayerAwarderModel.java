/*
 * Sends the GW.M.DELIVERED_INFO call with the details in a GoodPlayerAwarderRequest and turns the
 * JSON answer into a GoodPlayerAwarderResponse. requestGoodPlayerAwarder saves the listener, sets
 * the function name through the static header accessor and sends the built URL with an inner
 * callback. The callback parses the common header, fetches the business body via getResponseBody,
 * deserializes it if non-null, attaches the header and then calls the listener.
 */
package com.qualatra.gwead.net.model.goodplayer.goodplayerawarderinfo;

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

public class GoodPlayerAwarderModel extends BaseModel {

    /**
     * Overwritten by the callback each time an answer is handled.
     */
    private GoodPlayerAwarderResponse response;
    /**
     * Kept in a field and read at callback time, so a later request changes who receives an
     * earlier one's answer.
     */
    private GoodPlayerAwarderListener listener;

    public GoodPlayerAwarderModel(Context context) {
        super(context);
    }

    public void requestGoodPlayerAwarder(GoodPlayerAwarderRequest goodPlayerAwarderRequest,
                                       GoodPlayerAwarderListener listener) {
        this.listener = listener;
        // Set immediately before sending, as the sibling models write their own names through the
        // same accessor.
        JsonBaseRequest.getHeader().setFuncName("GW.M.DELIVERED_INFO");
        HttpSdkConfig.sendRequest(this, buildRequestUrl(goodPlayerAwarderRequest), new GoodPlayerAwarderCallback(context));
    }

    private class GoodPlayerAwarderCallback extends BaseDialogCallBack {

        public GoodPlayerAwarderCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponse(boolean isFromCache, String response, Request request, @Nullable Response response2) {
            super.onResponse(isFromCache, response, request, response2);
            // A blank response stands ready so the header can be attached even when no business
            // body comes back.
            GoodPlayerAwarderModel.this.response = new GoodPlayerAwarderResponse();
            JSONObject jsonObject;
            // 解析通用应答头
            JsonCommonResponseHeader header;
            // 业务应答头
            JSONObject body;
            try {
                jsonObject = JSON.parseObject(response);
                header = parseResponseHeader(jsonObject);
                body = getResponseBody(header, jsonObject);
                if (body != null) {// 解析业务应答头
                    // GoodPlayerAwarderResponse declares no fields of its own, so this fills only
                    // what its base class declares.
                    GoodPlayerAwarderModel.this.response = JSON.parseObject(body.toString(), GoodPlayerAwarderResponse.class);
                }
                GoodPlayerAwarderModel.this.response.setHeader(header);
                listener.onGoodPlayerAwarderResponse(GoodPlayerAwarderModel.this.response);
            } catch (JSONException e) {
                // Code 503 is used when the answer text is not valid JSON.
                handleError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
        }

        private void handleError(int errorCode, String errorMessage) {
            try {
                // Thrown and caught at once, just to carry the code and message into a new
                // response through HttpException's getters.
                throw new HttpException(errorCode, errorMessage);
            } catch (HttpException e1) {
                GoodPlayerAwarderModel.this.response = new GoodPlayerAwarderResponse();
                GoodPlayerAwarderModel.this.response.setErrorCode(e1.getCode());
                GoodPlayerAwarderModel.this.response.setErrorMsg(e1.getMessage());
            }
        }
    }
}
