/*
 * Fetches the dealer city list and delivers the outcome to one OrderGetCityListener.
 * requestCityList stores the listener, sets the function name on the header and posts the built
 * request with this model as the tag. The inner callback turns the reply into the response field,
 * attaches the parsed header and calls onOrderGetCityListResponse with its progressDialog. Network
 * errors and unparsable JSON produce error responses with codes 501 and 503 through the same
 * listener method.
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
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderGetCityListRequest;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderGetCityListResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.wuyouaide.OrderGetCityListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class OrderGetCityListModel extends BaseModel {

    /**
     * Looked up at delivery time, so a newer requestCityList call redirects any reply still in
     * flight to its listener.
     */
    private OrderGetCityListener listener;

    /**
     * Replaced on every reply or error; holds what the listener last received.
     */
    private OrderGetCityListResponse response;

    private Context context;

    public OrderGetCityListModel(Context context) {
        super(context);
        this.context = context;

    }


    /**
     * 《获取城市列表》
     */
    public void requestCityList(OrderGetCityListRequest request,
                                OrderGetCityListener listener) {
        this.listener = listener;
        AppContext.pendingInit = true;

        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_DEALER_CITYLIST");

        HttpSdkConfig.post(this, buildRequestUrl(request),
                new OrderGetCityListCallBack(context));
    }

    private class OrderGetCityListCallBack extends BaseDialogCallBack {

        public OrderGetCityListCallBack(Context context) {
            super(context);
        }

        @Override
        public void onResponse(boolean isFromCache, String result,
                               Request request, @Nullable Response response) {
            super.onResponse(isFromCache, result, request, response);
            // Left empty if getResponseBody yields null, so the listener never receives null on
            // this path.
            OrderGetCityListModel.this.response = new OrderGetCityListResponse();
            try {
                JSONObject jo = JSON.parseObject(result);
                JsonCommonResponseHeader header = BaseModel.parseResponseHeader(jo);
                JSONObject body = BaseModel.getResponseBody(header, jo);

                if (body != null) {
                    OrderGetCityListModel.this.response = JSON.parseObject(
                            body.toString(), OrderGetCityListResponse.class);
                }
                // Set after parsing, since the body parse swaps in a new response object.
                OrderGetCityListModel.this.response.setHeader(header);
                OrderGetCityListModel.this.listener.onOrderGetCityListResponse(
                        OrderGetCityListModel.this.response, progressDialog);
            } catch (JSONException e) {
                // Malformed JSON is reported as 503 instead of reaching the listener as a
                // half-built response.
                reportError(503,
                        BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call,
                            @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            // Any transport error maps to 501, whatever the HttpException or Response hold.
            reportError(501,
                    BaseConstant.getErrorMessage(501));
        }

        /**
         * Builds a fresh response from a thrown-and-caught BaseException and sends it to the same
         * listener method as a success. A caller checks the error code to tell the two apart.
         */
        private void reportError(int state, String msg) {
            try {
                throw new BaseException(state, msg);
            } catch (BaseException e) {
                OrderGetCityListModel.this.response = new OrderGetCityListResponse();
                OrderGetCityListModel.this.response.setErrorCode(e.getCode());
                OrderGetCityListModel.this.response.setErrorMsg(e.getMessage());
                OrderGetCityListModel.this.listener.onOrderGetCityListResponse(
                        OrderGetCityListModel.this.response, progressDialog);
            }
        }
    }


}
