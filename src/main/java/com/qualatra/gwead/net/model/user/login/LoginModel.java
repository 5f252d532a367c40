/*
 * Starts an account or phone-number login with a GET request and hands the parsed LoginSTRespose
 * to a LoginLinstener along with the waiting dialog. login picks the sso endpoint from the flag,
 * appends the caller's parameters through buildUrl, and keeps both the URL and the listener in
 * fields. The whole reply text is parsed directly into LoginSTRespose. Parse failures and request
 * errors become error-only responses with codes 503 and 501.
 */
package com.qualatra.gwead.net.model.user.login;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.user.login.LoginSTRespose;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.user.login.LoginLinstener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class LoginModel extends BaseModel {

    /**
     * Holds the URL of the most recent login call and is overwritten each time.
     */
    private String url;
    // context
    private Context modelContext;

    //登录监听器
    private LoginLinstener loginListener;


    public LoginModel(Context context) {
        super(context);
        this.modelContext = context;
    }

    public void login(boolean isPhoneNumLogin, Map<String,String> paramsMap, LoginLinstener loginListener){
        this.loginListener = loginListener;
        // true selects sso/phone-login and false selects sso/account-login; the same parameter map
        // goes to either endpoint.
        if (isPhoneNumLogin) {
            url = buildUrl("sso/phone-login",paramsMap);
        } else {
            url = buildUrl("sso/account-login", paramsMap);
        }
        // The callback is built with the context passed to the constructor.
        HttpSdkConfig.get(this, url, new LoginCallBack(modelContext));
    }

    private class LoginCallBack extends  BaseDialogCallBack{

        public LoginCallBack(Context context) {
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

            try {
                // No header or content split here: LoginSTRespose is filled straight from the
                // top-level JSON.
                LoginSTRespose loginSTRespose = JSONObject.parseObject(result,LoginSTRespose.class);
                loginListener.onLogin(loginSTRespose,progressDialog);

            } catch (JSONException e) {
                try {
                    throw new BaseException(503,BaseConstant
                            .getErrorMessage(503));
                } catch (BaseException exception) {
                    LoginSTRespose loginSTRespose = new LoginSTRespose();
                    loginSTRespose.setErrcode(exception.getCode());
                    loginSTRespose.setErrmsg(exception.getMessage());
                    loginListener.onLogin(loginSTRespose,progressDialog);
                }
            }
        }

        @Override
        public void onError(boolean isCache, Call call, @Nullable Response response, @Nullable HttpException error) {
            super.onError(isCache, call, response, error);
            showLoginError(501,BaseConstant
                    .getErrorMessage(501),progressDialog);
        }

    }

    /**
     * Called from the callback's onError with that callback's dialog; the exception is caught at
     * once and only supplies the code and message.
     */
    private void showLoginError(int errCode, String errmMsg, NetProgressDialog dialog){
        try {
            throw new BaseException(errCode,errmMsg);
        } catch (BaseException e) {
            LoginSTRespose loginSTRespose = new LoginSTRespose();
            loginSTRespose.setErrcode(e.getCode());
            loginSTRespose.setErrmsg(e.getMessage());
            loginListener.onLogin(loginSTRespose, dialog);
        }
    }

}
