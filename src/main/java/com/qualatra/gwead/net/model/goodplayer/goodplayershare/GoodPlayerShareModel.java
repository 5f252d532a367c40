/*
 * Reports an activity share to the server and turns the JSON reply into a GoodPlayerShareResponse.
 * shareActivity stores the listener, sets the function name on the shared header and sends the
 * request with a ShareCallback. That callback parses the reply into the outer response field and
 * hands it to the stored listener.
 */
package com.qualatra.gwead.net.model.goodplayer.goodplayershare;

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

public class GoodPlayerShareModel extends BaseModel {

    /**
     * Read at reply time, so a later shareActivity call before an earlier reply redirects both
     * replies to the newer listener.
     */
    private GoodPlayerShareListener listener;
    /**
     * Last parsed or error response, replaced on every reply.
     */
    private GoodPlayerShareResponse response;

    public GoodPlayerShareModel(Context context) {
        super(context);
    }

    /**
     * 请求服务器活动分享
     *
     * @param request  请求参数
     * @param listener 回调接口
     */
    public void shareActivity(GoodPlayerShareRequest request,
                              GoodPlayerShareListener listener) {
        this.listener = listener;
        // The header object is static and written by the other models too, so the name is set on
        // each call ahead of building and sending.
        JsonBaseRequest.getHeader().setFuncName("GW.M.ACTIVITY_SHARE");
        HttpSdkConfig.sendRequest(this, buildRequestUrl(request),
                new ShareCallback(context));
    }

    /**
     * 请求服务器回调
     */
    private class ShareCallback extends BaseDialogCallBack {

        public ShareCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponse(boolean isFromCache, String result,
                               Request request, @Nullable Response response) {
            super.onResponse(isFromCache, result, request, response);
            // Default kept when getResponseBody returns null, so the listener still gets a
            // response with the header.
            GoodPlayerShareModel.this.response = new GoodPlayerShareResponse();
            // A JSONException from either parse bypasses the listener call and leads to
            // handleError with code 503.
            try {
                JSONObject resObject = JSON.parseObject(result);
                JsonCommonResponseHeader header = BaseModel.parseResponseHeader(resObject);
                JSONObject responseBody = BaseModel.getResponseBody(header, resObject);
                if (responseBody != null) {
                    GoodPlayerShareModel.this.response = JSON.parseObject(responseBody.toString(),
                            GoodPlayerShareResponse.class);
                }
                // Applied after parsing since a fastjson-parsed body replaces the default object
                // and holds no header.
                GoodPlayerShareModel.this.response.setHeader(header);
                listener.onResponse(GoodPlayerShareModel.this.response);
            } catch (JSONException e) {
                //解析异常
                handleError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call,
                            @Nullable Response response, @Nullable HttpException httpException) {
            // Transport failures are left to BaseDialogCallBack alone; nothing in this model
            // changes.
            super.onError(isFromCache, call, response, httpException);
        }

        /**
         * 统一处理异常
         */
        private void handleError(int errorCode, String errorMessage) {
            try {
                // Thrown and caught on the spot only to copy its code and message into a new
                // response stored in the field.
                throw new HttpException(errorCode, errorMessage);
            } catch (HttpException e) {
                GoodPlayerShareModel.this.response = new GoodPlayerShareResponse();
                GoodPlayerShareModel.this.response.setErrorCode(e.getCode());
                GoodPlayerShareModel.this.response.setErrorMsg(e.getMessage());
            }
        }
    }
}
