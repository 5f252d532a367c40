/*
 * Sends the ID-card check for vehicle binding as a GET to sso/car-bind-validate-idcard and passes
 * the outcome to an SSOVerifyAccountListener. verifyIdCard stores the listener, builds the query
 * from cached tokens, the app version and its arguments, and sends it with SsoVerifyCallback. The
 * callback parses the whole response text directly into SSOVerifyAccountResponse, with no header
 * and body envelope. A successful parse, a parse failure (503) and a transport error (501) each
 * end in a call to onResult with the callback's progress dialog.
 */
package com.qualatra.gwead.net.model.conflict.account;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;
import com.qualatra.util.FileUtils;
import com.qualatra.util.LogUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SSOVerifyAccountModel extends BaseModel {
    /**
     * Holds the same context as the inherited field and is passed to the callback's constructor.
     */
    private Context context;
    /**
     * Replaced on each verifyIdCard call, so replies go to the listener of the most recent call.
     */
    private SSOVerifyAccountListener listener;

    public SSOVerifyAccountModel(Context context) {
        super(context);
        this.context = context;
    }

    public void verifyIdCard(String vin,String idCardNoc,SSOVerifyAccountListener listener){
        this.listener = listener;
        // Values are concatenated as given, without URL encoding; ptToken and tokenId come from
        // AppContext's cache under ptToken_id and token_id.
        String httpGetUrl = AppNetEnvironment.buildWeyUrl("sso/car-bind-validate-idcard")
                + "?"
                + "ptToken" + "=" + AppContext.getCache("ptToken_id")
                + "&" + "vin" + "=" + vin
                + "&" + "cVer" + "=" + AppContext.getVersionName()
                + "&" +"tokenId" + "=" + AppContext.getCache("token_id")
                + "&" + "idCardNoc" + "=" + idCardNoc;
        //日志中不记录令牌和证件号
        String logUrl = AppNetEnvironment.buildWeyUrl("sso/car-bind-validate-idcard");
        LogUtils.logError("NIJsonSyncTask",logUrl);
        FileUtils.writeLog(logUrl);
        HttpSdkConfig.sendGet(SSOVerifyAccountModel.this, httpGetUrl,
                new SsoVerifyCallback(context));
    }

    /**
     * The BaseException exists only to carry the code and message: it is caught at once, and its
     * getCode and getMessage fill an error response for the listener.
     */
    private void showError(int code,String errMsg,NetProgressDialog dialog) {
        try {
            throw new BaseException(code,errMsg);
        }
        catch (BaseException e1) {
            SSOVerifyAccountResponse response = new SSOVerifyAccountResponse();
            response.setErrcode(e1.getCode());
            response.setErrmsg(e1.getMessage());
            listener.onResult(response,dialog);
        }
    }

    private class SsoVerifyCallback extends BaseDialogCallBack{

        public SsoVerifyCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart(HttpRequest request) {
            super.onStart(request);
            progressDialog.setWaitingTv("正在获取信息");
        }

        @Override
        public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, t, request, response);
            try {
                // Text that fastjson cannot parse into this type raises JSONException and is
                // reported to the listener as code 503.
                SSOVerifyAccountResponse ssoVerifyAccountResponse = JSONObject.parseObject(t, SSOVerifyAccountResponse.class);
                listener.onResult(ssoVerifyAccountResponse, progressDialog);
            } catch (JSONException e) {
                try {
                    throw new BaseException(503, BaseConstant.getErrorMessage(503));
                } catch (BaseException e1) {
                    SSOVerifyAccountResponse ssoVerifyAccountResponse = new SSOVerifyAccountResponse();
                    ssoVerifyAccountResponse.setErrcode(e1.getCode());
                    ssoVerifyAccountResponse.setErrmsg(e1.getMessage());
                    listener.onResult(ssoVerifyAccountResponse, progressDialog);
                }
            }

        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException ex) {
            super.onError(isFromCache, call, response, ex);
            // Every transport-level failure reaches the listener as code 501 with the shared error
            // text.
            showError(501,BaseConstant.getErrorMessage(501),progressDialog);
        }
    }

}
