/*
 * Sends the login-info request and turns its outcome into one GetLoginResponse, which goes to the
 * stored listener. requestLogin records the listener, sets the function name on the shared request
 * header, and sends the request through HttpSdkConfig with an inner callback. If the reply parses,
 * the listener gets the body-bound response with its header attached. A JSON parse failure gives
 * error code 503, and a transport error gives code 501, each with the message from BaseConstant.
 */
package com.qualatra.gwead.net.model.getlogin;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class GetLoginModel extends com.qualatra.gwead.net.model.BaseModel
{

    /**
     * Replaced on every reply or error, so it holds only the latest outcome for this instance.
     */
    private GetLoginResponse response;
    /**
     * Overwritten by each requestLogin call, so a reply always reports to the listener stored
     * last. It is called without a null check, so it must be non-null.
     */
    private GetLoginListener listener;

    public GetLoginModel(Context context) {
        super(context);
    }

    public void requestLogin(GetLoginRequest request, GetLoginListener listener) {
        // Set before sending; nothing in this class clears it again.
        AppContext.pendingInit = true;
        this.listener = listener;
        // Written on the header object returned by the static getter before the request URL is
        // built.
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_LOGIN_INFO");

        HttpSdkConfig.send(this,buildRequestUrl(request),new LoginCallback(context));

    }

    private class LoginCallback extends BaseDialogCallBack{
        public LoginCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart(HttpRequest request) {
            super.onStart(request);
        }

        @Override
        public void onResponse(boolean isCache, String content, Request request, @Nullable Response response) {
            super.onResponse(isCache, content, request, response);
            // Starts from an empty response so that a reply without a body still reaches the
            // listener, carrying only the header.
            GetLoginModel.this.response = new GetLoginResponse();
            try {
                JSONObject json = JSON.parseObject(content);

                JsonCommonResponseHeader header = parseResponseHeader(json);
                // When getResponseBody yields null, the empty response created above is kept and
                // only the header is attached.
                JSONObject jsonObject = getResponseBody(header, json);
                if (jsonObject != null)
                {
                    GetLoginModel.this.response = JSON.parseObject(jsonObject.toString(), GetLoginResponse.class);
                }
                GetLoginModel.this.response.setHeader(header);
                listener.onLoginResult(GetLoginModel.this.response);
            } catch (JSONException e) {
                try {
                    throw new HttpException(503,BaseConstant.getErrorMessage(503));
                } catch (HttpException e1) {
                    GetLoginModel.this.response = new GetLoginResponse();
                    GetLoginModel.this.response.setErrorCode(e1.getCode());
                    GetLoginModel.this.response.setErrorMsg(e1.getMessage());
                    listener.onLoginResult(GetLoginModel.this.response);
                }
            }
        }

        @Override
        public void onError(boolean isCache, Call call, @Nullable Response response, @Nullable HttpException error) {
            super.onError(isCache, call, response, error);
            // Reports code 501 whatever the underlying error was; the HttpException passed in is
            // not forwarded.
            showError(501,BaseConstant.getErrorMessage(501));
        }
    }

    /**
     * Wraps the code and message in an HttpException and copies them into a new response. The
     * listener then receives errorCode and errorMsg with every data field null.
     */
    private void showError(int code, String errMes){
        try {
            throw new HttpException(code, errMes);
        } catch (HttpException e) {
            response = new GetLoginResponse();
            response.setErrorCode(e.getCode());
            response.setErrorMsg(e.getMessage());
            listener.onLoginResult(response);
        }
    }

}
