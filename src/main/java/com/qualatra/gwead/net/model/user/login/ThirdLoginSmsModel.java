/*
 * Serves two request flows for third-party login. requestSmsCode asks the captcha endpoint for a
 * verification code for a phone number and flag, signs the request with SecurityUtils, and reports
 * a GetCodeResponse to a GetCodeListener. bindThirdAccount sends caller-supplied parameters to the
 * bind endpoint and reports a LoginSTRespose to a LoginLinstener. Each flow keeps its listener in
 * its own field, so the two can run at once, but repeating one flow sends its pending result to
 * the newest listener. In both flows parse errors map to 503 and transport errors to 501. The code
 * flow uses the inner reportError and the bind flow uses the outer one.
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
import com.qualatra.gwead.net.model.user.accountgetsmscode.GetCodeListener;
import com.qualatra.gwead.net.model.user.accountgetsmscode.GetCodeResponse;
import com.qualatra.gwead.tools.SecurityUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ThirdLoginSmsModel extends BaseModel {
    private Context mContext;
    private GetCodeListener codeListener;
    private LoginLinstener loginListener;
    /**
     * Holds the latest code result, rebuilt on every response or error; only GetCodeCallBack
     * writes it.
     */
    private GetCodeResponse codeResponse;

    public ThirdLoginSmsModel(Context context) {
        super(context);
        this.mContext = context;
    }

    public void requestSmsCode(String phoneNumber, String type, GetCodeListener listener) {
        this.codeListener = listener;
        Map<String, String> params = new HashMap();
        params.put("phone", phoneNumber);
        params.put("flag", type);
        // The signed text is the phone, then the type, then a fixed suffix, joined in that order.
        // For example, phone 123 and type 1 are signed as 1231 followed by the suffix, so both
        // must match the values put in the map.
        params.put("sign", SecurityUtils.sign(phoneNumber + type + "YOUR_SIGN_SALT"));
        // The progress dialog is requested explicitly by passing showDialog true.
        HttpSdkConfig.request(this, buildUrl("sso/captcha", params), new GetCodeCallBack(this.mContext, Boolean.valueOf(true)));
    }

    public void bindThirdAccount(Map<String, String> params, LoginLinstener listener) {
        this.loginListener = listener;
        // The map goes to buildUrl as given, so the caller decides which fields the bind sends.
        HttpSdkConfig.request(this, buildUrl("sso/open-bind", params), new ThirdLoginSmsCallBack(this.mContext));
    }

    /**
     * Used only by the bind flow; it reports to loginListener, never to codeListener.
     */
    private void reportError(int code, String msg, NetProgressDialog dialog) {
        try {
            throw new BaseException(code, msg);
        } catch (BaseException e) {
            LoginSTRespose response = new LoginSTRespose();
            response.setErrcode(e.getCode());
            response.setErrmsg(e.getMessage());
            this.loginListener.onLogin(response, dialog);
        }
    }

    public class GetCodeCallBack extends BaseDialogCallBack {
        public GetCodeCallBack(Context context, Boolean showDialog) {
            super(context, showDialog);
        }

        @Override
        public void onStart(HttpRequest request) {
            super.onStart(request);
            this.progressDialog.setWaitingTv("正在发送验证码");
        }

        @Override
        public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
            super.onResponse(b, s, request, response);
            // Reset before parsing; if parsing throws, the inner reportError replaces it again
            // with an error response.
            ThirdLoginSmsModel.this.codeResponse = new GetCodeResponse();
            try {
                ThirdLoginSmsModel.this.codeResponse = JSONObject.parseObject(s, GetCodeResponse.class);
                ThirdLoginSmsModel.this.codeListener.onCodeResult(ThirdLoginSmsModel.this.codeResponse, this.progressDialog);
            } catch (JSONException e) {
                // this.reportError resolves to the inner method, so the 503 reaches codeListener
                // as a GetCodeResponse, not loginListener.
                this.reportError(503, BaseConstant.getErrorMessage(503), this.progressDialog);
            }
        }

        @Override
        public void onError(boolean b, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(b, call, response, e);
            // Transport errors on the code request likewise reach codeListener, with 501.
            this.reportError(501, BaseConstant.getErrorMessage(501), this.progressDialog);
        }

        private void reportError(int code, String msg, NetProgressDialog dialog) {
            try {
                // HttpException carries the code and message that become errcode and errmsg; for
                // example, 501 gives errcode 501.
                throw new HttpException(code, msg);
            } catch (HttpException e) {
                ThirdLoginSmsModel.this.codeResponse = new GetCodeResponse();
                ThirdLoginSmsModel.this.codeResponse.setErrcode(e.getCode());
                ThirdLoginSmsModel.this.codeResponse.setErrmsg(e.getMessage());
                ThirdLoginSmsModel.this.codeListener.onCodeResult(ThirdLoginSmsModel.this.codeResponse, dialog);
            }
        }
    }

    private class ThirdLoginSmsCallBack extends BaseDialogCallBack {
        public ThirdLoginSmsCallBack(Context context) {
            super(context);
        }

        @Override
        public void onStart(HttpRequest request) {
            super.onStart(request);
            this.progressDialog.setWaitingTv("正在绑定");
        }

        @Override
        public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
            super.onResponse(b, s, request, response);
            try {
                // A bind answer is passed on as parsed; whether it succeeded is left to the
                // listener's reading of errcode.
                LoginSTRespose respose = JSONObject.parseObject(s, LoginSTRespose.class);
                ThirdLoginSmsModel.this.loginListener.onLogin(respose, this.progressDialog);
            } catch (JSONException e) {
                // An unparseable bind answer becomes 503 with the shared message, delivered to
                // loginListener.
                try {
                    throw new BaseException(503, BaseConstant.getErrorMessage(503));
                } catch (BaseException e2) {
                    LoginSTRespose respose2 = new LoginSTRespose();
                    respose2.setErrcode(e2.getCode());
                    respose2.setErrmsg(e2.getMessage());
                    ThirdLoginSmsModel.this.loginListener.onLogin(respose2, this.progressDialog);
                }
            }
        }

        @Override
        public void onError(boolean b, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(b, call, response, e);
            // Transport errors go through the outer reportError and reach loginListener with 501.
            ThirdLoginSmsModel.this.reportError(501, BaseConstant.getErrorMessage(501), this.progressDialog);
        }
    }
}
