/*
 * Queries the air-conditioning status of a vehicle and delivers a GetAirStsResponse to a
 * GetAirStsListener. requestAirStatus keeps the listener, sets the function name on the
 * JsonBaseRequest header, fills a missing VIN from the current vehicle and sends through
 * HttpSdkConfig, passing the model itself first along with a GetAirStsCallback. The callback
 * parses the reply; success, a JSONException or a transport error each produce one
 * onGetAirStsResponse call, and no dialog is passed to the listener. The error handler is a
 * private method of the callback, and it and onResponse share the outer listener and response
 * fields.
 */
package com.qualatra.gwead.net.model.vehicle.control;

import android.app.Activity;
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
import com.qualatra.gwead.net.beans.vehicle.control.GetAirStsResponse;
import com.qualatra.gwead.net.beans.vehicle.control.GetAirStsResquest;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.vehicle.control.GetAirStsListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description:远程控车 获取空调状态
 */

public class GetAirStsModel extends BaseModel {
    /**
     * Replaced on every request; the callback reports to whichever listener was stored last.
     */
    private GetAirStsListener listener;

    /**
     * Most recent status result, parsed from the body or produced by the error handler.
     */
    private GetAirStsResponse response;

    public GetAirStsModel(Context context) {
        super(context);

    }

    /**
     * 发送请求远程查询车辆空调状态命令
     */
    public void requestAirStatus(GetAirStsResquest request, Activity context, GetAirStsListener listener) {
        // Demo users have the static AppContext.pendingInit flag cleared before the query.
        if(AppConfigParam.getInstance().isDemoUser(context)){
            AppContext.pendingInit = false;
        }
        this.listener = listener;
        //更改FuncName
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_AIR_STS");
        // Only an empty VIN is filled in, and only from a current vehicle that has a non-empty
        // VIN.
        if (StringUtils.isEmpty(request.getVin())) {
            VehicleTableMgr mgr = new VehicleTableMgr(context);
            VehicleBo bo = mgr.getCurrentVehicle();
            if (null != bo && !StringUtils.isEmpty(bo.getVin())) {
                request.setVin(bo.getVin());
            }
        }
        // The callback is created with isParallel false, and the model rather than the Activity is
        // the first argument to send.
        HttpSdkConfig.send(this, buildRequestUrl(request), new GetAirStsCallback(context,false));
    }

    private class GetAirStsCallback extends BaseDialogCallBack{

        public GetAirStsCallback(Context context, Boolean isParallel) {
            super(context, isParallel);
        }

        @Override
        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, s, request, response);
            // An empty response is prepared so that a reply with no body still reaches the
            // listener with the header attached.
            GetAirStsModel.this.response = new GetAirStsResponse();
            try {
                JSONObject contentJson = JSON.parseObject(s);
                JsonCommonResponseHeader header = GetAirStsModel.this.parseResponseHeader(
                        contentJson);
                JSONObject bodyJson = GetAirStsModel.this.getResponseBody(header, contentJson);
                // A present body is serialized back to text and parsed into a new
                // GetAirStsResponse; a null body keeps the empty one.
                if (bodyJson != null) {
                    GetAirStsModel.this.response = JSON.parseObject(bodyJson.toString(),
                            GetAirStsResponse.class);
                }
                GetAirStsModel.this.response.setHeader(header);
                //返回空调状态
                listener.onGetAirStsResponse(GetAirStsModel.this.response);
            } catch (JSONException e) {
                // Unparseable JSON is reported as code 503.
                handleError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            // Transport failures of any kind are reported as 501.
            handleError(501, BaseConstant.getErrorMessage(501));

        }

        /**
         * 异常处理
         */
        private void handleError(int errorCode, String errorMsg) {
            // Code and message go through a BaseException and end up in a new GetAirStsResponse
            // without a header, which replaces the outer field and goes to the listener.
            try {
                throw new BaseException(errorCode, errorMsg);
            } catch (BaseException e) {
                response = new GetAirStsResponse();
                response.setErrorCode(e.getCode());
                response.setErrorMsg(e.getMessage());
                listener.onGetAirStsResponse(response);
            }
        }
    }

}
