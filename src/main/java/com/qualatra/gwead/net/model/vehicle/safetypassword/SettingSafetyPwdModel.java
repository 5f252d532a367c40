/*
 * Sends an account-verification request under the function name GW.M.ACCOUNT_VERIFY_IDNO and
 * reports the result to a SettingSafetyPwdListener. verifyAccount stores the listener, names the
 * function on the request header, builds the request from a SettingAccountInfoRequest and sends it
 * with an inner dialog callback that shows a sending text. A reply is parsed into a
 * SettingSafetyPwdResponse with the header attached. A network error or malformed JSON instead
 * produces a response that holds only an error code and message. The request is sent exactly as
 * the caller gave it; no field of it is filled in here.
 */
package com.qualatra.gwead.net.model.vehicle.safetypassword;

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
import com.qualatra.gwead.net.beans.vehicle.safetypassword.SettingAccountInfoRequest;
import com.qualatra.gwead.net.beans.vehicle.safetypassword.SettingSafetyPwdResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.vehicle.safetypassword.SettingSafetyPwdListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 *  验证用户信息
 */
public class SettingSafetyPwdModel extends BaseModel {

    /**
     * Only showError assigns this field, so after an error it holds the last error response;
     * successful replies never reach it.
     */
    private SettingSafetyPwdResponse response;
    /**
     * Every callback this model creates shares this field. A later verifyAccount call made before
     * an earlier reply arrives changes which listener that earlier reply reaches.
     */
    private SettingSafetyPwdListener listener;

    public SettingSafetyPwdModel(Context context) {
        super(context);
    }

    /**
     * The activity is passed only to the callback's constructor.
     */
    public void verifyAccount(SettingAccountInfoRequest request, Activity activity,
                                  SettingSafetyPwdListener listener) {
        // Raises the global pendingInit flag before sending; nothing here resets it.
        AppContext.pendingInit = true;
        this.listener = listener;
        JsonBaseRequest.getHeader().setFuncName("GW.M.ACCOUNT_VERIFY_IDNO");
        String httpRequest = buildRequestUrl(request);
        HttpSdkConfig.send(this, httpRequest, new SettingSafetyPwdCallBack(activity));
    }

    private class SettingSafetyPwdCallBack extends BaseDialogCallBack {

        public SettingSafetyPwdCallBack(Context context) {
            super(context);

        }

        @Override
        public void onStart(HttpRequest request) {
            super.onStart(request);
            progressDialog.setWaitingTv("正在发送");
        }

        @Override
        public void onResponse(boolean success, String body, Request request, @Nullable Response response) {
            // The success flag is not checked, so the body is parsed either way. When the body
            // section is null, the default empty response is still delivered with the header
            // attached.
            super.onResponse(success, body, request, response);
            SettingSafetyPwdResponse dataBean = new SettingSafetyPwdResponse();
            try {
                JSONObject jb = JSON.parseObject(body);
                JsonCommonResponseHeader header = parseResponseHeader(jb);
                JSONObject jbBody = getResponseBody(header, jb);
                if (jbBody != null) {
                    dataBean = JSON.parseObject(jbBody.toString(),
                            SettingSafetyPwdResponse.class);
                }
                dataBean.setHeader(header);
                listener.onSettingSafetyPwdResponse(dataBean, this.progressDialog);
            } catch (JSONException e) {
                // Any JSONException from parsing, or from mapping the body to the response class,
                // is reported as code 503.
                showError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable
        HttpException e) {
            super.onError(isFromCache, call, response, e);
            // Runs after the base error handling, then reports code 501 through the same listener
            // method that replies use.
            showError(501, BaseConstant.getErrorMessage(501));
        }

        /**
         * The throw-and-catch only moves the code and message through a BaseException. The
         * listener receives the result along with the callback's progress dialog.
         */
        private void showError(int code, String msg) {
            try {
                throw new BaseException(code, msg);
            } catch (BaseException e1) {
                response = new SettingSafetyPwdResponse();
                response.setErrorCode(e1.getCode());
                response.setErrorMsg(e1.getMessage());
                listener.onSettingSafetyPwdResponse(response, this.progressDialog);
            }
        }

    }
}
