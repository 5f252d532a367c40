/*
 * Sends a diagnosis request and turns each outcome into a SendDiagnoseResponse for a
 * SendDiagnoseListener. sendDiagnose stores the listener, sets the header's function name, and
 * posts the URL built from the request through HttpSdkConfig with a DiagnoseCallback. On success
 * the callback parses the JSON header and body into the response. A JSON parse failure is reported
 * as code 503 and a transport error as code 501, each with BaseConstant's message for that code.
 * The listener lives in a field, so a second sendDiagnose before the first answers replaces the
 * listener that both callbacks use.
 */
package com.qualatra.gwead.net.model.vehicle.diagnose;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.net.beans.vehicle.diagnose.SendDiagnoseRequest;
import com.qualatra.gwead.net.beans.vehicle.diagnose.SendDiagnoseResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.vehicle.diagnose.SendDiagnoseListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SendDiagnoseModel extends BaseModel {
    /**
     * 监听
     */
    private SendDiagnoseListener listener;
    /**
     * Most recent response built by either callback path; each outcome assigns a new object
     * instead of reusing the old one.
     */
    private SendDiagnoseResponse response;

    public SendDiagnoseModel(Context context) {
        super(context);
    }

    /**
     * 错误保存
     */
    private void reportError(int errorCode, String errorMsg, NetProgressDialog progressDialog) {
        // The HttpException is thrown and caught at once, so the code and message are read back
        // from it. sendDiagnose must have set listener before this runs.
        try {
            throw new HttpException(errorCode, errorMsg);
        } catch (HttpException t) {
            response = new SendDiagnoseResponse();
            response.setErrorCode(t.getCode());
            response.setErrorMsg(t.getMessage());
            listener.onResponse(response, progressDialog);
        }
    }

    /**
     * 发送故障检测
     */
    public void sendDiagnose(SendDiagnoseRequest request,SendDiagnoseListener listener) {
        // When this config check is enabled, the global AppContext.requestFlag is cleared before
        // sending.
        if (AppConfigParam.getInstance().isConfigEnabled(context)) {
            AppContext.requestFlag = false;
        }
        // Stored before posting, so any callback, even an immediate one, finds it.
        this.listener = listener;
        // Set before buildRequestUrl runs on the next line. The header is reached through a static
        // getter, not through the request object.
        JsonBaseRequest.getHeader().setFuncName("GW.M.SEND_VEHICLE_DIAGNOSIS_REQUEST");
        HttpSdkConfig.post(this, buildRequestUrl(request), new DiagnoseCallback(context));
    }

    /**
     * 故障检测callback
     *
     */
    private class DiagnoseCallback extends BaseDialogCallBack {
        public DiagnoseCallback(Context context) {
            super(context, false);
        }

        @Override
        public void onBefore(HttpRequest httpRequest) {

            super.onBefore(httpRequest);
        }

        @Override
        public void onResponse(boolean isFromHttp, String responseStr, Request request, Response response) {
            // Base handling runs before parsing and before the listener is called.
            super.onResponse(isFromHttp, responseStr, request, response);
            // Starting from an empty response means a null body still gives the listener a
            // non-null object that carries the header.
            SendDiagnoseModel.this.response = new SendDiagnoseResponse();
            try {
                JSONObject responseJsonObject = JSON.parseObject(responseStr);
                JsonCommonResponseHeader responseHeader = BaseModel.parseResponseHeader(responseJsonObject);

                JSONObject object = BaseModel.getResponseBody(responseHeader, responseJsonObject);

                // When getResponseBody returns null, the listener gets the empty response with
                // only the header set.
                if (object != null) {
                    SendDiagnoseModel.this.response = JSON.parseObject(object.toString(), SendDiagnoseResponse.class);
                }
                SendDiagnoseModel.this.response.setHeader(responseHeader);
                listener.onResponse(SendDiagnoseModel.this.response, progressDialog);
            } catch (JSONException e) {
                try {
                    throw new HttpException(503, BaseConstant.getErrorMessage(503));
                } catch (HttpException t) {
                    SendDiagnoseModel.this.response = new SendDiagnoseResponse();
                    SendDiagnoseModel.this.response.setErrorCode(t.getCode());
                    SendDiagnoseModel.this.response.setErrorMsg(t.getMessage());
                    listener.onResponse(SendDiagnoseModel.this.response, progressDialog);
                }
            }

        }

        @Override
        public void onError(boolean isFromHttp, Call call, Response response, HttpException e) {
            super.onError(isFromHttp, call, response, e);
            // The exception e is not passed on, so the listener sees only code 501 with
            // BaseConstant's message for it.
            reportError(501, BaseConstant.getErrorMessage(501), progressDialog);
        }
    }

}
