/*
 * Fetches grade detail from the server and delivers the parsed reply, with the callback's progress
 * dialog, to an IGradeDetailListener. requestGradeDetail stores the listener and posts under the
 * function name GW.M.GET_MOMENT. The inner callback labels the dialog before the request, parses
 * the JSON reply into an InformationResponse and calls onGradeDetail. A parse failure (code 503)
 * and a network error (code 501) both go through handleError, so the listener is called on success
 * and on each of these failures.
 */
package com.qualatra.gwead.net.model.grade;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.find.InformationRequest;
import com.qualatra.gwead.net.beans.find.InformationResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.grade.IGradeDetailListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 *@Description:等级详情
 */
public class GradeDetailModel extends BaseModel {

    private Context mContext;
    private IGradeDetailListener listener;
    private InformationResponse response;
    private String text;

    public GradeDetailModel(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * The listener field is overwritten on each call and read when a reply arrives, so it is the
     * most recent caller's listener that is notified.
     */
    public void requestGradeDetail(InformationRequest request, IGradeDetailListener listener) {
        this.listener = listener;
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_MOMENT");
        HttpSdkConfig.post(this, buildRequestUrl(request), new GradeDetailCallback(mContext,true));
    }


    private class GradeDetailCallback extends BaseDialogCallBack {

        /**
         * The flag is passed straight to BaseDialogCallBack; requestGradeDetail always passes
         * true.
         */
        public GradeDetailCallback(Context context, boolean statue) {
            super(context, statue);
        }

        @Override
        public void onBefore(HttpRequest httpRequest) {
            super.onBefore(httpRequest);
            // Runs after the base setup; progressDialog exists only for a screen's request (the
            // kernel service's credit request after a remote command has none).
            if (progressDialog != null) {
                progressDialog.setWaitingTv("正在加载");
            }
        }

        @Override
        public void onResponse(boolean result, String response, Request request, @Nullable Response rawResponse) {
            super.onResponse(result, response, request, rawResponse);
            // A blank InformationResponse is made before parsing so a missing body still yields an
            // object that carries the header.
            GradeDetailModel.this.response = new InformationResponse();
            JSONObject resultJson;
            try {
                resultJson = JSON.parseObject(response);
                JsonCommonResponseHeader header = parseResponseHeader(resultJson);
                JSONObject bodyJson = getResponseBody(header, resultJson);

                if (bodyJson != null) {
                    GradeDetailModel.this.response = JSON.parseObject(bodyJson.toString(), InformationResponse.class);
                }
                GradeDetailModel.this.response.setHeader(header);
                // progressDialog is handed to the listener rather than closed here; it may be
                // null, as the check in onBefore allows.
                listener.onGradeDetail(GradeDetailModel.this.response, progressDialog);
            } catch (JSONException e) {
                handleError(503,
                        BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean result, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(result, call, response, e);
            /**
             * 请求失败时触发
             */
            handleError(501,
                    BaseConstant.getErrorMessage(501));
        }

        private void handleError(int errorCode, String errorMsg) {
            try {
                // Thrown only to be caught at once; the exception's code and message become the
                // error fields of a fresh response.
                throw new BaseException(errorCode, errorMsg);
            } catch (BaseException e) {

                GradeDetailModel.this.response = new InformationResponse();
                GradeDetailModel.this.response.setErrorCode(e.getCode());
                GradeDetailModel.this.response.setErrorMsg(e.getMessage());
                listener.onGradeDetail( GradeDetailModel.this.response, progressDialog);
            }
        }
    }
}
