/*
 * Fetches dashboard data from the server and passes the parsed result to a DashBoardListener.
 * loadDashBoard stores the listener, puts a function name on the shared request header and posts
 * the request with this model as the tag. The inner callback splits the JSON reply into header and
 * body and maps the body onto a DashBoardResponse. Parse and transport failures go to the same
 * onDashBoardResponse method as an error result.
 */
package com.qualatra.gwead.net.model.wuyouaide;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.wuyouaide.dashboard.DashBoardRequest;
import com.qualatra.gwead.net.beans.wuyouaide.dashboard.DashBoardResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.wuyouaide.DashBoardListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DashBoardModel  extends BaseModel {
    private Context context;
    /**
     * The callback reads this field when the reply arrives, not when the request is sent. If
     * loadDashBoard is called again before an earlier reply returns, both replies go to the newest
     * listener.
     */
    private DashBoardListener listener;
    private DashBoardResponse response;

    public DashBoardModel(Context context) {
        super(context);
        this.context=context;
    }

    public void loadDashBoard(DashBoardRequest request,DashBoardListener listener){
        this.listener=listener;
        AppContext.pendingInit=true;
        // This is set before buildRequestUrl is called, on a header reached through a static
        // accessor rather than through the request argument.
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_DASHBOARD_INFO");

        HttpSdkConfig.post(this,
                buildRequestUrl(request),
                new DashBoardCallBack(context));
    }


    private class DashBoardCallBack extends BaseDialogCallBack {
        public DashBoardCallBack(Context context) {
            super(context);
        }
        @Override
        public void onResponse(boolean isIgnoreResult,
                               String bodyString,
                               Request request,
                               @Nullable Response response) {
            super.onResponse(isIgnoreResult, bodyString, request, response);
            // A fresh empty response is stored first, so a reply with no body still gives the
            // listener a non-null object that carries only the header.
            DashBoardModel.this.response=new DashBoardResponse();
            try{
                final JSONObject obj = JSON.parseObject(bodyString);
                JsonCommonResponseHeader header=parseResponseHeader(obj);

                JSONObject body=getResponseBody(header,obj);

                if(body != null){
                    DashBoardModel.this.response=JSON.parseObject(body.toString(),DashBoardResponse.class);
                }

                DashBoardModel.this.response.setHeader(header);
                listener.onDashBoardResponse(DashBoardModel.this.response,progressDialog);
            }catch (JSONException e){
                // Only a JSONException becomes the 503 error result. Other exceptions thrown in
                // this block are not caught here.
                reportError(503,BaseConstant.getErrorMessage(503));
            }
        }



        @Override
        public void onError(boolean isIgnoreResult,
                            Call call, @Nullable Response response,
                            @Nullable HttpException e) {
            super.onError(isIgnoreResult, call, response, e);
            reportError(501,BaseConstant.getErrorMessage(501));
        }

        /**
         * Builds a new DashBoardResponse holding the code and the message looked up from
         * BaseConstant, then sends it to the same listener method used on success. The listener
         * tells the two apart by the error fields; a transport failure, for example, arrives
         * through onError with code 501.
         */
        private void reportError(int code,String msg){
            try{
                throw new BaseException(code,msg);
            }catch (BaseException be){
                DashBoardModel.this.response=new DashBoardResponse();
                DashBoardModel.this.response.setErrorCode(be.getCode());
                DashBoardModel.this.response.setErrorMsg(be.getMessage());
                listener.onDashBoardResponse(DashBoardModel.this.response,progressDialog);

            }
        }
    }
}
