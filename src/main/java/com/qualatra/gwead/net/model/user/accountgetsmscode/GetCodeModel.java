/*
 * Requests a captcha from the sso/captcha endpoint using query parameters supplied by the caller.
 * requestCode stores the listener and starts the request. GetCodeCallBack sets the dialog text
 * when the request starts, parses the reply straight into a GetCodeResponse, and builds an error
 * response instead on bad JSON or a transport error. Either way the listener gets one onCodeResult
 * call together with the callback's progress dialog.
 */
package com.qualatra.gwead.net.model.user.accountgetsmscode;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.request.HttpRequest;
import com.qualatra.nihttpsdk.exception.HttpException;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class GetCodeModel extends BaseModel {

    private GetCodeResponse response;
    private GetCodeListener listener;
    /**
     * Kept here as well so the callback constructor receives the same context that was given to
     * BaseModel.
     */
    private Context context;

    public GetCodeModel(Context context) {
        super(context);
        this.context = context;
    }

    public void requestCode(Map<String, String> params, GetCodeListener listener) {
        // Must be set before the request starts, because the callback reads this field when the
        // reply arrives.
        this.listener = listener;
        // The caller's parameters go through unchanged; unlike GetSmsCodeModel, no flag or sign is
        // added here.
        String url = buildUrl("sso/captcha", params);
        HttpSdkConfig.request(this, url, new GetCodeCallBack(context, true));
    }



    public  class GetCodeCallBack extends BaseDialogCallBack {

        public GetCodeCallBack(Context context, Boolean isShow) {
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
            // This placeholder is overwritten by the parse on the next line, so only the parsed
            // object reaches the listener.
            GetCodeModel.this.response = new GetCodeResponse();
            try {
                // The whole reply is mapped onto GetCodeResponse, with no split into header and
                // body as in WakeupTboxModel.
                GetCodeModel.this.response = JSONObject.parseObject(s, GetCodeResponse.class);
                listener.onCodeResult(GetCodeModel.this.response, progressDialog);

            } catch (JSONException e) {
                // Unparseable JSON becomes code 503; the dialog is still handed over with it.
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
                GetCodeModel.this.response = new GetCodeResponse();
                GetCodeModel.this.response.setErrcode(e.getCode());
                GetCodeModel.this.response.setErrmsg(e.getMessage());
                listener.onCodeResult(GetCodeModel.this.response, progressDialog);
            }
        }
    }

}
