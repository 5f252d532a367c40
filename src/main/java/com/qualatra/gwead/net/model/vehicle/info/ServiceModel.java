/*
 * Queries a vehicle's state with "GW.M.GET_VEHICLE_STATE" and reports a GetVehicleStatesResponse
 * to a ServiceListener. getVehicleState sets the static AppContext.pendingInit flag to true,
 * stores the listener, names the function on the request header, fills in the current vehicle's
 * VIN when the request has none, and starts the request tagged with the given context. The inner
 * callback splits the reply into header and body, builds the response and forwards it. JSON
 * failures and HTTP errors become error responses with codes 503 and 501 via the outer showError.
 */
package com.qualatra.gwead.net.model.vehicle.info;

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
import com.qualatra.gwead.net.beans.vehicle.info.GetVehicleStateRequest;
import com.qualatra.gwead.net.beans.vehicle.info.GetVehicleStatesResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.vehicle.info.ServiceListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 查询车辆状态
 */

public class ServiceModel extends BaseModel {
    /**
     * Read by the callback and showError, so a later getVehicleState call before a reply redirects
     * that reply to the newer listener.
     */
    private ServiceListener listener;
    /**
     * Shared by the callback and showError and replaced on each reply or error, so it holds only
     * the latest result.
     */
    private GetVehicleStatesResponse statesResponse;

    public ServiceModel(Context context) {
        super(context);
    }

    public void getVehicleState(GetVehicleStateRequest bean, Context context, ServiceListener listener) {
        // Set to true on every call, whatever kind of user is signed in.
        AppContext.pendingInit = true;
        this.listener = listener;
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_VEHICLE_STATE");
        // 未指定VIN时使用当前车辆的VIN
        if (StringUtils.isEmpty(bean.getVin())) {
            // Used only when the VIN is empty; if no current vehicle or VIN is found the request
            // is sent with the VIN empty, and the caller's bean is changed in place.
            VehicleBo currentVin = new VehicleTableMgr(context).getCurrentVehicle();
            if (currentVin != null && !StringUtils.isEmpty(currentVin.getVin())) {
                bean.setVin(currentVin.getVin());
            }
        }
        // Tagged with the context rather than this model, and the callback is built with
        // isShowLoading false.
        HttpSdkConfig.request(context, buildRequestUrl(bean), new ServiceCallback(context, false));
    }

    /**
     * Throws and at once catches a BaseException to copy its code and message into a fresh
     * response; no header is set on it.
     */
    private void showError(int errorCode, String msg) {
        try {
            throw new BaseException(errorCode, msg);
        } catch (BaseException e) {
            statesResponse = new GetVehicleStatesResponse();
            statesResponse.setErrorCode(e.getCode());
            statesResponse.setErrorMsg(e.getMessage());
            listener.onVehicleStatesResponse(statesResponse);
        }
    }


    private class ServiceCallback extends BaseDialogCallBack {

        public ServiceCallback(Context context, Boolean isShowLoading) {
            super(context, isShowLoading);
        }

        @Override
        public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, t, request, response);
            statesResponse = new GetVehicleStatesResponse();
            try {
                JSONObject jsonObject = JSON.parseObject(t);
                // 解析返回数据为Header跟ResponseBody
                JsonCommonResponseHeader mResponseHeader = BaseModel.parseResponseHeader(jsonObject);
                JSONObject mResponseBody = getResponseBody(mResponseHeader, jsonObject);
                // A null body leaves the empty response from above, so the listener still receives
                // the header.
                if (mResponseBody != null) {
                    statesResponse = JSON.parseObject(mResponseBody.toString(), GetVehicleStatesResponse.class);
                }
                statesResponse.setHeader(mResponseHeader);
                listener.onVehicleStatesResponse(statesResponse);
            } catch (JSONException e) {
                // Only JSONException is caught and reported as 503; other exceptions during
                // parsing or in the listener leave onResponse.
                showError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            // Every transport failure becomes 501, independent of the response or exception passed
            // in.
            showError(501, BaseConstant.getErrorMessage(501));
        }
    }
}
