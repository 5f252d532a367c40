/*
 * Requests the service dealer list and hands the parsed result, or a built error response, to one
 * OrderDealaeListener. requestDealerList records the listener, names the function on the request
 * header and fills a missing VIN from the current vehicle. It then posts with this model as the
 * tag. The inner callback parses the reply into the response field and calls
 * onOrderDealaeListResponse with its progressDialog. Transport failures and JSON errors reach that
 * same method through reportError, with codes 501 and 503.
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
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderDealaeListRequest;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderDealaeListResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.wuyouaide.OrderDealaeListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class OrderDealaeListModel extends BaseModel {

    /**
     * Read when the callback fires, not when the request is sent, so a second requestDealerList
     * before the first reply makes both replies go to the newer listener.
     */
    private OrderDealaeListener listener;

    /**
     * The last response handed to the listener; each reply or error replaces it.
     */
    private OrderDealaeListResponse response;

    /**
     * Passed to every new callback and to VehicleTableMgr for the VIN lookup.
     */
    private Context context;

    public OrderDealaeListModel(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 《服务经销商列表》
     */
    public void requestDealerList(OrderDealaeListRequest request,
                                  OrderDealaeListener listener) {
        this.listener = listener;
        AppContext.pendingInit = true;
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_WUYOUDEALER_LIST");
        // The caller's request object is changed in place. If there is no current vehicle, or its
        // VIN is also empty, the request is posted with the empty VIN.
        if (StringUtils.isEmpty(request.getVin())) {
            //如果vin码为空 使用当前车辆的vin
            VehicleTableMgr tableMgr = new VehicleTableMgr(context);
            VehicleBo current = tableMgr.getCurrentVehicle();
            if (current != null && !StringUtils.isEmpty(current.getVin())) {
                request.setVin(current.getVin());
            }
        }

        HttpSdkConfig.post(this, buildRequestUrl(request),
                new OrderDealaeListCallBack(context));
    }

    private class OrderDealaeListCallBack extends BaseDialogCallBack {

        public OrderDealaeListCallBack(Context context) {
            super(context);
        }

        @Override
        public void onResponse(boolean isFromCache, String result,
                               Request request, @Nullable Response response) {
            super.onResponse(isFromCache, result, request, response);
            // Starts from an empty response, so when getResponseBody returns null the listener
            // still gets a non-null object carrying the header.
            OrderDealaeListModel.this.response = new OrderDealaeListResponse();
            try {
                JSONObject jo = JSON.parseObject(result);
                JsonCommonResponseHeader header = BaseModel.parseResponseHeader(jo);
                JSONObject body = BaseModel.getResponseBody(header, jo);

                if (body != null) {
                    OrderDealaeListModel.this.response = JSON.parseObject(
                            body.toString(), OrderDealaeListResponse.class);
                }
                // Attached after the body is parsed, because parsing replaces the response object
                // and would drop an earlier header.
                OrderDealaeListModel.this.response.setHeader(header);
                OrderDealaeListModel.this.listener.onOrderDealaeListResponse(
                        OrderDealaeListModel.this.response, progressDialog);
            } catch (JSONException e) {
                // Only a JSONException from parsing becomes error 503 here.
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

        /**
         * Throws and at once catches a BaseException, so the code and message come back from the
         * exception. Success and failure both arrive through onOrderDealaeListResponse, so the
         * listener tells them apart by the error code.
         */
        private void reportError(int state, String msg) {
            try {
                throw new BaseException(state, msg);
            } catch (BaseException e) {
                OrderDealaeListModel.this.response = new OrderDealaeListResponse();
                OrderDealaeListModel.this.response.setErrorCode(e.getCode());
                OrderDealaeListModel.this.response.setErrorMsg(e.getMessage());
                OrderDealaeListModel.this.listener.onOrderDealaeListResponse(
                        OrderDealaeListModel.this.response, progressDialog);
            }
        }
    }


}
