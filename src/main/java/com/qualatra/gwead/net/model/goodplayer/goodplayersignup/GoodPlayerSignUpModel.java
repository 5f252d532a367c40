/*
 * Signs the user up for the activity and turns the JSON reply into a GoodPlayerSignUpResponse.
 * signUp takes a GoodPlayerRequest, keeps the listener, names the function on the shared header
 * and sends the request with a SignUpCallback. On a good parse, the listener receives the response
 * with the header attached. On a parse failure, handleError hands it a response carrying code 503
 * and that code's message.
 */
package com.qualatra.gwead.net.model.goodplayer.goodplayersignup;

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

public class GoodPlayerSignUpModel extends BaseModel {

    /**
     * Read when the reply or parse error is handled, so a second signUp before the first reply
     * replaces the listener both reach.
     */
    private GoodPlayerSignUpListener listener;
    /**
     * Most recent parsed or error response; each reply overwrites it.
     */
    private GoodPlayerSignUpResponse response;

    public GoodPlayerSignUpModel(Context context) {
        super(context);
    }

    /**
     * 请求服务器报名参赛
     *
     * @param request  请求参数
     * @param listener 回调接口
     */
    public void signUp(GoodPlayerRequest request,
                       GoodPlayerSignUpListener listener) {
        this.listener = listener;
        // Static header written by the other models as well, so the function name is set on every
        // call before the URL is built and sent.
        JsonBaseRequest.getHeader().setFuncName("GW.M.ACTIVITY_SIGNUP");
        HttpSdkConfig.sendRequest(this, buildRequestUrl(request),
                new SignUpCallback(context));
    }

    /**
     * 请求服务器回调
     */
    private class SignUpCallback extends BaseDialogCallBack {

        public SignUpCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponse(boolean isFromCache, String result,
                               Request request, @Nullable Response response) {
            super.onResponse(isFromCache, result, request, response);
            // Empty default kept when getResponseBody returns null, so rank and the times stay
            // null while the header is still passed on.
            GoodPlayerSignUpModel.this.response = new GoodPlayerSignUpResponse();
            // A JSONException from either parse skips the call below and reaches the listener
            // through handleError instead.
            try {
                JSONObject resObject = JSON.parseObject(result);
                JsonCommonResponseHeader header = BaseModel.parseResponseHeader(resObject);
                JSONObject responseBody = BaseModel.getResponseBody(header, resObject);
                if (responseBody != null) {
                    GoodPlayerSignUpModel.this.response = JSON.parseObject(responseBody.toString(),
                            GoodPlayerSignUpResponse.class);
                }
                // Attached after parsing because a fastjson-built body object replaces the default
                // and lacks the header.
                GoodPlayerSignUpModel.this.response.setHeader(header);
                listener.onResponse(GoodPlayerSignUpModel.this.response);
            } catch (JSONException e) {
                //解析异常
                handleError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call,
                            @Nullable Response response, @Nullable HttpException httpException) {
            // Transport errors are handled only by BaseDialogCallBack; this model's field and
            // listener are not touched.
            super.onError(isFromCache, call, response, httpException);
        }

        /**
         * 统一处理异常
         */
        private void handleError(int errorCode, String errorMessage) {
            try {
                // Thrown and caught at once to copy its code and message into a new response that
                // replaces the field.
                throw new HttpException(errorCode, errorMessage);
            } catch (HttpException e) {
                GoodPlayerSignUpModel.this.response = new GoodPlayerSignUpResponse();
                GoodPlayerSignUpModel.this.response.setErrorCode(e.getCode());
                GoodPlayerSignUpModel.this.response.setErrorMsg(e.getMessage());
                // The listener therefore receives a response on a parse failure as well as on
                // success.
                listener.onResponse(GoodPlayerSignUpModel.this.response);
            }
        }
    }
}
