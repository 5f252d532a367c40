/*
 * Sends the update-public-certificate request over one of two transports and delivers an
 * UpdatePubCertResponse to an UpdatePubCertListener. updatePubCert stores the listener and sets
 * pendingInit and the header function name. It then picks a path from AppContext.netEnv: the
 * HttpProvider path with an encoded parameter string, or the HttpSdkConfig path with a built URL
 * and an optional progress dialog. Both callbacks parse the reply the same way and write into the
 * model's shared response field, and every outcome reaches the listener through onUpdatePubCert.
 * Each path has its own error reporter, so the exception type that carries the code differs by
 * transport.
 */
package com.qualatra.gwead.net.model.user.base;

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
import com.qualatra.gwead.net.beans.user.base.UpdatePubCertRequest;
import com.qualatra.gwead.net.beans.user.base.UpdatePubCertResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.httpconnection.BaseDlgHttpUrlConnCallBack;
import com.qualatra.gwead.net.httpconnection.HttpProvider;
import com.qualatra.gwead.net.listener.user.base.UpdatePubCertListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class UpdatePubCertModel extends BaseModel {

    /**
     * Stored before either request is sent, and read by whichever callback fires.
     */
    private UpdatePubCertListener listener;
    /**
     * Shared by both callbacks and both error reporters; each outcome overwrites it before the
     * listener is called.
     */
    private UpdatePubCertResponse response;

    public UpdatePubCertModel(Context context) {
        super(context);
    }

    /**
     * 更新公钥证书
     *
     * @param request
     * @param listener
     */
    public void updatePubCert(UpdatePubCertRequest request, Context context, boolean isShowProgress, UpdatePubCertListener listener) {
        AppContext.pendingInit = true;
        this.listener = listener;
        JsonBaseRequest.getHeader().setFuncName("GW.M.UPDATE_PUB_CERT");

        //底层切换
        if (AppContext.netEnv == 21) {
            // This path encodes the request as a parameter string instead of building a URL with
            // buildRequestUrl.
            String request_string = encodeRequestParams(request);
            HttpProvider httpProvider = new HttpProvider();
            // The context from the constructor is used here, not the context argument.
            httpProvider.send(request_string, false, new UpdatePubCertHttpCallback(this.context));
        } else {
            String urlPath = buildRequestUrl(request);
            // isShowProgress only affects this path; the HttpProvider path always passes false.
            HttpSdkConfig.request(this.context, urlPath, new UpdatePubCertDialogCallback(this.context, isShowProgress));
        }
    }

    /**
     * 网络异常、超时、程序异常等
     * @param errCode
     * @param errMsg
     */
    private void reportError(int errCode, String errMsg) {
        // Used only by the HttpSdkConfig callback. Throwing and catching the BaseException lets
        // the response take its code and message from getCode and getMessage.
        try {
            throw new BaseException(errCode, errMsg);
        } catch (BaseException e) {
            response = new UpdatePubCertResponse();
            response.setErrorCode(e.getCode());
            response.setErrorMsg(e.getMessage());
            listener.onUpdatePubCert(response);
        }
    }

    private class UpdatePubCertDialogCallback extends BaseDialogCallBack {

        public UpdatePubCertDialogCallback(Context context, Boolean isShowProgress) {
            super(context, isShowProgress);
        }

        @Override
        public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, t, request, response);
            // Qualified with the outer class because this method's response parameter shadows the
            // model's field. The empty object stays in place when getResponseBody returns null, so
            // the header is still attached to it.
            UpdatePubCertModel.this.response = new UpdatePubCertResponse();
            try {
                JSONObject jsonResponse = JSON.parseObject(t);
                JsonCommonResponseHeader jsonBaseResponse = parseResponseHeader(jsonResponse);
                JSONObject jsonBody = getResponseBody(jsonBaseResponse, jsonResponse);
                if (jsonBody != null) {
                    UpdatePubCertModel.this.response = JSON.parseObject(jsonBody.toString(),
                            UpdatePubCertResponse.class);
                }
                UpdatePubCertModel.this.response.setHeader(jsonBaseResponse);
                listener.onUpdatePubCert(UpdatePubCertModel.this.response);
            } catch (JSONException e) {
                // A JSONException from parsing the reply becomes code 503 through the model-level
                // reportError.
                reportError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException t) {
            super.onError(isFromCache, call, response, t);
            // Transport errors become code 501.
            reportError(501, BaseConstant.getErrorMessage(501));
        }
    }

    /**
     * Callback for the HttpProvider path; its dialog flag is fixed at false in the constructor.
     */
    private class UpdatePubCertHttpCallback extends BaseDlgHttpUrlConnCallBack {

        public UpdatePubCertHttpCallback(Context context) {
            super(context, false);
        }

        /**
         * Empty override; all handling happens in onSuccess and onFailure.
         */
        @Override
        public void onResponseReceived() {
        }

        @Override
        public void onSuccess(String response_string) {
            super.onSuccess(response_string);
            // Same parsing as the SDK callback: an empty response first, replaced by the parsed
            // body when one is present, then the header is attached.
            UpdatePubCertModel.this.response = new UpdatePubCertResponse();
            try {
                JSONObject jsonResponse = JSON.parseObject(response_string);
                JsonCommonResponseHeader jsonBaseResponse = parseResponseHeader(jsonResponse);
                JSONObject jsonBody = getResponseBody(jsonBaseResponse, jsonResponse);
                if (jsonBody != null) {
                    UpdatePubCertModel.this.response = JSON.parseObject(jsonBody.toString(),
                            UpdatePubCertResponse.class);
                }
                UpdatePubCertModel.this.response.setHeader(jsonBaseResponse);
                listener.onUpdatePubCert(UpdatePubCertModel.this.response);
            } catch (JSONException e) {
                // This call resolves to the nested reportError below, which shadows the model's
                // method inside this class.
                reportError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onFailure(String error_string) {
            super.onFailure(error_string);
            reportError(501, BaseConstant.getErrorMessage(501));
        }

        /**
         * 网络异常、超时、程序异常等
         * @param errCode
         * @param errMsg
         */
        private void reportError(int errCode, String errMsg) {
            // Carries the code in an HttpException instead of a BaseException; the response gets
            // its fields from that exception's getCode and getMessage.
            try {
                throw new HttpException(errCode, errMsg);
            } catch (HttpException e) {
                UpdatePubCertModel.this.response = new UpdatePubCertResponse();
                UpdatePubCertModel.this.response.setErrorCode(e.getCode());
                UpdatePubCertModel.this.response.setErrorMsg(e.getMessage());
                listener.onUpdatePubCert(UpdatePubCertModel.this.response);
            }
        }
    }
}
