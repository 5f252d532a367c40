/*
 * Submits a service evaluation and reports the result to a MaintainEvaluateListener. submit stores
 * the listener and sends the parameter map to the path wuyou/service-evaluate through buildUrl,
 * without setting a function name on the request header. The callback maps the whole reply
 * straight onto MaintainEvaluateResponse, with no header and body split as in EvaluateModel. It
 * turns parse failures into code 503 and network errors into code 501.
 */
package com.qualatra.gwead.net.model.evaluate.maintain;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class MaintainEvaluateModel extends BaseModel {
    /**
     * Overwritten by each submit and read only when the reply arrives, so overlapping submits all
     * deliver to the last listener.
     */
    private MaintainEvaluateListener listener;
    private MaintainEvaluateResponse response;

    public MaintainEvaluateModel(Context context) {
        super(context);
    }

    public void submit(Map<String, String> paramMap, MaintainEvaluateListener _listener) {
        this.listener = _listener;
        HttpSdkConfig.execute(this, buildUrl("wuyou/service-evaluate", paramMap), new MaintainEvaluateCallBack(context));
    }


    private class MaintainEvaluateCallBack extends BaseDialogCallBack {
        public MaintainEvaluateCallBack(Context context) {
            super(context);
        }

        @Override
        public void onBefore(HttpRequest httpRequest) {
            super.onBefore(httpRequest);
            progressDialog.setWaitingTv("正在发送");
        }

        @Override
        public void onResponse(boolean _isFromCache, String _response, Request _request, @Nullable Response _rawResponse) {
            super.onResponse(_isFromCache, _response, _request, _rawResponse);
            response = new MaintainEvaluateResponse();
            try {
                // The reply's top-level fields map directly onto errcode, errmsg, total, object
                // and list.
                response = JSONObject.parseObject(_response, MaintainEvaluateResponse.class);
                listener.onResult(response, progressDialog);
            } catch (JSONException e) {
                showError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            showError(501, BaseConstant.getErrorMessage(501));
        }

        /**
         * Error details go into errcode and errmsg, the fields this response type declares itself,
         * not the base-class error fields; for example, a network failure sets errcode to 501.
         */
        private void showError(int errorCode, String errorMsg) {
            try {
                throw new HttpException(errorCode, errorMsg);
            } catch (HttpException e1) {
                response = new MaintainEvaluateResponse();
                response.setErrcode(e1.getCode());
                response.setErrmsg(e1.getMessage());
                listener.onResult(response, progressDialog);
            }
        }
    }
}
