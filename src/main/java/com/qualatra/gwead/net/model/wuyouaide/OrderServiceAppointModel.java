/*
 * Submits a service appointment and reports the result to one OrderServiceAppointListener.
 * requestServiceAppoint stores the listener, sets the function name on the header, fills a missing
 * VIN from the current vehicle and posts with this model as the tag. The callback changes the
 * waiting text of its progress dialog when the request starts. It then parses the reply into the
 * response field and calls onOrderServiceAppointResponse. Failed requests and bad JSON yield error
 * responses with codes 501 and 503 through that same method.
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
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderServiceAppointRequest;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderServiceAppointResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.wuyouaide.OrderServiceAppointListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class OrderServiceAppointModel extends BaseModel {

    /**
     * Read when the reply arrives, so calling requestServiceAppoint again before then sends the
     * earlier reply to the newer listener.
     */
    private OrderServiceAppointListener listener;

    /**
     * The response last delivered; replaced on each reply or error.
     */
    private OrderServiceAppointResponse response;

    /**
     * Used to build each callback and the VehicleTableMgr for the VIN lookup.
     */
    private Context context;

    public OrderServiceAppointModel(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 《服务预约》
     */
    public void requestServiceAppoint(OrderServiceAppointRequest request,
                                      OrderServiceAppointListener listener) {
        this.listener = listener;
        AppContext.pendingInit = true;
        JsonBaseRequest.getHeader().setFuncName("GW.M.APPOINT_SERVICE");
        // The request passed in is modified directly. If no current vehicle exists or its VIN is
        // empty, the appointment is posted with an empty VIN.
        if (StringUtils.isEmpty(request.getVin())) {
            //如果vin码为空 使用当前车辆的vin
            VehicleTableMgr tableMgr = new VehicleTableMgr(context);
            VehicleBo current = tableMgr.getCurrentVehicle();
            if (current != null && !StringUtils.isEmpty(current.getVin())) {
                request.setVin(current.getVin());
            }
        }

        HttpSdkConfig.post(this, buildRequestUrl(request),
                new OrderServiceAppointCallBack(context));
    }

    private class OrderServiceAppointCallBack extends BaseDialogCallBack {

        public OrderServiceAppointCallBack(Context context) {
            super(context);
        }

        @Override
        public void onStart(HttpRequest request) {
            super.onStart(request);
            progressDialog.setWaitingTv("正在提交");

        }

        @Override
        public void onResponse(boolean isFromCache, String result,
                               Request request, @Nullable Response response) {
            super.onResponse(isFromCache, result, request, response);
            // An empty response is kept when getResponseBody returns null, so the listener still
            // gets a non-null object with the header.
            OrderServiceAppointModel.this.response = new OrderServiceAppointResponse();
            try {
                JSONObject jo = JSON.parseObject(result);
                JsonCommonResponseHeader header = BaseModel.parseResponseHeader(jo);
                JSONObject body = BaseModel.getResponseBody(header, jo);

                if (body != null) {
                    OrderServiceAppointModel.this.response = JSON.parseObject(
                            body.toString(), OrderServiceAppointResponse.class);
                }
                // Must follow the body parse, since that parse replaces the response object.
                OrderServiceAppointModel.this.response.setHeader(header);
                OrderServiceAppointModel.this.listener.onOrderServiceAppointResponse(
                        OrderServiceAppointModel.this.response, progressDialog);
            } catch (JSONException e) {
                // Only parsing errors of type JSONException are turned into code 503.
                reportError(503,
                        BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call,
                            @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            // Transport failures all become 501, regardless of the HttpException.
            reportError(501,
                    BaseConstant.getErrorMessage(501));
        }

        /**
         * The BaseException is thrown and caught at once to obtain its code and message. The error
         * response then goes to onOrderServiceAppointResponse, the same method as a success, so
         * the listener checks the error code.
         */
        private void reportError(int state, String msg) {
            try {
                throw new BaseException(state, msg);
            } catch (BaseException e) {
                OrderServiceAppointModel.this.response = new OrderServiceAppointResponse();
                OrderServiceAppointModel.this.response.setErrorCode(e.getCode());
                OrderServiceAppointModel.this.response.setErrorMsg(e.getMessage());
                OrderServiceAppointModel.this.listener.onOrderServiceAppointResponse(
                        OrderServiceAppointModel.this.response, progressDialog);
            }
        }
    }

}
