/*
 * Performs the SSO user-login call over Retrofit and hands one GetSSOLoginResponse to the stored
 * listener. requestSSOLogin builds the URL from cached tokens, the app version and the current
 * user's account. It then sends the URL with an inner callback that shows no progress dialog. The
 * callback binds the body with fastjson: an empty or unreadable body yields error code -1 and a
 * failed call yields code 501. The listener, if set, is called at most once per reply.
 */
package com.qualatra.gwead.net.model.getlogin;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.net.model.retrofiturlconn.RetrofitAPIManager;
import com.qualatra.nihttpsdk.exception.HttpException;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSSOLoginModel extends BaseModel {
    private GetSSOLoginListener listener;
    /**
     * Reset at the start of every reply, then replaced by either the parsed response or an error
     * response.
     */
    private GetSSOLoginResponse response;

    /**
     * Used for the current-user lookup and passed to the callback.
     */
    private Context context;


    public GetSSOLoginModel(Context context) {
        super(context);
        this.context = context;
    }

    public void requestSSOLogin(GetSSOLoginRequest request, GetSSOLoginListener listener) {

        this.listener = listener;
        String url = JsonBaseRequest.getHttpNetSSOAppUrl();

        KernelDataMgr mgr = new KernelDataMgr(context);
        UserBo bo = mgr.getCurrentUser();


        // With no current user the method returns silently: no request is sent and the listener is
        // never called.
        if (bo != null) {
            // The base URL must end with a slash, because this path starts with sso/ and no
            // separator is added between them.
            String strUrl = "sso/user-login?ptToken=" + AppContext.getCache("ptToken_id")
                    + "&cVer=" + AppContext.getVersionName()
                    + "&phone=" + bo.getAccount()
                    + "&" + "tokenId=" + AppContext.getCache("token_id");

            strUrl = url + strUrl;
            // tokens and phone number stay out of the log
            Log.e("NIJsonSyncTask", "getSSOLogin request==" + url + "sso/user-login");

            // Passing false keeps the progress dialog hidden, so progressDialog in this callback
            // stays null.
            RetrofitAPIManager.request(strUrl, new SSOLoginCallback(context, false));
        }

    }


    private class SSOLoginCallback implements Callback<ResponseBody> {

        /**
         * Set only when showProgressDialog is true and the context is a BaseActivity.
         */
        protected NetProgressDialog progressDialog;
        private Context context;


        /**
         * Defaults to showing the activity's network progress dialog.
         */
        public SSOLoginCallback(Context context) {
            this(context, true);
        }


        public SSOLoginCallback(Context context, Boolean showProgressDialog) {
            this.context = context;
            if (showProgressDialog) {
                if (context != null && context instanceof BaseActivity) {
                    ((BaseActivity) context).showNetProgress();
                    progressDialog = ((BaseActivity) context).getNetProgressDialog();
                }
            }

        }

        /**
         * Called on both reply and failure whether or not a dialog was shown; it acts only when
         * the context is a BaseActivity.
         */
        public void dismissProgress() {
            if (context != null && context instanceof BaseActivity) {
                ((BaseActivity) context).dismissNetProgressDelayed();
            }
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // Reset before parsing; every branch below replaces it again.
            GetSSOLoginModel.this.response = new GetSSOLoginResponse();
            dismissProgress();
            try {
                // Retrofit leaves body() null for non-2xx statuses, so an HTTP 500 reply ends in
                // the else branch as code -1 with the fixed message.
                if (response.body() != null) {

                    // string() reads and consumes the body, so it can be taken only once. An
                    // IOException here goes to the catch below with code -1.
                    String jdata = response.body().string();
                    // the response carries session tokens, so its content is not logged
                    Log.e("NIJsonSyncTask", "getSSOLogin response received");

                    // If the body is not valid JSON, the parse may throw; JSONException is
                    // caught below.
                    GetSSOLoginModel.this.response = JSONObject.parseObject(jdata, GetSSOLoginResponse.class);
                    // fastjson returns null for empty text, so a 200 reply with an empty body
                    // lands here.
                    if (GetSSOLoginModel.this.response == null) {
                        showError(-1, "返回数据为空！", progressDialog);
                        return;
                    }
                    GetSSOLoginModel.this.response.getErrorCode();

                    if (GetSSOLoginModel.this.context instanceof BaseActivity) {
                        BaseActivity activity = (BaseActivity) GetSSOLoginModel.this.context;
                    }

                    // Unlike in GetLoginModel, the listener is optional here; when it is null the
                    // result is only kept in the field.
                    if (listener != null) {
                        listener.onSSOLoginResult(GetSSOLoginModel.this.response);
                    }

                } else {
                    showError(-1, "返回数据为空！", progressDialog);
                }
            } catch (IOException | JSONException e) {
                // The exception's own message becomes errorMsg, so its wording comes from fastjson
                // or the I/O layer.
                showError(-1, e.getMessage(), progressDialog);
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable throwable) {
            dismissProgress();
            // The Throwable is not inspected, so timeouts and connection failures alike report
            // 501.
            showError(501, BaseConstant.getErrorMessage(501), progressDialog);
        }
    }

    /**
     * Builds a fresh response whose object is null, carrying only the code and message.
     */
    private void showError(int code, String errMes, NetProgressDialog progressDialog) {
        try {
            throw new HttpException(code, errMes);
        } catch (HttpException e) {
            response = new GetSSOLoginResponse();
            response.setErrorCode(e.getCode());
            response.setErrorMsg(e.getMessage());
            if (listener != null)
                listener.onSSOLoginResult(response);
        }
    }

}
