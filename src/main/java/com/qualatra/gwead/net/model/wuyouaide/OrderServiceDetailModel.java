/*
 * Fetches the detail of one service record and delivers it to one OrderServiceDetailListener.
 * requestServiceDetail keeps the listener, names the function on the header and posts the built
 * request with this model as the tag. The inner callback splits the reply into header and body,
 * stores the parsed result in the response field and calls onOrderServiceDetailResponse with its
 * progressDialog. Transport failures and unparsable JSON instead deliver error responses with
 * codes 501 and 503 through the same method.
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
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderServiceDetailRequest;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderServiceDetailResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.wuyouaide.OrderServiceDetailListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class OrderServiceDetailModel extends BaseModel {

    /**
     * Read when the reply arrives, so the most recent requestServiceDetail call decides which
     * listener receives every pending reply.
     */
    private OrderServiceDetailListener listener;

    /**
     * Overwritten by each reply or error; the value last handed to the listener.
     */
    private OrderServiceDetailResponse response;

    private Context context;

    public OrderServiceDetailModel(Context context) {
        super(context);
        this.context = context;

    }
    /**
     * 《服务详情》
     */
    public void requestServiceDetail(OrderServiceDetailRequest request,
                                     OrderServiceDetailListener listener) {
        this.listener = listener;
        AppContext.pendingInit = true;

        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_SERVICE_DETAIL");

        HttpSdkConfig.post(this, buildRequestUrl(request),
                new OrderServiceDetailCallBack(context));
    }

    private class OrderServiceDetailCallBack extends BaseDialogCallBack {

        public OrderServiceDetailCallBack(Context context) {
            super(context);
        }

        @Override
        public void onResponse(boolean isFromCache, String result,
                               Request request, @Nullable Response response) {
            super.onResponse(isFromCache, result, request, response);
            // Kept as an empty object if getResponseBody returns null, so the listener still
            // receives the header.
            OrderServiceDetailModel.this.response = new OrderServiceDetailResponse();
            try {
                JSONObject jo = JSON.parseObject(result);
                JsonCommonResponseHeader header = BaseModel.parseResponseHeader(jo);
                JSONObject body = BaseModel.getResponseBody(header, jo);

                if (body != null) {
                    OrderServiceDetailModel.this.response = JSON.parseObject(
                            body.toString(), OrderServiceDetailResponse.class);
                }
                // Placed after the body parse, because that parse creates a new response object.
                OrderServiceDetailModel.this.response.setHeader(header);
                OrderServiceDetailModel.this.listener.onOrderServiceDetailResponse(
                        OrderServiceDetailModel.this.response, progressDialog);
            } catch (JSONException e) {
                // Bad JSON is reported as error 503 instead of a partly filled response.
                reportError(503,
                        BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call,
                            @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            // Any failed request is reported as 501, whatever the HttpException contains.
            reportError(501,
                    BaseConstant.getErrorMessage(501));
        }

        /**
         * The code and message come from a BaseException thrown and caught immediately. They reach
         * the listener through onOrderServiceDetailResponse, the method successes also use, so the
         * listener checks the error code.
         */
        private void reportError(int state, String msg) {
            try {
                throw new BaseException(state, msg);
            } catch (BaseException e) {
                OrderServiceDetailModel.this.response = new OrderServiceDetailResponse();
                OrderServiceDetailModel.this.response.setErrorCode(e.getCode());
                OrderServiceDetailModel.this.response.setErrorMsg(e.getMessage());
                OrderServiceDetailModel.this.listener.onOrderServiceDetailResponse(
                        OrderServiceDetailModel.this.response, progressDialog);
            }
        }
    }


}
