/*
 * Sends a feedback request through HttpSdkConfig and turns the reply into a FeedbackResponse for a
 * FeedbackListener. submitFeedback sets the shared pendingInit flag and the header function name,
 * issues the request tagged with this model, and stores the listener. The inner callback later
 * reads that listener and the response field. Success and failure both reach the listener through
 * onFeedback together with the callback's progress dialog, so the header or error fields on the
 * response are what tell the two apart.
 */
package com.qualatra.gwead.net.model.user.base;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.user.base.FeedbackRequest;
import com.qualatra.gwead.net.beans.user.base.FeedbackResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.user.base.FeedbackListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 反馈模块
 */
public class FeedbackModel extends BaseModel {

    /**
     * Read by the callback when the reply or error arrives, and replaced by each call to
     * submitFeedback.
     */
    private FeedbackListener listener;
    /**
     * Holds only the last error response built by reportError; successful replies are built in a
     * local variable instead.
     */
    private FeedbackResponse response;

    public FeedbackModel(Context context) {
        super(context);
    }

    /**
     * 提交反馈
     *
     * @param request
     * @param listener
     */
    public void submitFeedback(FeedbackRequest request, Activity activity, FeedbackListener listener) {
        AppContext.pendingInit = true;
        // The function name goes on the header object returned by the static
        // JsonBaseRequest.getHeader(), and it is set before buildRequestUrl runs.
        JsonBaseRequest.getHeader().setFuncName("GW.M.FEEDBACK.CREATE");
        HttpSdkConfig.request(this, buildRequestUrl(request), new FeedbackCallback(activity));
        // Stored after the request is issued; the callback reads this field only when it fires.
        this.listener = listener;
    }


    private class FeedbackCallback extends BaseDialogCallBack {
        public FeedbackCallback(Context context) {
            super(context);
        }

        @Override
        public void showWaitingDialog(HttpRequest httpRequest) {
            super.showWaitingDialog(httpRequest);
            // Replaces the waiting text on progressDialog after the base call has run.
            progressDialog.setWaitingTv("正在提交");
        }

        @Override
        public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, t, request, response);
            // Starts as an empty response so that, when getResponseBody returns null, the listener
            // still gets a non-null object carrying the parsed header.
            FeedbackResponse feedbackResponse = new FeedbackResponse();
            try {
                JSONObject jsonResponse = JSON.parseObject(t);
                JsonCommonResponseHeader jsonBaseResponse = parseResponseHeader(jsonResponse);
                JSONObject jsonBody = getResponseBody(jsonBaseResponse, jsonResponse);
                if (jsonBody != null) {
                    feedbackResponse = JSON.parseObject(jsonBody.toString(),
                            FeedbackResponse.class);
                }
                feedbackResponse.setHeader(jsonBaseResponse);
                listener.onFeedback(feedbackResponse, progressDialog);
            } catch (JSONException e) {
                // Any JSONException while parsing the header or body is reported as code 503,
                // through the same onFeedback path as success.
                reportError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException t) {
            super.onError(isFromCache, call, response, t);
            // Transport failures are reported as code 501 after the base class has handled the
            // error.
            reportError(501, BaseConstant.getErrorMessage(501));
        }

        /**
         * 网络异常、超时、程序异常等
         *
         * @param errCode
         * @param errMsg
         */
        private void reportError(int errCode, String errMsg) {
            // The exception is thrown and caught at once, so the error code and message set on the
            // response are the ones BaseException exposes through getCode and getMessage.
            try {
                throw new BaseException(errCode, errMsg);
            } catch (BaseException e) {
                response = new FeedbackResponse();
                response.setErrorCode(e.getCode());
                response.setErrorMsg(e.getMessage());
                listener.onFeedback(response, progressDialog);
            }
        }
    }

}
