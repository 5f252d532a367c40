/*
 * Sends a logout request for the current session and reports request failures to a LogoffListener.
 * logoff raises AppContext.pendingInit, stores the listener, and reads the ptToken_id and token_id
 * cache entries plus the app version name into query parameters. It then issues a GET to
 * sso/app-logout. The callback extends ContextCallBack rather than the dialog callback used by the
 * other models, so no waiting text is set. A request error is turned into a LogoffResponse with
 * code 501.
 */
package com.qualatra.gwead.net.model.user.login;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.user.login.LogoffRequest;
import com.qualatra.gwead.net.beans.user.login.LogoffResponse;
import com.qualatra.gwead.net.listener.user.login.LogoffListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.callback.ContextCallBack;
import com.qualatra.nihttpsdk.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class LogoffModel extends BaseModel {
    private LogoffResponse logoffResponse;
    private LogoffListener logoffListener;

    public LogoffModel(Context context) {
        super(context);
    }

    public void logoff(LogoffRequest logoffRequest, Activity activity, LogoffListener logoffListener) {
        // Set before the request is sent.
        AppContext.pendingInit = true;
        this.logoffListener = logoffListener;
        Map<String, String> paramsMap = new HashMap<>();
        // Values are read from the cache on every call; the cache keys differ from the parameter
        // names sent.
        paramsMap.put("ptToken", AppContext.getCache("ptToken_id"));
        paramsMap.put("tokenId", AppContext.getCache("token_id"));
        paramsMap.put("cVer", AppContext.getVersionName());
        String url = buildUrl("sso/app-logout", paramsMap);
        HttpSdkConfig.get(this, url, new LogoffCallBack(activity));
    }

    private class LogoffCallBack extends ContextCallBack {
        public LogoffCallBack(Context context) {
            super(context);
        }

        @Override
        public void onResponse(boolean isCache, String result, Request request, @Nullable Response response) {
        }

        @Override
        public void onError(boolean isCache, Call call, @Nullable Response
                response, @Nullable HttpException error) {
            super.onError(isCache, call, response, error);
            // The base class handles the error first, then the listener gets code 501 with
            // BaseConstant's message.
            showLogoffError(501, BaseConstant
                    .getErrorMessage(501));
        }

        private void showLogoffError(int errCode, String errmMsg) {
            try {
                throw new BaseException(errCode,errmMsg);
            } catch (BaseException e) {
                logoffResponse = new LogoffResponse();
                logoffResponse.setErrorCode(e.getCode());
                logoffResponse.setErrorMsg(e.getMessage());
                logoffListener.onLogoff(logoffResponse);
            }

        }
    }
}
