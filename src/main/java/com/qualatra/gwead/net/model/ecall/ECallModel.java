/*
 * Submits an eCall evaluation and returns the server's verdict to an ECallListener together with
 * the progress dialog. submitECallEvaluation stores the listener, names the server function on the
 * request header and executes the request built from an ECallRequest. The callback shows a
 * "submitting evaluation" text, then parses the reply into an ECallResponse with the header
 * attached. Unparsable replies (503) and transport errors (501) become an empty response carrying
 * the code and message. Unlike the diagnosis models, there is no demo-user check, and failures are
 * carried by HttpException.
 */
package com.qualatra.gwead.net.model.ecall;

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

/**
 * @description: eCall提交评价
 */
public class ECallModel extends BaseModel {

    /**
     * Overwritten on each submission and read by the callback, so only the latest caller is
     * notified.
     */
    private ECallListener listener;
    private ECallResponse response;

    public ECallModel(Context context) {
        super(context);
    }

    public void submitECallEvaluation(ECallRequest request, ECallListener listener) {
        this.listener = listener;

        JsonBaseRequest.getHeader().setFuncName("GW.M.ECALL_EVALUATE");
        // The inherited context field is used here, since this model keeps no copy of its own.
        HttpSdkConfig.execute(this, buildRequestUrl(request),new ECallCallback(context));
    }

    private class ECallCallback extends BaseDialogCallBack {

        public ECallCallback(Context context) {
            // Uses the single-argument base constructor; onBefore then relies on progressDialog
            // being present.
            super(context);
        }

        @Override
        public void onBefore(HttpRequest httpRequest) {
            super.onBefore(httpRequest);
            // Sets the waiting text that is shown while the submission is in flight.
            progressDialog.setWaitingTv("提交评价中");
        }

        @Override
        public void onResponse(boolean success, String result, Request request, @Nullable Response response) {
            super.onResponse(success, result, request, response);
            // An empty ECallResponse stands in when getResponseBody returns null, so the listener
            // still sees the header.
            ECallModel.this.response = new ECallResponse();

            try {
                JSONObject responseJson = JSON.parseObject(result);
                JsonCommonResponseHeader header = parseResponseHeader(responseJson);
                JSONObject bodyJson = getResponseBody(header, responseJson);
                if (bodyJson != null) {
                    ECallModel.this.response = JSON.parseObject(bodyJson.toString(), ECallResponse.class);
                }

                ECallModel.this.response.setHeader(header);
                listener.onECallResult(ECallModel.this.response, progressDialog);
            } catch (JSONException e) {
                // Reply text that fastjson cannot parse maps to code 503.
                showError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException error) {
            super.onError(isFromCache, call, response, error);
            // Transport failures map to code 501 after the base handling.
            showError(501, BaseConstant.getErrorMessage(501));
        }

        private void showError(int errorCode, String errorMsg) {
            try {
                // Thrown and caught at once; the code and message are read back from the
                // HttpException, so showError(501, msg) gives errorCode 501.
                throw new HttpException(errorCode, errorMsg);
            } catch (HttpException e1) {
                ECallModel.this.response = new ECallResponse();
                ECallModel.this.response.setErrorCode(e1.getCode());
                ECallModel.this.response.setErrorMsg(e1.getMessage());

                listener.onECallResult(ECallModel.this.response, progressDialog);
            }
        }
    }
}
