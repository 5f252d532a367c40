/*
 * Runs the version-check request through HttpSdkConfig and delivers a VersionCheckResponse to a
 * VersionCheckListener. checkVersion stores the listener first and sets the shared pendingInit
 * flag and the header function name. It then sends the request tagged with the given context,
 * using a callback that passes false for its dialog flag. The callback parses the reply into the
 * shared response field, and both success and failure reach the listener through onVersionCheck.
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
import com.qualatra.gwead.net.beans.user.base.VersionCheckRequest;
import com.qualatra.gwead.net.beans.user.base.VersionCheckResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.user.base.VersionCheckListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本校验M层
 */
public class VersionCheckModel extends BaseModel {

    /**
     * Assigned before the request is sent, so it is in place when the callback fires.
     */
    private VersionCheckListener listener;
    private VersionCheckResponse response;

    public VersionCheckModel(Context context) {
        super(context);
    }

    /**
     * 版本信息检测
     *
     * @param request
     * @param listener
     */
    public void checkVersion(VersionCheckRequest request, Context context, VersionCheckListener listener) {
        this.listener = listener;
        AppContext.pendingInit = true;
        JsonBaseRequest.getHeader().setFuncName("GW.M.VER.CHECK");
        // The caller's context serves as both the request tag and the callback's context, and
        // false is passed for the dialog flag.
        HttpSdkConfig.request(context, buildRequestUrl(request), new VersionCheckCallback(context, false));
    }

    /**
     * 网络异常、超时、程序异常等
     *
     * @param errCode
     * @param errMsg
     */
    private void reportError(int errCode, String errMsg) {
        // Throwing and catching the BaseException at once sets the response's code and message
        // from getCode and getMessage; the listener then gets the same callback as on success.
        try {
            throw new BaseException(errCode, errMsg);
        } catch (BaseException e) {
            response = new VersionCheckResponse();
            response.setErrorCode(e.getCode());
            response.setErrorMsg(e.getMessage());
            listener.onVersionCheck(response);
        }
    }

    /**
     * 请求回调处理
     */
    private class VersionCheckCallback extends BaseDialogCallBack {
        public VersionCheckCallback(Context context, Boolean isShow) {
            super(context, isShow);
        }

        @Override
        public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, t, request, response);
            // The outer-class qualifier is needed because the response parameter shadows the
            // field. When getResponseBody returns null, the listener gets this empty object with
            // the header attached.
            VersionCheckModel.this.response = new VersionCheckResponse();
            try {
                JSONObject jsonResponse = JSON.parseObject(t);
                JsonCommonResponseHeader jsonBaseResponse = parseResponseHeader(jsonResponse);
                JSONObject jsonBody = getResponseBody(jsonBaseResponse, jsonResponse);
                if (jsonBody != null) {
                    VersionCheckModel.this.response = JSON.parseObject(jsonBody.toString(),
                            VersionCheckResponse.class);
                }
                VersionCheckModel.this.response.setHeader(jsonBaseResponse);
                listener.onVersionCheck(VersionCheckModel.this.response);
            } catch (JSONException e) {
                // Malformed JSON is reported as code 503.
                reportError(503,
                        BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException t) {
            super.onError(isFromCache, call, response, t);
            // Network failures are reported as code 501 after the base handling.
            reportError(501,
                    BaseConstant.getErrorMessage(501));
        }
    }

}
