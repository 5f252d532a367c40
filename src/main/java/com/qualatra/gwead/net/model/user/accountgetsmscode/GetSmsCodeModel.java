/*
 * Requests an SMS captcha for a phone number. requestSmsCode maps the type to a flag and adds a
 * sign over the phone and flag. For type "4" it also adds a token and the app version, then calls
 * sso/captcha. SmsCodeCallBack parses the reply into a GetCodeResponse or builds an error
 * response, and every outcome reaches the listener through onCodeResult.
 */
package com.qualatra.gwead.net.model.user.accountgetsmscode;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.SecurityUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class GetSmsCodeModel extends BaseModel {

    private GetCodeResponse response;
    /**
     * The callback reads this field when the reply arrives, so a newer request also takes over the
     * replies to earlier ones.
     */
    private GetSmsCodeListener listener;
    private Context context;

    private GetSmsCodeResponse smsResponse;

    private  String type;


    public GetSmsCodeModel(Context context) {
        super(context);
        this.context = context;
    }

    public void requestSmsCode(String phone,String type, GetSmsCodeListener smsListener){
        this.listener = smsListener;
        this.type = type;
        Map<String,String> params = new HashMap<>();
        params.put("phone", phone);
        // map the request type to the captcha flag
        String flag="";
        // equals is called on type, so a null type throws before any request is sent. For example,
        // "5" gives "password"; any other value leaves the flag empty, but it is still sent and
        // signed.
        if(type.equals("1")||type.equals("2")){
            flag ="profile";
        }else if(type.equals("3")||type.equals("5")){
            flag="password";
        }else if(type.equals("4")){
            flag="save";
        }
        // Only type "4" adds the cached token id and the version name, so its URL carries two
        // extra parameters.
        if(type.equals("4")) {
            params.put("tokenId", AppContext.getCache("token_id"));
            params.put("cVer", AppContext.getVersionName());
        }
        params.put("flag",flag);
        // The sign covers the phone, then the flag, then a fixed suffix, in that order. For type
        // "1" it is generated over the phone followed by "profile" and the suffix, so any change
        // to the flag mapping changes the sign.
        params.put("sign", SecurityUtils.generateSign(phone+flag+"SIGN_SALT_PLACEHOLDER"));
        String url = buildUrl("sso/captcha", params);
        // Passes true as isShow, as GetCodeModel does.
        HttpSdkConfig.request(this, url, new SmsCodeCallBack(context, true));
    }

    private class SmsCodeCallBack extends BaseDialogCallBack{
        public SmsCodeCallBack(Context context, Boolean isShow) {
            super(context, isShow);
        }

        @Override
        public void onStart(HttpRequest request) {
            super.onStart(request);
            // Runs after super.onStart, so the base callback has already prepared the dialog
            // before its text is set.
            progressDialog.setWaitingTv("正在发送验证码");
        }

        @Override
        public void onResponse(boolean cache, String s, Request request, @Nullable Response response) {
            super.onResponse(cache, s, request, response);
            try {
                // The reply is parsed as a GetCodeResponse, not a GetSmsCodeResponse, and is
                // delivered through onCodeResult.
                GetSmsCodeModel.this.response = JSONObject.parseObject(s, GetCodeResponse.class);
                listener.onCodeResult(GetSmsCodeModel.this.response,progressDialog);
            } catch (JSONException e) {
                // Unparseable JSON becomes code 503.
                notifyError(503, BaseConstant.getErrorMessage(503),progressDialog);
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException exception) {
            super.onError(isFromCache, call, response, exception);
            // Transport failures become code 501.
            notifyError(501, BaseConstant.getErrorMessage(501), progressDialog);
        }

        private void notifyError(int code, String err,NetProgressDialog progressDialog){
            try {
                // Thrown and caught at once, so the code and message are read back from the
                // exception into a new response.
                throw new HttpException(code,err);
            } catch (HttpException e) {
                GetSmsCodeModel.this.response = new GetCodeResponse();
                GetSmsCodeModel.this.response.setErrcode(e.getCode());
                GetSmsCodeModel.this.response.setErrmsg(e.getMessage());
                listener.onCodeResult(GetSmsCodeModel.this.response, progressDialog);
            }
        }
    }

}
