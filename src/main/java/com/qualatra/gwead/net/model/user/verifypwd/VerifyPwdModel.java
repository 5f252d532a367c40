/*
 * Checks the user's `pwd` through a POST and reports the outcome through VerifyPwdListener.
 * verifyPassword sets the function name "GW.M.VERIFY_PWD" on the header it reaches statically from
 * JsonBaseRequest, then passes the request to buildRequestUrl. The callback always shows the
 * progress dialog. It splits the reply into a header and a body with BaseModel's helpers, builds a
 * VerifyPwdResponse, stores it in the model and hands it to onVerified. A body that cannot be
 * parsed is reported as 503 and a transport error as 501, both through showError.
 */
package com.qualatra.gwead.net.model.user.verifypwd;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class VerifyPwdModel extends BaseModel {
    private Context localContext;

    private VerifyPwdListener listener;
    /**
     * Holds the latest result and is overwritten on every reply or error, so it reflects only the
     * most recent call.
     */
    private VerifyPwdResponse response;

    public VerifyPwdModel(Context context) {
        super(context);
        this.localContext = context;
    }

    public void verifyPassword(VerifyPwdRequest request, VerifyPwdListener listener) {
        this.listener = listener;
        // The function name is set before the URL is built from the request.
        JsonBaseRequest.getHeader().setFuncName("GW.M.VERIFY_PWD");
        HttpSdkConfig.post(this, buildRequestUrl(request), new VerifyPwdCallback(localContext, true));
    }

    private class VerifyPwdCallback extends BaseDialogCallBack {

        public VerifyPwdCallback(Context context, Boolean showDialog) {
            super(context, showDialog);
        }

        @Override
        public void onStart(HttpRequest httpRequest) {
            super.onStart(httpRequest);
            progressDialog.setWaitingTv("正在校验登录密码");
        }

        @Override
        public void onResponse(boolean success, String string, Request request, @Nullable Response response) {
            super.onResponse(success, string, request, response);

            // Created before parsing so that, when the body is null, there is still an object to
            // attach the header to.
            VerifyPwdModel.this.response = new VerifyPwdResponse();
            try {
                JSONObject object = JSON.parseObject(string);

                JsonCommonResponseHeader header = parseResponseHeader(object);
                JSONObject body = getResponseBody(header, object);

                // A null body leaves an empty VerifyPwdResponse that carries only the parsed
                // header.
                if (body != null) {
                    VerifyPwdModel.this.response = JSON.parseObject(body.toString(), VerifyPwdResponse.class);
                }
                VerifyPwdModel.this.response.setHeader(header);
                listener.onVerified(VerifyPwdModel.this.response, progressDialog);
            } catch (JSONException e) {
                showError(503, BaseConstant.getErrorMessage(503), progressDialog);
            }

        }

        @Override
        public void onError(boolean success, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(success, call, response, e);

            showError(501, BaseConstant.getErrorMessage(501), progressDialog);
        }

        // 网络请求异常处理
        private void showError(int errorcode, String errormsg, NetProgressDialog progressDialog) {
            try {
                // Same throw-and-catch pattern as in the user message model. Here it uses
                // HttpException and sets the code and message through setErrorCode and
                // setErrorMsg.
                throw new HttpException(errorcode, errormsg);
            } catch (HttpException e) {
                VerifyPwdModel.this.response = new VerifyPwdResponse();
                VerifyPwdModel.this.response.setErrorCode(e.getCode());
                VerifyPwdModel.this.response.setErrorMsg(e.getMessage());
                listener.onVerified(VerifyPwdModel.this.response, progressDialog);
            }
        }

    }
}
