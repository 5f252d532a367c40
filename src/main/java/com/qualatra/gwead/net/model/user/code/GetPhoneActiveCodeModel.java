/*
 * Sends a request to the sso/captcha path with caller-given parameters and delivers a
 * GetCodeResponse to a GetPhoneActiveCodeListener. requestCode sets pendingInit, stores the
 * listener and submits the request with a callback bound to the activity, which shows a waiting
 * dialog. The reply is parsed whole into GetCodeResponse, with no header and body split. Success
 * and failure both reach onPhoneActiveCode together with the progress dialog.
 */
package com.qualatra.gwead.net.model.user.code;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.user.code.GetPhoneActiveCodeListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.net.model.user.accountgetsmscode.GetCodeResponse;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 手机激活码接口
 */
public class GetPhoneActiveCodeModel extends BaseModel {

    private GetPhoneActiveCodeListener listener;
    /**
     * Overwritten by each outcome before the listener is called.
     */
    private GetCodeResponse response;
    private int status;

    public GetPhoneActiveCodeModel(Context context) {
        super(context);
    }

    /**
     * 请求验证码
     *
     * @param map
     * @param listener
     */
    public void requestCode(Activity activity, Map<String, String> map, GetPhoneActiveCodeListener listener) {
        AppContext.pendingInit = true;
        this.listener = listener;
        // Uses HttpSdkConfig.submit with buildUrl and a fixed path, not request with
        // buildRequestUrl, and no header function name is set for this call.
        HttpSdkConfig.submit(this, buildUrl("sso/captcha", map), new GetPhoneActiveCodeCallback(activity));
    }

    private class GetPhoneActiveCodeCallback extends BaseDialogCallBack {
        public GetPhoneActiveCodeCallback(Context context) {
            super(context);
        }

        @Override
        public void showWaitingDialog(HttpRequest httpRequest) {
            super.showWaitingDialog(httpRequest);
            // Sets the waiting text on the dialog after the base call.
            progressDialog.setWaitingTv("正在发送验证码");
        }

        @Override
        public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, t, request, response);
            try {
                // The whole reply text maps onto GetCodeResponse; the field is qualified because
                // the response parameter shadows it.
                GetPhoneActiveCodeModel.this.response = JSONObject.parseObject(t,
                        GetCodeResponse.class);
                listener.onPhoneActiveCode(GetPhoneActiveCodeModel.this.response,
                        progressDialog);
            } catch (JSONException e) {
                // A JSONException is turned into code 503 inline, using the same throw-and-catch
                // pattern as reportError, and the error goes in through setErrcode and setErrmsg.
                try {
                    throw new BaseException(503, BaseConstant.getErrorMessage(503));
                } catch (BaseException e1) {
                    GetPhoneActiveCodeModel.this.response = new GetCodeResponse();
                    GetPhoneActiveCodeModel.this.response.setErrcode(e1.getCode());
                    GetPhoneActiveCodeModel.this.response.setErrmsg(e1.getMessage());
                    listener.onPhoneActiveCode(GetPhoneActiveCodeModel.this.response, progressDialog);
                }
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException t) {
            super.onError(isFromCache, call, response, t);
            // Network failures become code 501.
            reportError(501, BaseConstant.getErrorMessage(501));
        }

        /**
         * 网络异常、超时、程序异常等
         *
         * @param errCode
         * @param errMsg
         */
        private void reportError(int errCode, String errMsg) {
            // No parameter shadows the field in this method, so the unqualified response is the
            // model's field, which is then passed to the listener.
            try {
                throw new BaseException(errCode, errMsg);
            } catch (BaseException e) {
                response = new GetCodeResponse();
                response.setErrcode(e.getCode());
                response.setErrmsg(e.getMessage());
                listener.onPhoneActiveCode(GetPhoneActiveCodeModel.this.response, progressDialog);
            }
        }
    }

}
