/*
 * Sends "GW.M.REFRESH_VEHICLE_STATE" for a vehicle and reports the outcome to a
 * RefreshVehicleListener without passing any dialog. refreshVehicle stores the listener, names the
 * function on the request header, fills in the current vehicle's VIN when the request has none,
 * and starts the request tagged with the given context. The inner callback splits the reply into
 * header and body, builds a RefreshVehicleResponse and passes it on. Parse and transport errors
 * become error responses with codes 503 and 501 through the callback's own showError, which writes
 * the outer refreshResponse field.
 */
package com.qualatra.gwead.net.model.vehicle.info;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.base.service.data.VehicleTableMgr;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.VinRequest;
import com.qualatra.gwead.net.beans.vehicle.info.RefreshVehicleResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.vehicle.info.RefreshVehicleListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @描述：刷新车辆状态
 */
public class RefreshVehicleModel extends BaseModel {
    /**
     * Assigned on each refreshVehicle call and read when the reply arrives, so overlapping calls
     * all report to the most recent listener.
     */
    private RefreshVehicleListener listener;
    private RefreshVehicleResponse refreshResponse;

    public RefreshVehicleModel(Context context) {
        super(context);
    }

    public void refreshVehicle(VinRequest bean, Context context, RefreshVehicleListener listener) {
        // Demo users clear pendingInit; for others the flag is left unchanged.
        if (AppConfigParam.getInstance().isDemoUser(context)) {
            AppContext.pendingInit = false;
        }
        this.listener = listener;
        JsonBaseRequest.getHeader().setFuncName("GW.M.REFRESH_VEHICLE_STATE");
        // 未指定VIN时使用当前车辆的VIN
        if (StringUtils.isEmpty(bean.getVin())) {
            // Runs only for an empty VIN; without a current vehicle or its VIN the request goes
            // out with the VIN empty, and the bean is changed in place.
            VehicleBo currentVin = new VehicleTableMgr(context).getCurrentVehicle();
            if (currentVin != null && !StringUtils.isEmpty(currentVin.getVin())) {
                bean.setVin(currentVin.getVin());
            }
        }
        // The tag is the context, not this model, and isShowLoading is passed as false.
        HttpSdkConfig.request(context, buildRequestUrl(bean), new RefreshVehicleCallback(context, false));
    }

    private class RefreshVehicleCallback extends BaseDialogCallBack {
        public RefreshVehicleCallback(Context context, Boolean isShowLoading) {
            super(context, isShowLoading);
        }

        @Override
        public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, t, request, response);
            // A fresh response is created per reply and replaced by the parsed body when one
            // exists.
            refreshResponse = new RefreshVehicleResponse();
            try {
                JSONObject jsonObject = JSON.parseObject(t);
                // 解析返回数据为Header跟ResponseBody
                JsonCommonResponseHeader mResponseHeader = parseResponseHeader(jsonObject);
                JSONObject mResponseBody = getResponseBody(mResponseHeader, jsonObject);
                // When getResponseBody returns null, the listener gets the empty response carrying
                // only the header.
                if (mResponseBody != null) {
                    refreshResponse = JSON.parseObject(mResponseBody.toString(), RefreshVehicleResponse.class);
                }
                refreshResponse.setHeader(mResponseHeader);
                listener.onRefreshVehicleResponse(refreshResponse);
            } catch (JSONException e) {
                // Only JSONException is turned into code 503; other exceptions leave onResponse.
                showError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            // All transport failures map to 501, regardless of the response or exception given.
            showError(501, BaseConstant.getErrorMessage(501));
        }

        /**
         * Throws and catches a BaseException just to copy its code and message into a new
         * response; the header is not set on it.
         */
        private void showError(int errorCode, String msg) {
            try {
                throw new BaseException(errorCode, msg);
            } catch (BaseException e) {
                refreshResponse = new RefreshVehicleResponse();
                refreshResponse.setErrorCode(e.getCode());
                refreshResponse.setErrorMsg(e.getMessage());
                listener.onRefreshVehicleResponse(refreshResponse);
            }
        }
    }

}
