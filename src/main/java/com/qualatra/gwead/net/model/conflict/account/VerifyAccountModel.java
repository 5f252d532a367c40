/*
 * Sends GW.M.VERIFY_ACCOUNT through the shared envelope builder and reports a
 * VerifyAccountResponse to a VerifyAccountListener. verifyAccount sets the function name on the
 * shared header before buildRequestUrl reads it, then sends the URL with VerifyAccountCallback.
 * The callback splits the reply into header and body, copies the body into the response and
 * attaches the header. Parse failures report 503 and transport errors report 501, both through
 * showError.
 */
package com.qualatra.gwead.net.model.conflict.account;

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
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class VerifyAccountModel extends BaseModel{
    private VerifyAccountListener listener;
    /**
     * Holds the last response built and is overwritten on each reply or error.
     */
    private VerifyAccountResponse response;
    public VerifyAccountModel(Context context) {
        super(context);
    }

    public void verifyAccount(VerifyAccountRequest request,VerifyAccountListener listener){
        this.listener = listener;
        // This must come before buildRequestUrl, which reads the function name from the shared
        // header to choose the URL and for demo mode.
        JsonBaseRequest.getHeader().setFuncName("GW.M.VERIFY_ACCOUNT");
        String url = buildRequestUrl(request);
        HttpSdkConfig.sendRequest(VerifyAccountModel.this,
                url,
                new VerifyAccountCallback(context));
    }

    private class VerifyAccountCallback extends BaseDialogCallBack{

        public VerifyAccountCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart(HttpRequest request) {
            super.onStart(request);
            progressDialog.setWaitingTv("校验账号中");
        }

        @Override
        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, s, request, response);
            // Starts from an empty response, so a reply without a body still reaches the listener
            // with its header set.
            VerifyAccountModel.this.response = new VerifyAccountResponse();
            try {
                JSONObject body = JSON.parseObject(s);
                JsonCommonResponseHeader header = parseResponseHeader(body);
                JSONObject bodyInfo = getResponseBody(header, body);
                if (bodyInfo != null) {
                    // fastjson matches the body's keys to VerifyAccountResponse properties, and
                    // the header is set afterwards so it lands on the object actually delivered.
                    VerifyAccountModel.this.response = JSON.parseObject(bodyInfo.toString(), VerifyAccountResponse.class);
                }
                VerifyAccountModel.this.response.setHeader(header);
                listener.onResult(VerifyAccountModel.this.response, progressDialog);
            } catch (JSONException e) {
                showError(503, BaseConstant.getErrorMessage(503));
                return;
            }

        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException ex) {
            super.onError(isFromCache, call, response, ex);
            showError(501,BaseConstant.getErrorMessage(501));
        }

        /**
         * Builds an HttpException only to carry the code and message, catches it, and delivers a
         * fresh response holding them in place of any earlier one.
         */
        private void showError(int code,String errMsg) {
            try {
                throw new HttpException(code,errMsg);
            }
            catch (HttpException e1) {
                VerifyAccountModel.this.response = new VerifyAccountResponse();
                VerifyAccountModel.this.response.setErrorCode(e1.getCode());
                VerifyAccountModel.this.response.setErrorMsg(e1.getMessage());
                listener.onResult(VerifyAccountModel.this.response, progressDialog);
            }
        }
    }

}
