/*
 * Fetches the current user's info by passing the stored ptToken to buildUrl for "sso/checkin" and
 * sending it through HttpSdkConfig.get. The reply reaches the caller's UserMessageListener as a
 * UserMessageRespose. requestUserMessage stores the listener in a field that the inner callback
 * reads later, so a second request made before the first returns replaces the listener that
 * receives both replies. A body that fastjson cannot parse becomes a response with code 503. A
 * transport error calls onFailure and then delivers a response with code 501.
 */
package com.qualatra.gwead.net.model.user.usermessage;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.user.update.UserMessageRespose;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.user.usermessage.UserMessageListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class UserMessageModel extends BaseModel {

    /**
     * Kept so that each request builds its callback with the same Context the model was created
     * with.
     */
    private Context localContext;
    private UserMessageListener listener;

    public UserMessageModel(Context context) {
        super(context);
        this.localContext = context;
    }

    /**
     * 用户信息
     */
    public void requestUserMessage(UserMessageListener listener) {
        this.listener = listener;
        Map<String, String> map = new HashMap<>();
        // The token is read from AppContext under the key "ptToken_id" and sent under the name
        // "ptToken".
        map.put("ptToken", AppContext.getValue("ptToken_id"));
        HttpSdkConfig.get(this, buildUrl("sso/checkin", map), new UserMessageCallback(localContext));
    }

    /**
     * Throws a BaseException and catches it at once, so the code and message come back through
     * getCode and getMessage. These fill a fresh response that goes to the same listener method a
     * successful reply uses.
     */
    private void notifyError(int errorcode, String errormsg, NetProgressDialog progressDialog) {
        try {
            throw new BaseException(errorcode, errormsg);
        } catch (BaseException e) {
            UserMessageRespose response = new UserMessageRespose();
            response.setErrcode(e.getCode());
            response.setErrmsg(e.getMessage());
            listener.onUserMessageResponse(response, progressDialog);
        }
    }

    private class UserMessageCallback extends BaseDialogCallBack {

        public UserMessageCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart(HttpRequest httpRequest) {
            super.onStart(httpRequest);
            // super.onStart runs first, then the inherited progressDialog is given its waiting
            // text; no null check is made here.
            progressDialog.setWaitingTv("正在获取信息");
        }

        @Override
        public void onResponse(boolean success, String string, Request request, @Nullable Response response) {
            super.onResponse(success, string, request, response);
            try {
                // Malformed JSON makes fastjson throw JSONException, which falls through to the
                // 503 branch below; a well-formed body goes to the listener unchanged.
                UserMessageRespose usermessageRespose = JSONObject.parseObject(string, UserMessageRespose.class);
                listener.onUserMessageResponse(usermessageRespose, progressDialog);
            } catch (JSONException e) {
                try {
                    throw new BaseException(503, BaseConstant.getErrorMessage(503));
                } catch (BaseException e1) {
                    UserMessageRespose response1 = new UserMessageRespose();
                    response1.setErrcode(e1.getCode());
                    response1.setErrmsg(e1.getMessage());
                    listener.onUserMessageResponse(response1, progressDialog);
                }
            }
        }

        @Override
        public void onError(boolean success, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(success, call, response, e);
            // The listener gets two calls in order: onFailure, and then onUserMessageResponse
            // carrying code 501.
            listener.onFailure();
            notifyError(501, BaseConstant.getErrorMessage(501), progressDialog);
        }

    }
}
