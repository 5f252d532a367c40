/*
 * Manages the third-party accounts linked to the user: listing them, unbinding one and binding
 * one. getRelevancyNumber and unbindOpen send GET requests built from the cached token through
 * HttpSdkConfig, while bindOpen posts a JSON body through RetrofitAPIManager. All three store
 * their listener in the one relevancyListener field. Each callback reports through a different
 * listener method: onRelevancyNumber for the list, onUnbind for unbinding, onUnbindSecond for
 * binding. Parse failures become code 503, failed list and bind requests become code 501, and an
 * empty Retrofit body or a read failure becomes code -1, each as an error-only response.
 */
package com.qualatra.gwead.net.model.user.login;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.user.login.LoginBindThirdRequest;
import com.qualatra.gwead.net.beans.user.login.RelevancyNumberRespose;
import com.qualatra.gwead.net.beans.user.login.UnbindRespose;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.user.login.OnRelevancyListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.net.model.retrofiturlconn.RetrofitAPIManager;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;
import com.qualatra.util.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Callback;

public class RelevancyNumberModel extends BaseModel {
    // context
    private Context modelContext;

    //关联账号监听器
    private OnRelevancyListener relevancyListener;

    public RelevancyNumberModel(Context context) {
        super(context);
        this.modelContext = context;

    }
    /**
     * 获取关联账号
     * **/

    public void getRelevancyNumber(OnRelevancyListener relevancyListener) {
        // Every public call replaces the shared listener, so a reply that arrives after a later
        // call of another kind goes to the newer listener.
        this.relevancyListener = relevancyListener;
        Map<String,String> paramMap = new HashMap<>();
        // The token comes from the app cache key ptToken_id, as in unbindOpen; bindOpen reads it
        // from AppConfigParam instead.
        paramMap.put("ptToken", AppContext.getCache("ptToken_id"));
        String url = buildUrl("sso/open-list",paramMap);
        HttpSdkConfig.get(this, url, new RelevancyListCallBack(modelContext));
    }

    /**
     *  解绑第三方
     *
     * **/
    public void unbindOpen(String appId,OnRelevancyListener relevancyListener) {
        this.relevancyListener = relevancyListener;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ptToken", AppContext.getCache("ptToken_id"));
        // appId is sent as a query parameter beside the token.
        paramMap.put("appId", appId);
        String url=buildUrl("sso/open-unbind", paramMap);
        HttpSdkConfig.get(this, url, new UnbindDialogCallBack(modelContext));
    }
    /**
     *  绑定第三方
     *
     * **/
    public void bindOpen(String isForce, LoginBindThirdRequest request,OnRelevancyListener relevancyListener) {
        this.relevancyListener = relevancyListener;
        String uri=AppNetEnvironment.buildWeyUrl("sso/bind-open");
        // The caller's request object is changed in place: isForce and the current token are
        // written into it before serialization.
        request.setIsForce(isForce);
        request.setPtToken(AppConfigParam.getInstance().getPtToken(modelContext));

        // Logs the target address under a fixed tag before sending.
        LogUtils.logError("NIJsonSyncTask", "绑定第三方-----" + uri);
        // Null fields are kept in the JSON body, and true asks the callback to show the progress
        // dialog when the model's context is a BaseActivity.
        RetrofitAPIManager.post(uri, JSON.toJSONString(request, new SerializerFeature[]{SerializerFeature.WriteMapNullValue}),  new UnbindResponseCallback(context, true));
    }
    private class UnbindDialogCallBack extends  BaseDialogCallBack{

        public UnbindDialogCallBack(Context context) {
            super(context);
        }

        @Override
        public void onStart(HttpRequest request) {
            super.onStart(request);
            // The waiting text is set after the base onStart has run.
            progressDialog.setWaitingTv("正在解绑");
        }

        @Override
        public void onResponse(boolean isCache, String result, Request request, @Nullable Response response) {
            super.onResponse(isCache, result, request, response);
            try {
                // The entire reply is mapped onto UnbindRespose; any field absent from the JSON
                // keeps its default.
                UnbindRespose unbindRespose = JSONObject.parseObject(result,UnbindRespose.class);
                relevancyListener.onUnbind(unbindRespose, progressDialog);
            } catch (JSONException e) {
                try {
                    // A parse failure is reported through onUnbind as code 503 with BaseConstant's
                    // message.
                    throw new BaseException(503,BaseConstant
                            .getErrorMessage(503));
                } catch (BaseException exception) {
                    UnbindRespose unbindRespose = new UnbindRespose();
                    unbindRespose.setErrcode(exception.getCode());
                    unbindRespose.setErrmsg(exception.getMessage());
                    relevancyListener.onUnbind(unbindRespose,progressDialog);
                }
            }

        }

        @Override
        public void onError(boolean isCache, Call call, @Nullable Response response, @Nullable HttpException error) {
            super.onError(isCache, call, response, error);

        }
    }
    private class RelevancyListCallBack extends  BaseDialogCallBack{

        public RelevancyListCallBack(Context context) {
            super(context);
        }

        @Override
        public void onStart(HttpRequest request) {
            super.onStart(request);
        }

        @Override
        public void onResponse(boolean isCache, String result, Request request, @Nullable Response response) {
            super.onResponse(isCache, result, request, response);
            try {
                // Parsed like the unbind reply, straight from the top-level JSON into
                // RelevancyNumberRespose.
                RelevancyNumberRespose respose = JSONObject.parseObject(result,RelevancyNumberRespose.class);
                relevancyListener.onRelevancyNumber(respose, progressDialog);
            } catch (JSONException e) {
                try {
                    throw new BaseException(503,BaseConstant
                            .getErrorMessage(503));
                } catch (BaseException exception) {
                    RelevancyNumberRespose respose = new RelevancyNumberRespose();
                    respose.setErrcode(exception.getCode());
                    respose.setErrmsg(exception.getMessage());
                    relevancyListener.onRelevancyNumber(respose,progressDialog);
                }
            }
        }

        @Override
        public void onError(boolean isCache, Call call, @Nullable Response response, @Nullable HttpException error) {
            super.onError(isCache, call, response, error);
            // A failed list request goes through showBindError, which reports to onRelevancyNumber
            // with code 501.
            showBindError(501,BaseConstant
                    .getErrorMessage(501),progressDialog);
        }
    }

    /***
     *响应类
     * **/
    private class UnbindResponseCallback implements Callback<ResponseBody> {
        private Context context;
        protected NetProgressDialog progressDialog;

        public UnbindResponseCallback(Context context) {
            this(context, Boolean.valueOf(true));
        }

        public UnbindResponseCallback(Context context, Boolean isshow) {
            this.context = context;
            // With isshow true (the default of the one-argument constructor) and an activity
            // context, the network progress is shown and its dialog kept for the listener;
            // otherwise progressDialog stays null.
            if (isshow && context!=null && context instanceof BaseActivity)
            {
                ((BaseActivity)context).showNetProgress();
                progressDialog=((BaseActivity)context).getNetProgressDialog();
            }

        }

        public void dismissProgress()
        {
            if (this.context!=null && this.context instanceof BaseActivity)
                ((BaseActivity)this.context).dismissNetProgressDelayed();
        }

        @Override
        public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
            // Progress is dismissed before the body is read, so the dialog is already closing when
            // the listener receives it.
            dismissProgress();
            try {
                if (response.body() != null){
                    String result = response.body().string();
                    // A successful parse reaches onUnbindSecond only if a listener is set.
                    UnbindRespose unbindResponse= JSONObject.parseObject(result, UnbindRespose.class);
                    if(relevancyListener != null){
                        relevancyListener.onUnbindSecond(unbindResponse,progressDialog);
                    }
                }else{
                    // An empty body is reported as code -1.
                    showUnbindError(-1, "网络连接错误！", progressDialog);
                }
            } catch (IOException e) {
                // Read failures keep the exception's message, while JSON failures below use code
                // 503 and BaseConstant's text.
                showUnbindError(-1, e.getMessage(),progressDialog);
                e.printStackTrace();
            } catch (JSONException e) {
                showUnbindError(503, BaseConstant.getErrorMessage(503),progressDialog);
            }
        }

        @Override
        public void onFailure(retrofit2.Call<ResponseBody> call, Throwable throwable) {
            dismissProgress();
            // A failed bind request becomes code 501.
            showUnbindError(501, BaseConstant.getErrorMessage(501),progressDialog);

        }
    }
    /***
     * 显示获取关联账号异常
     * **/
    private void showBindError(int errCode,String errmMsg,NetProgressDialog progressDialog){
        // The exception is caught at once; it only carries the code and message into the response
        // passed to onRelevancyNumber.
        try {
            throw new BaseException(errCode, errmMsg);
        } catch (BaseException e) {
            RelevancyNumberRespose respose = new RelevancyNumberRespose();
            respose.setErrcode(e.getCode());
            respose.setErrmsg(e.getMessage());
            relevancyListener.onRelevancyNumber(respose,progressDialog);
        }

    }
    /***
     * 显示绑定第三方异常
     * **/
    private void showUnbindError(int errCode,String errmMsg,NetProgressDialog progressDialog){
        // Builds the error response directly, without an exception, and routes it to
        // onUnbindSecond, the same method a successful bind reply reaches.
        UnbindRespose unbindRespose = new UnbindRespose();
        unbindRespose.setErrcode(errCode);
        unbindRespose.setErrmsg(errmMsg);
        relevancyListener.onUnbindSecond(unbindRespose,progressDialog);
    }

}
