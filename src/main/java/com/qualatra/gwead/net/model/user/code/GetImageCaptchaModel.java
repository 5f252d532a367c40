/*
 * Requests an image captcha through HttpSdkConfig and delivers a GetImageCaptchaResponse to a
 * GetImageCaptchaListener. requestCaptcha stores the listener, sets the header function name and
 * sends the request tagged with this model, which is the same tag cancelRequests passes to
 * HttpSdkConfig.cancel. Unlike the pendingInit-setting models, it leaves that flag alone, and its
 * callback extends ContextHttpCallBack with no waiting dialog. Parsed replies go to
 * onImageCaptchaSecond, while errors go to onImageCaptcha.
 */
package com.qualatra.gwead.net.model.user.code;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.user.code.GetImageCaptchaRequset;
import com.qualatra.gwead.net.beans.user.code.GetImageCaptchaResponse;
import com.qualatra.gwead.net.listener.user.code.GetImageCaptchaListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.callback.ContextHttpCallBack;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取验证码界面model
 */
public class GetImageCaptchaModel extends BaseModel {

    /**
     * Set on each request and read by both the callback and reportError.
     */
    private GetImageCaptchaListener listener;
    private GetImageCaptchaResponse response;

    public GetImageCaptchaModel(Context context) {
        super(context);
    }

    /**
     * 获取图形验证码
     *
     * @param requset
     * @param listener
     */
    public void requestCaptcha(GetImageCaptchaRequset requset, Context context, GetImageCaptchaListener listener) {
        this.listener = listener;
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_CAPTCHA");
        // The tag passed here is this model; cancelRequests uses the same tag.
        HttpSdkConfig.request(this, buildRequestUrl(requset), new GetImageCaptchaCallback(context));
    }

    /**
     * 取消请求
     */
    public void cancelRequests() {
        // Passes this model to HttpSdkConfig.cancel, the same tag requestCaptcha uses when
        // sending.
        HttpSdkConfig.cancel(this);
    }

    private class GetImageCaptchaCallback extends ContextHttpCallBack {
        public GetImageCaptchaCallback(Context context) {
            super(context);
        }

        @Override
        public void handleResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
            // handleResponse does not call the super method. The outer qualifier avoids the
            // shadowing response parameter, and the empty object is kept when there is no body.
            GetImageCaptchaModel.this.response = new GetImageCaptchaResponse();
            try {
                JSONObject jsonResponse = JSON.parseObject(t);
                JsonCommonResponseHeader jsonBaseResponse = parseResponseHeader(jsonResponse);
                JSONObject jsonBody = getResponseBody(jsonBaseResponse, jsonResponse);
                if (jsonBody != null) {
                    GetImageCaptchaModel.this.response = JSON.parseObject(jsonBody.toString(),
                            GetImageCaptchaResponse.class);
                }
                GetImageCaptchaModel.this.response.setHeader(jsonBaseResponse);
                // Successful parses go to onImageCaptchaSecond, while onImageCaptcha is called
                // only from reportError.
                listener.onImageCaptchaSecond(GetImageCaptchaModel.this.response);
            } catch (JSONException e) {
                // Parse failures are reported as code 503.
                reportError(503,
                        BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void handleFailure(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException t) {
            super.handleFailure(isFromCache, call, response, t);
            // Code 501 is reported after the base failure handling.
            reportError(501,
                    BaseConstant.getErrorMessage(501));
        }
    }

    /**
     * 网络异常、超时、程序异常等
     *
     * @param errCode
     * @param errMsg
     */
    private void reportError(int errCode, String errMsg) {
        try {
            // Both the looked-up message for errCode and the passed errMsg go into the exception;
            // both callers pass that same lookup as errMsg.
            throw new BaseException(errCode, BaseConstant.getErrorMessage(errCode), errMsg);
        } catch (BaseException e) {
            // The stack trace is printed before the error response is built.
            e.printStackTrace();
            response = new GetImageCaptchaResponse();
            response.setErrorCode(e.getCode());
            response.setErrorMsg(e.getMessage());
            listener.onImageCaptcha(response);
        }
    }
}
