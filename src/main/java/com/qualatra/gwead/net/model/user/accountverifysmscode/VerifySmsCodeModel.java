/*
 * Checks an SMS captcha, or changes the bound phone, by building an endpoint URL with encoded
 * query parameters and enqueuing it through the HTTP SDK. verifySmsCode stores the listener and
 * the type, then picks the endpoint and parameters by type. The inner callback reads that stored
 * type to set the waiting text. A reply is parsed into VerifySmsCodeNewRespose, and a parse or
 * transport failure becomes one carrying code 503 or 501. Both reach the listener through
 * onNewResult together with the progress dialog.
 */
package com.qualatra.gwead.net.model.user.accountverifysmscode;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;
import com.qualatra.util.FileUtils;
import com.qualatra.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description 验证码校验Model
 */
public class VerifySmsCodeModel extends BaseModel {
    /**
     * Replaced on each call and read when the reply arrives, so the listener of the latest call
     * receives the result.
     */
    private VerifySmsCodeListener listener;
    private VerifySmsCodeResponse response;
    /**
     * The latest parsed or hand-built reply passed to onNewResult.
     */
    private VerifySmsCodeNewRespose newResponse;
    /**
     * Must be set before the request is enqueued, because onStart reads it to choose the dialog
     * text.
     */
    private String type;
    private Context context;
    public VerifySmsCodeModel(Context context){
        super(context);
        this.context = context;
    }

    //type：1 资料校验验证码，2 更换手机号，3/5 密码校验验证码，4 保存校验验证码
    public void verifySmsCode(String type, String captcha, String phone, VerifySmsCodeListener listener) {
        this.listener = listener;
        this.type = type;
        String url = "";
        if(type.equals("1")){
             url = AppNetEnvironment.buildWeyUrl("sso/captcha-validate") +
                    "?type=PHONE"  +
                    "&flag=profile" +
                    "&captcha=" + encodeParam(captcha)+
                    "&phoneOrEmail="+ encodeParam(phone);
        }else if(type.equals("2")){
            url = AppNetEnvironment.buildWeyUrl("sso/change-phone") +
                    "?ptToken="+ encodeParam(AppContext.getCache("ptToken_id")) +
                    "&phone="+encodeParam(phone)  +
                    "&captcha=" + encodeParam(captcha)+
                    "&tokenId="+ encodeParam(AppContext.getCache("token_id"))+
                    "&cVer=3.7";
        }else if (type.equals("3")||type.equals("5")) {
            url = AppNetEnvironment.buildWeyUrl("sso/captcha-validate") +
                    "?type=PHONE"  +
                    "&flag=password" +
                    "&captcha=" + encodeParam(captcha)+
                    "&phoneOrEmail="+ encodeParam(phone);
        }else if (type.equals("4")) {
            url = AppNetEnvironment.buildWeyUrl("sso/captcha-validate") +
                    "?type=PHONE"  +
                    "&flag=save" +
                    "&captcha=" + encodeParam(captcha)+
                    "&phoneOrEmail="+ encodeParam(phone)+
                    "&tokenId=" + encodeParam(AppContext.getCache("token_id")) +
                    "&cVer=" + encodeParam(AppContext.getVersionName()) ;
        }

        // 日志中不记录查询参数（含令牌、验证码）
        String logUrl = url.split("\\?")[0];
        LogUtils.logError("NIJsonSyncTask", "下一步，验证验证码----" + logUrl);
        FileUtils.writeLog("request===" + logUrl);

        // The true flag asks the base callback to show the waiting dialog whose text onStart sets.
        HttpSdkConfig.enqueue(this, url, new RequestCallback(context, true));
    }

    /**
     * A null value, such as a missing cached token, is sent as the text "null" because of
     * String.valueOf. Since UTF-8 support is required on every Java platform, the raw-text
     * fallback is not expected to run.
     */
    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    private class RequestCallback extends BaseDialogCallBack {

        public RequestCallback(Context context, Boolean isShowWaitingDialog) {
            super(context, isShowWaitingDialog);
        }

        @Override
        public void onStart(HttpRequest request) {
            super.onStart(request);
            // Type 2 carries out the phone change itself, so the dialog names that; all other
            // types show a generic verifying message.
            if (type.equals("2")) {
                progressDialog.setWaitingTv("正在更换手机号");
            } else {
                progressDialog.setWaitingTv("正在验证");
            }
        }


        @Override
        public void onResponse(boolean isFromCache, String what, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, what, request, response);
            try {
                    // Every type's reply is parsed as VerifySmsCodeNewRespose, and only a
                    // JSONException leads to the code 503 reply.
                    newResponse = JSONObject.parseObject(what, VerifySmsCodeNewRespose.class);
                    listener.onNewResult(newResponse, progressDialog);
            } catch (JSONException e) {
                showError(503, BaseConstant.getErrorMessage(503),progressDialog);
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            // Transport failures report code 501 with the message BaseConstant gives for it.
            showError(501, BaseConstant.getErrorMessage(501),progressDialog);

        }

        /**
         * Wraps the code and message in an HttpException and copies them into a fresh
         * VerifySmsCodeNewRespose. Failures then reach onNewResult in the same type as server
         * replies, with object and list null.
         */
        private void showError(int errorcode, String errorinfo,NetProgressDialog progressDialog) {
            try {
                throw new HttpException(errorcode, errorinfo);
            } catch (HttpException e1) {
                newResponse = new VerifySmsCodeNewRespose();
                    newResponse.setErrcode(e1.getCode());
                    newResponse.setErrmsg(e1.getMessage());
                    listener.onNewResult(newResponse, progressDialog);

            }
        }
    }
}
