/*
 * Asks the backend for service dates and hands the outcome to one OrderServiceDateListener.
 * requestServiceDate saves the listener, sets the function name on the header and posts the built
 * request with this model as the tag. The inner callback parses the reply into the response field,
 * attaches the header and calls onOrderServiceDateResponse with its progressDialog. Network errors
 * and JSON errors produce error responses with codes 501 and 503 through the same method.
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
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderServiceDateRequest;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderServiceDateResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.wuyouaide.OrderServiceDateListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class OrderServiceDateModel extends BaseModel {

    /**
     * Taken from the field at delivery time, so a second requestServiceDate before the first reply
     * redirects that reply to the new listener.
     */
    private OrderServiceDateListener listener;

    /**
     * Replaced by every reply or error; holds the object the listener last got.
     */
    private OrderServiceDateResponse response;

    private Context context;

    public OrderServiceDateModel(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * 《服务日期》
     */
    public void requestServiceDate(OrderServiceDateRequest request,
                                   OrderServiceDateListener listener) {
        this.listener = listener;
        AppContext.pendingInit = true;

        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_SERVICE_DATE");

        HttpSdkConfig.post(this, buildRequestUrl(request),
                new OrderServiceDateCallBack(context));
    }

    private class OrderServiceDateCallBack extends BaseDialogCallBack {

        public OrderServiceDateCallBack(Context context) {
            super(context);
        }

        @Override
        public void onResponse(boolean isFromCache, String result,
                               Request request, @Nullable Response response) {
            super.onResponse(isFromCache, result, request, response);
            // Stays empty when getResponseBody returns null, so a null response never reaches the
            // listener here.
            OrderServiceDateModel.this.response = new OrderServiceDateResponse();
            try {
                JSONObject jo = JSON.parseObject(result);
                JsonCommonResponseHeader header = BaseModel.parseResponseHeader(jo);
                JSONObject body = BaseModel.getResponseBody(header, jo);

                if (body != null) {
                    OrderServiceDateModel.this.response = JSON.parseObject(
                            body.toString(), OrderServiceDateResponse.class);
                }
                // Set after the body parse, which replaces the response object.
                OrderServiceDateModel.this.response.setHeader(header);
                OrderServiceDateModel.this.listener.onOrderServiceDateResponse(
                        OrderServiceDateModel.this.response, progressDialog);
            } catch (JSONException e) {
                // A JSONException while parsing is reported as 503.
                reportError(503,
                        BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call,
                            @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            // Every transport error maps to 501.
            reportError(501,
                    BaseConstant.getErrorMessage(501));
        }

        /**
         * Creates the error response from a BaseException thrown and caught on the spot. It is
         * delivered through onOrderServiceDateResponse, the same method as a success, so the
         * listener distinguishes them by the error code.
         */
        private void reportError(int state, String msg) {
            try {
                throw new BaseException(state, msg);
            } catch (BaseException e) {
                OrderServiceDateModel.this.response = new OrderServiceDateResponse();
                OrderServiceDateModel.this.response.setErrorCode(e.getCode());
                OrderServiceDateModel.this.response.setErrorMsg(e.getMessage());
                OrderServiceDateModel.this.listener.onOrderServiceDateResponse(
                        OrderServiceDateModel.this.response, progressDialog);
            }
        }
    }


}
