/*
 * Sends a password change for the logged-in session and reports the outcome to a
 * ResetPasswordListener. resetPassword stores the listener, builds the request URL from the new
 * password and the cached session token, and sends it through HttpSdkConfig with a ResetCallBack.
 * The callback parses the body into a ResetPasswordResponse and hands it to the listener together
 * with the progress dialog. Parse failures become code 503 and transport errors become 501, so the
 * listener always receives a response object. The listener is one shared field, so a second call
 * before the first finishes sends both results to the newer listener.
 */
package com.qualatra.gwead.net.model.user.login;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.user.login.ResetPasswordResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.user.login.ResetPasswordListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ResetModel extends BaseModel {
    private Context mContext;
    /**
     * Replaced on every resetPassword call and read by the callback only when the answer arrives.
     */
    private ResetPasswordListener resetListener;
    private String url;

    public ResetModel(Context context) {
        super(context);
        this.mContext = context;
    }

    public void resetPassword(String password, ResetPasswordListener resetListener) {
        this.resetListener = resetListener;
        Map<String, String> params = new HashMap();
        params.put("newPassword", password);
        // The session token comes from the app cache under the key ptToken_id, which is the same
        // key UpDeviceModel reads.
        params.put("ptToken", AppContext.getCache("ptToken_id"));
        this.url = buildUrl("sso/password-change", params);
        // Each request gets a fresh callback bound to the context given at construction.
        HttpSdkConfig.request(this, this.url, new ResetCallBack(this.mContext));
    }

    /**
     * Turns a code and message into a ResetPasswordResponse so that failures reach the listener
     * through the same onResetPassword path as server answers. For example, code 501 yields
     * errcode 501 and the message BaseConstant holds for 501.
     */
    private void reportError(int code, String msg, NetProgressDialog dialog) {
        try {
            throw new BaseException(code, msg);
        } catch (BaseException e) {
            ResetPasswordResponse response = new ResetPasswordResponse();
            response.setErrcode(e.getCode());
            response.setErrmsg(e.getMessage());
            this.resetListener.onResetPassword(response, dialog);
        }
    }

    private class ResetCallBack extends BaseDialogCallBack {
        public ResetCallBack(Context context) {
            super(context);
        }

        @Override
        public void onStart(HttpRequest request) {
            super.onStart(request);
            this.progressDialog.setWaitingTv("正在加载");
        }

        @Override
        public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
            // The base handling runs first, and only then is the body string parsed.
            super.onResponse(b, s, request, response);
            try {
                ResetPasswordResponse response1 = JSONObject.parseObject(s, ResetPasswordResponse.class);
                ResetModel.this.resetListener.onResetPassword(response1, this.progressDialog);
            } catch (JSONException e) {
                try {
                    throw new BaseException(503, BaseConstant.getErrorMessage(503));
                } catch (BaseException e2) {
                    ResetPasswordResponse response2 = new ResetPasswordResponse();
                    response2.setErrcode(e2.getCode());
                    response2.setErrmsg(e2.getMessage());
                    ResetModel.this.resetListener.onResetPassword(response2, this.progressDialog);
                }
            }
        }

        @Override
        public void onError(boolean b, Call call, @Nullable Response response, @Nullable HttpException e) {
            // Every transport error maps to 501, whatever the HttpException or response passed in.
            super.onError(b, call, response, e);
            ResetModel.this.reportError(501, BaseConstant.getErrorMessage(501), this.progressDialog);
        }
    }
}
