/*
 * Performs the final login call and passes the decoded LoginResponse, or an error-only
 * LoginResponse, to a FinalLoginListener together with the waiting dialog. login raises
 * AppContext.pendingInit, stores the listener, names the remote function on the shared JSON
 * header, builds the URL from the LoginRequest and posts it with a callback bound to the given
 * activity. FinalLoginCallBack splits the reply into header and content. Parse failures become
 * code 503, and request errors go through showLoginError as code 501.
 */
package com.qualatra.gwead.net.model.user.login;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.user.login.LoginRequest;
import com.qualatra.gwead.net.beans.user.login.LoginResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.user.login.FinalLoginListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 *
 * 描述：最终登录
 */

public class FinalLoginModel extends BaseModel {
    /**
     * Filled only on the error paths; successful replies are built in a local variable instead.
     */
    private LoginResponse loginResponse;

    /**
     * Replaced on each login call and read by the callback when the reply arrives.
     */
    private FinalLoginListener loginListener;

    public FinalLoginModel(Context context) {
        super(context);
    }
    public void login(final Activity activity, LoginRequest finalLoginRequest, FinalLoginListener listener) {

        // The static flag is set before the request goes out, whatever its outcome.
        AppContext.pendingInit = true;
        this.loginListener = listener;
        //设置接口名
        JsonBaseRequest.getHeader().setFuncName("GW.M.ANDRIOD_LOGIN");
        String url = buildRequestUrl(finalLoginRequest);
        // The callback is built with the caller's activity rather than the context the model was
        // constructed with.
        HttpSdkConfig.post(this, url, new FinalLoginCallBack(activity));
    }
    private class FinalLoginCallBack extends  BaseDialogCallBack{

        public FinalLoginCallBack(Context context) {
            super(context);
        }

        @Override
        public void onStart(HttpRequest request) {
            super.onStart(request);
            progressDialog.setWaitingTv("正在登录");
        }

        @Override
        public void onResponse(boolean isCache, String result, Request request, @Nullable Response response) {
            super.onResponse(isCache, result, request, response);

            // Stays an empty LoginResponse when the reply has no content object, so the listener
            // still receives the header.
            LoginResponse loginResult = new LoginResponse();
            try {
                JSONObject dataObj = JSON.parseObject(result);
                JsonCommonResponseHeader header = parseResponseHeader(dataObj);
                JSONObject contentObj = getResponseBody(header, dataObj);
                if (contentObj != null){
                    loginResult = JSON.parseObject(contentObj.toString(),LoginResponse.class);
                }
                loginResult.setHeader(header);
                loginListener.onFinalLogin(loginResult, progressDialog);

            } catch (JSONException e) {
                try {
                    throw new BaseException(503,BaseConstant
                            .getErrorMessage(503));
                } catch (BaseException exception) {
                    loginResponse = new LoginResponse();
                    loginResponse.setErrorCode(exception.getCode());
                    loginResponse.setErrorMsg(exception.getMessage());
                    loginListener.onFinalLogin(loginResponse, progressDialog);
                }
            }
        }

        @Override
        public void onError(boolean isCache, Call call, @Nullable Response response, @Nullable HttpException error) {
            super.onError(isCache, call, response, error);
            // Passes this callback's own dialog, because showLoginError belongs to the outer model
            // and cannot reach it otherwise.
            showLoginError(501,BaseConstant
                    .getErrorMessage(501),progressDialog);
        }

    }
    /**
     * Lives on the model, so the dialog must be passed in; it writes the loginResponse field
     * before notifying the listener.
     */
    private void showLoginError(int errCode, String errmMsg, NetProgressDialog dialog){
        try {
            throw new BaseException(errCode,errmMsg);
        } catch (BaseException e) {
            loginResponse = new LoginResponse();
            loginResponse.setErrorCode(e.getCode());
            loginResponse.setErrorMsg(e.getMessage());
            loginListener.onFinalLogin(loginResponse, dialog);
        }

    }

}
