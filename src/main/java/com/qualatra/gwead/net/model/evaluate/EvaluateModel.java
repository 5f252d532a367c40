/*
 * Sends an evaluation to the server and reports the outcome to an EvaluateListener. evaluate
 * stores the listener, sets GW.M.EVALUATE_CCC as the function name on the request header and runs
 * the request with an EvaluateCallBack. On a reply, the callback splits the JSON into a header and
 * a body, maps the body onto an EvaluateResponse and attaches the header. A parse failure produces
 * a response with code 503 instead, and a network error produces one with code 501.
 */
package com.qualatra.gwead.net.model.evaluate;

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

public class EvaluateModel extends BaseModel {
    /**
     * Overwritten by each evaluate call and read only when a reply arrives, so a second call made
     * before the first reply lands sends both results to the newer listener.
     */
    private EvaluateListener listener;
    private EvaluateResponse response;

    public EvaluateModel(Context context) {
        super(context);
    }

    /**
     * 提交评价
     */
    public void evaluate(EvaluateRequest request, EvaluateListener _listener) {
        this.listener = _listener;
        // The function name is set before buildRequestUrl runs, and on every call, because other
        // models set their own name through the same static header accessor.
        JsonBaseRequest.getHeader().setFuncName("GW.M.EVALUATE_CCC");
        HttpSdkConfig.execute(this, buildRequestUrl(request), new EvaluateCallBack(context));
    }

    private class EvaluateCallBack extends BaseDialogCallBack {
        public EvaluateCallBack(Context context) {
            super(context);
        }

        @Override
        public void onBefore(HttpRequest httpRequest) {
            super.onBefore(httpRequest);
            progressDialog.setWaitingTv("正在发送");
        }

        @Override
        public void onResponse(boolean _isFromCache, String _response, Request _request, @Nullable Response _rawResponse) {
            super.onResponse(_isFromCache, _response, _request, _rawResponse);
            // Starts from an empty response so that a reply whose body is null still reaches the
            // listener, carrying only the parsed header.
            response = new EvaluateResponse();
            try {
                JSONObject jsonObject = JSON.parseObject(_response);
                JsonCommonResponseHeader bjcResponseHeader = parseResponseHeader(jsonObject);
                JSONObject responseBody = getResponseBody(bjcResponseHeader, jsonObject);
                if (responseBody != null) {
                    response = JSON.parseObject(responseBody.toString(), EvaluateResponse.class);
                }
                response.setHeader(bjcResponseHeader);
                listener.onResult(response, progressDialog);
            } catch (JSONException e) {
                // Malformed JSON is reported through the same listener as code 503, with
                // BaseConstant's message for it.
                showError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            showError(501, BaseConstant.getErrorMessage(501));
        }

        /**
         * Throws and at once catches an HttpException so that its code and message fill a fresh
         * EvaluateResponse with no header; for example, showError(501, msg) gives the listener
         * errorCode 501 and errorMsg msg.
         */
        private void showError(int errorCode, String errorMsg) {
            try {
                throw new HttpException(errorCode, errorMsg);
            } catch (HttpException e1) {
                response = new EvaluateResponse();
                response.setErrorCode(e1.getCode());
                response.setErrorMsg(e1.getMessage());
                listener.onResult(response, progressDialog);
            }
        }
    }

}
