/*
 * Changes or resets a password by building an endpoint URL with encoded query parameters and
 * enqueuing it through the HTTP SDK. changePassword stores the listener, picks the endpoint by
 * type, logs only the path and starts a callback that shows a waiting dialog. The inner callback
 * parses the reply into SetPwdResponse. On a parse or transport failure it instead builds one that
 * carries only an error code and message. Either way it passes the response and the progress
 * dialog to the stored listener.
 */
package com.qualatra.gwead.net.model.user.accountsetpwd;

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
 * Description 修改密码model
 */
public class SetPwdModel extends BaseModel {
    /**
     * Replaced on each changePassword call and read by the callback when the reply arrives, so the
     * listener of the latest call receives the result.
     */
    private SetPwdListener listener;
    /**
     * The last response handed to the listener, whether parsed from the server or built for an
     * error.
     */
    private SetPwdResponse response;
    private Context context;

    public SetPwdModel(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * type must not be null. "3" changes the password using the cached ptToken. Any other value,
     * for example "5", resets it with the phone and captcha instead.
     */
    public void changePassword(String newPwd,String type,String captcha,String phone,SetPwdListener listener) {
        this.listener = listener;

        String url = "";
        if(type.equals("3")){
            url = AppNetEnvironment.buildWeyUrl("sso/password-change") +
                    "?newPassword=" + encodeParam(newPwd)  +
                    "&ptToken="+ encodeParam(AppContext.getCache("ptToken_id"))
            ;
        }else {
           url = AppNetEnvironment.buildWeyUrl("sso/password-find") +
                    "?newPassword=" + encodeParam(newPwd)  +
                    "&phone="+encodeParam(phone)  +
                    "&captcha="+ encodeParam(captcha);
        }

        // 日志中不记录查询参数（含密码、令牌）
        String logUrl = url.split("\\?")[0];
        // The console log and the log file both get the same trimmed path.
        LogUtils.logError("NIJsonSyncTask", "修改密码-----" + logUrl);
        FileUtils.writeLog("request===" + logUrl);

        // The true flag asks the base callback to show its waiting dialog; that dialog is later
        // handed to the listener as progressDialog.
        HttpSdkConfig.enqueue(this, url, new RequestCallback(context, true));
    }

    /**
     * URL-encodes one value as UTF-8, e.g. "a b&c" becomes "a+b%26c". A null value, such as a
     * missing cache entry, is sent as the text "null" because of String.valueOf. Every Java
     * platform must support UTF-8, so the raw-text fallback is not expected to run.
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
        }


        @Override
        public void onResponse(boolean isFromCache, String what, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, what, request, response);

            try {
                // Only a fastjson JSONException leads to the code 503 reply; other exceptions are
                // not caught here.
                SetPwdModel.this.response = JSONObject.parseObject(what, SetPwdResponse.class);
                listener.onResult(SetPwdModel.this.response,progressDialog);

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
         * Wraps the code and message in an HttpException and copies them back into a fresh
         * response. Errors then reach the listener in the same type as server replies, with total
         * zero and object and list null.
         */
        private void showError(int errorcode, String errorinfo,NetProgressDialog progressDialog) {
            try {
                throw new HttpException(errorcode, errorinfo);
            } catch (HttpException e1) {
                SetPwdModel.this.response = new SetPwdResponse();
                SetPwdModel.this.response.setErrcode(e1.getCode());
                SetPwdModel.this.response.setErrmsg(e1.getMessage());
                listener.onResult(SetPwdModel.this.response,progressDialog);

            }
        }
    }
}
