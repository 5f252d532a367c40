/*
 * Loads the service history list by two routes that share one listener. requestHistoryList names
 * the function on the header, fills a missing VIN from the current vehicle and posts. Its callback
 * splits the reply into header and body and delivers an OrderHistoryListResponse.
 * requestHistoryListByParams issues a GET to a relative path with plain query parameters. Its
 * callback parses the whole reply as an OrderCommonHistoryListResponse and uses a separate
 * listener method. Both requests are tagged with this model, which is what cancelRequest relies
 * on.
 */
package com.qualatra.gwead.net.model.wuyouaide;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.base.service.data.VehicleTableMgr;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderCommonHistoryListResponse;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderHistoryListRequest;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderHistoryListResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.wuyouaide.OrderHistoryListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class OrderHistoryListModel extends BaseModel {

    /**
     * Shared by both request routes and read when a reply arrives, so the latest call of either
     * method decides who gets every pending reply.
     */
    private OrderHistoryListener listener;

    /**
     * Written only by the POST route's callback; the GET route never touches it.
     */
    private OrderHistoryListResponse response;

    /**
     * Handed to each callback and, on the POST route, to VehicleTableMgr.
     */
    private Context context;

    public OrderHistoryListModel(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * 《服务历史列表》
     */
    public void requestHistoryList(OrderHistoryListRequest request,
                                   OrderHistoryListener listener) {
        this.listener = listener;
        AppContext.pendingInit = true;

        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_SERVICE_LIST");
        // Mutates the caller's request. With no current vehicle or an empty stored VIN, the
        // request goes out with its empty VIN.
        if (StringUtils.isEmpty(request.getVin())) {
            //如果vin码为空 使用当前车辆的vin
            VehicleTableMgr tableMgr = new VehicleTableMgr(context);
            VehicleBo current = tableMgr.getCurrentVehicle();
            if (current != null && !StringUtils.isEmpty(current.getVin())) {
                request.setVin(current.getVin());
            }
        }


        HttpSdkConfig.post(this, buildRequestUrl(request),
                new OrderHistoryListCallBack(context));
    }

    /**
     * Unlike requestHistoryList, this sets no function name on the header and does no VIN
     * fallback. The caller's params are all that go into the URL built from the relative path.
     */
    public void requestHistoryListByParams(Map<String, String> params, OrderHistoryListener listener) {
        this.listener = listener;
        AppContext.pendingInit = true;

        HttpSdkConfig.get(this, buildUrl("wuyou/get-service-list", params),
                new OrderHistoryCommonListCallBack(context));
    }

    /**
     * Cancels by this model, the same tag the requests were posted with.
     */
    public void cancelRequest() {
        HttpSdkConfig.cancel(this);
    }

    /**
     * Handles the GET reply by parsing the raw result string directly, with no header/body split,
     * and passes the object straight to onOrderCommonHistoryListResponse.
     */
    private class OrderHistoryCommonListCallBack extends BaseDialogCallBack {

        public OrderHistoryCommonListCallBack(Context context) {
            super(context);
        }

        @Override
        public void onResponse(boolean isFromCache, String result,
                               Request request, @Nullable Response response) {
            super.onResponse(isFromCache, result, request, response);

            try {
                OrderCommonHistoryListResponse commonResponse = JSON.parseObject(result, OrderCommonHistoryListResponse.class);
                OrderHistoryListModel.this.listener.onOrderCommonHistoryListResponse(commonResponse, this.progressDialog);
            } catch (JSONException e) {
                // A parse failure becomes error 503 through the GET route's own reportError.
                reportError(503,
                        BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call,
                            @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            reportError(501,
                    BaseConstant.getErrorMessage(501));
        }

        private void reportError(int state, String msg) {
            try {
                throw new BaseException(state, msg);
            } catch (BaseException e) {
                // This response type uses setErrcode and setErrmsg, not setErrorCode and
                // setErrorMsg. The object is local, so the model's response field keeps its old
                // value.
                OrderCommonHistoryListResponse response = new OrderCommonHistoryListResponse();
                response.setErrcode(e.getCode());
                response.setErrmsg(e.getMessage());
                OrderHistoryListModel.this.listener.onOrderCommonHistoryListResponse(
                        response, progressDialog);
            }
        }
    }

    /**
     * Handles the POST reply, delivering an OrderHistoryListResponse through
     * onOrderHistoryListResponse.
     */
    private class OrderHistoryListCallBack extends BaseDialogCallBack {

        public OrderHistoryListCallBack(Context context) {
            super(context);
        }

        @Override
        public void onResponse(boolean isFromCache, String result,
                               Request request, @Nullable Response response) {
            super.onResponse(isFromCache, result, request, response);
            // Kept empty when the body is null, so the listener still gets an object that carries
            // the header.
            OrderHistoryListModel.this.response = new OrderHistoryListResponse();
            try {
                JSONObject jo = JSON.parseObject(result);
                JsonCommonResponseHeader header = BaseModel.parseResponseHeader(jo);
                JSONObject body = BaseModel.getResponseBody(header, jo);

                if (body != null) {
                    OrderHistoryListModel.this.response = JSON.parseObject(
                            body.toString(), OrderHistoryListResponse.class);
                }
                // Done after the body parse because that parse replaces the response object.
                OrderHistoryListModel.this.response.setHeader(header);
                OrderHistoryListModel.this.listener.onOrderHistoryListResponse(
                        OrderHistoryListModel.this.response, progressDialog);
            } catch (JSONException e) {
                reportError(503,
                        BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call,
                            @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            // Every network failure is reported as 501.
            reportError(501,
                    BaseConstant.getErrorMessage(501));
        }

        /**
         * Throws and catches a BaseException to carry the code and message, then reports through
         * the same listener method used for successful replies.
         */
        private void reportError(int state, String msg) {
            try {
                throw new BaseException(state, msg);
            } catch (BaseException e) {
                OrderHistoryListModel.this.response = new OrderHistoryListResponse();
                OrderHistoryListModel.this.response.setErrorCode(e.getCode());
                OrderHistoryListModel.this.response.setErrorMsg(e.getMessage());
                OrderHistoryListModel.this.listener.onOrderHistoryListResponse(
                        OrderHistoryListModel.this.response, progressDialog);
            }
        }
    }


}
