/*
 * Sends a code-validation request to the sso/captcha-validate path and delivers a
 * VerifySmsCodeNewRespose to a VerifySmsCodeListener. verifyCode sets pendingInit, stores the
 * listener and submits the request tagged with this model, using a callback that shows a waiting
 * dialog. The reply is parsed whole, without a header and body split. Every outcome reaches
 * onVerifySmsCode together with the progress dialog, so errcode and errmsg are what set a failure
 * apart.
 */
package com.qualatra.gwead.net.model.user.code;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.user.code.VerifySmsCodeRequest;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.user.code.VerifySmsCodeListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.net.model.user.accountverifysmscode.VerifySmsCodeNewRespose;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 校验激活码界面M
 */
public class VerifySmsCodeModel extends BaseModel {

    private VerifySmsCodeListener listener;
    /**
     * Replaced by each outcome just before the listener is called.
     */
    private VerifySmsCodeNewRespose response;
    private VerifySmsCodeRequest request;

    public VerifySmsCodeModel(Context context) {
        super(context);
    }

    /**
     * 校验验证码
     *
     * @param map
     * @param listener
     */
    public void verifyCode(Context context, Map<String, String> map, VerifySmsCodeListener listener) {
        AppContext.pendingInit = true;
        this.listener = listener;
        // submit is used with buildUrl and a fixed path; no header function name is set for this
        // call.
        HttpSdkConfig.submit(this, buildUrl("sso/captcha-validate", map), new VerifySmsCodeCallback(context));
    }


    private class VerifySmsCodeCallback extends BaseDialogCallBack {

        public VerifySmsCodeCallback(Context context) {
            super(context);
        }

        @Override
        public void showWaitingDialog(HttpRequest httpRequest) {
            super.showWaitingDialog(httpRequest);
            // The label is set only when the base call has left a dialog in progressDialog.
            if(progressDialog != null){
                progressDialog.setWaitingTv("正在验证");
            }
        }

        @Override
        public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, t, request, response);
            try {
                // The outer qualifier is needed because this method's response parameter shadows
                // the field.
                VerifySmsCodeModel.this.response = JSONObject.parseObject(t,
                        VerifySmsCodeNewRespose.class);
                listener.onVerifySmsCode(VerifySmsCodeModel.this.response, progressDialog);
            } catch (JSONException e) {
                // Parse failures are converted to code 503 inline rather than through reportError,
                // but they end in the same onVerifySmsCode call.
                try {
                    throw new BaseException(503, BaseConstant.getErrorMessage(503));
                } catch (BaseException e1) {
                    VerifySmsCodeModel.this.response = new VerifySmsCodeNewRespose();
                    VerifySmsCodeModel.this.response.setErrcode(e1.getCode());
                    VerifySmsCodeModel.this.response.setErrmsg(e1.getMessage());
                    listener.onVerifySmsCode(VerifySmsCodeModel.this.response, progressDialog);
                }
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException t) {
            super.onError(isFromCache, call, response, t);
            // Network errors are reported as code 501.
            reportError(501, BaseConstant.getErrorMessage(501));
        }

        /**
         * 网络异常、超时、程序异常等
         *
         * @param errCode
         * @param errMsg
         */
        private void reportError(int errCode, String errMsg) {
            // The unqualified response here is the model's field, since no parameter shadows it;
            // throwing and catching the exception sets its code and message.
            try {
                throw new BaseException(errCode, errMsg);
            } catch (BaseException e) {
                response = new VerifySmsCodeNewRespose();
                response.setErrcode(e.getCode());
                response.setErrmsg(e.getMessage());
                listener.onVerifySmsCode(VerifySmsCodeModel.this.response, progressDialog);
            }
        }
    }
}
