/*
 * Performs a third-party account login and delivers a LoginSTRespose to a LoginLinstener. login
 * puts the client version, app type 0, the push registration ID and the push key into the URL. It
 * serializes the request bean to JSON, logs both to logcat and a log file, and posts them through
 * RetrofitAPIManager. ThirdLoginCallback shows the activity's network progress when it is
 * constructed and hides it on either outcome. It then parses the body for the listener. A missing
 * body, a read error or a parse error becomes code -1, and a transport failure becomes 501.
 */
package com.qualatra.gwead.net.model.user.login;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.push.JPushManager;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.net.beans.user.login.LoginSTRespose;
import com.qualatra.gwead.net.beans.user.login.ThirdLoginRequest;
import com.qualatra.gwead.net.listener.user.login.LoginLinstener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.net.model.retrofiturlconn.RetrofitAPIManager;
import com.qualatra.util.FileUtils;
import com.qualatra.util.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ThirdLoginModel extends BaseModel {
    private Context mContext;
    /**
     * Overwritten by each login call; the callback reads it when the answer arrives.
     */
    private LoginLinstener loginListener;

    public ThirdLoginModel(Context context) {
        super(context);
        this.mContext = context;
    }

    public void login(ThirdLoginRequest request, LoginLinstener loginListener) {
        this.loginListener = loginListener;
        Map<String, String> params = new HashMap();
        params.put("cVer", AppContext.getVersionName());
        params.put("appType", "0");
        params.put("pushId", JPushManager.getInstance(this.mContext).getRegistrationID());
        params.put("pushKey", "YOUR_JPUSH_APP_KEY");
        String url = buildUrl("sso/open-login", params);
        // WriteMapNullValue keeps null-valued fields in the JSON, so an unset field is sent as
        // "name":null instead of being left out.
        String parm = JSON.toJSONString(request, new SerializerFeature[]{SerializerFeature.WriteMapNullValue});
        LogUtils.logError("NIJsonSyncTask", "第三方登录----" + url + "&" + parm);
        FileUtils.writeLog("request==" + url + "&" + parm);
        // The callback is built with showProgress true, so the indicator appears as soon as the
        // request is posted, before any answer.
        RetrofitAPIManager.post(url, parm, new ThirdLoginCallback(this.context, Boolean.valueOf(true)));
    }

    private void reportError(int code, String msg, NetProgressDialog dialog) {
        LoginSTRespose response = new LoginSTRespose();
        response.setErrcode(code);
        response.setErrmsg(msg);
        this.loginListener.onLogin(response, dialog);
    }

    private class ThirdLoginCallback implements Callback<ResponseBody> {
        private Context context;
        /**
         * Set only when progress was shown; otherwise it stays null and null is passed on to the
         * listener.
         */
        protected NetProgressDialog dialog;

        public ThirdLoginCallback(Context context) {
            this(context, Boolean.valueOf(true));
        }

        public ThirdLoginCallback(Context context, Boolean showProgress) {
            this.context = context;
            // Progress is shown only for a BaseActivity context; a null context or any other kind
            // leaves dialog null.
            if (showProgress.booleanValue() && context != null && (context instanceof BaseActivity)) {
                ((BaseActivity) context).showNetProgress();
                this.dialog = ((BaseActivity) context).getNetProgressDialog();
            }
        }

        public void dismissWaiting() {
            // Called on both success and failure so the indicator started in the constructor is
            // hidden for a BaseActivity context.
            if (this.context != null && (this.context instanceof BaseActivity)) {
                ((BaseActivity) this.context).dismissNetProgressDelayed();
            }
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // Hidden before parsing, so it goes away even when parsing throws.
            dismissWaiting();
            try {
                if (response.body() != null) {
                    // string() reads the whole body and may throw IOException, which is handled
                    // below.
                    LoginSTRespose respose = JSONObject.parseObject(response.body().string(), LoginSTRespose.class);
                    // A parsed answer is delivered only when a listener is set.
                    if (ThirdLoginModel.this.loginListener != null) {
                        ThirdLoginModel.this.loginListener.onLogin(respose, this.dialog);
                    }
                } else {
                    // Retrofit leaves body() null for non-2xx responses, so those arrive here as
                    // -1.
                    ThirdLoginModel.this.reportError(-1, "网络连接错误！", this.dialog);
                }
            } catch (IOException e) {
                // Read failures keep the exception's own message with code -1.
                ThirdLoginModel.this.reportError(-1, e.getMessage(), this.dialog);
                e.printStackTrace();
            } catch (JSONException e) {
                // Parse failures also use -1 with fastjson's message.
                ThirdLoginModel.this.reportError(-1, e.getMessage(), this.dialog);
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            dismissWaiting();
            // Failures before any response arrives use 501 with the shared message.
            ThirdLoginModel.this.reportError(501, BaseConstant.getErrorMessage(501), this.dialog);
        }
    }
}
