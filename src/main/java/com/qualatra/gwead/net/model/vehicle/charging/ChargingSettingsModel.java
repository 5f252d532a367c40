/*
 * Sends a charging-settings command for the current or given vehicle and reports the outcome to
 * one ChargingSettingsListener. sendChargingSettings stores the listener, sets the function name
 * on the JsonBaseRequest header, fills in a missing VIN from the current vehicle, then hands the
 * built request to HttpSdkConfig with a ChargingSettingsCallback. The callback turns the reply
 * into a ChargingControlResponse; a successful parse, a JSONException or a transport error each
 * end in one onChargingControlResponse call. The listener and response fields are overwritten by
 * every call, so a second send before the first reply redirects that reply to the newer listener.
 */
package com.qualatra.gwead.net.model.vehicle.charging;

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
import com.qualatra.gwead.net.beans.vehicle.charging.ChargingControlResponse;
import com.qualatra.gwead.net.beans.vehicle.charging.ChargingSettingsRequest;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.vehicle.charging.ChargingSettingsListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ChargingSettingsModel extends BaseModel {

    /**
     * Set on each send and read later by the callback and handleError, so results go to the
     * listener of the latest call.
     */
    private ChargingSettingsListener listener;

    /**
     * Holds the last result built, either parsed from the body or made by handleError; each reply
     * replaces it with a new object.
     */
    private ChargingControlResponse response;

    public ChargingSettingsModel(Context context) {
        super(context);

    }

    /**
     * 发送充电控制命令
     */
    public void sendChargingSettings(ChargingSettingsRequest request, Context context, ChargingSettingsListener listener) {
        // For a demo user the static AppContext.pendingInit flag is cleared before sending; for
        // other users it is left untouched.
        if(AppConfigParam.getInstance().isDemoUser(context)){
            AppContext.pendingInit = false;
        }
        this.listener = listener;
        // The function name goes on the header reached through the static JsonBaseRequest
        // accessor, not on the request object, and it is set before buildRequestUrl runs below.
        JsonBaseRequest.getHeader().setFuncName("GW.M.SEND_CHARGE_SETTINGS");
        // Only an empty VIN is filled in; with no current vehicle, or one without a VIN, the
        // request is still sent with the VIN empty.
        if (StringUtils.isEmpty(request.getVin())) {
            VehicleTableMgr mgr = new VehicleTableMgr(context);
            VehicleBo bo = mgr.getCurrentVehicle();
            if (null != bo && !StringUtils.isEmpty(bo.getVin())) {
                request.setVin(bo.getVin());
            }
        }
        // The callback is built with isParallel false.
        HttpSdkConfig.send(context, buildRequestUrl(request), new ChargingSettingsCallback(context,false));
    }

    private class ChargingSettingsCallback extends BaseDialogCallBack{

        public ChargingSettingsCallback(Context context, Boolean isParallel) {
            super(context, isParallel);
        }

        @Override
        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, s, request, response);
            // A blank response is made first so that a reply with no body still yields an object
            // that carries the header.
            ChargingSettingsModel.this.response = new ChargingControlResponse();
            try {
                JSONObject contentJson = JSON.parseObject(s);
                JsonCommonResponseHeader header = ChargingSettingsModel.this.parseResponseHeader(
                        contentJson);
                JSONObject bodyJson = ChargingSettingsModel.this.getResponseBody(header,
                        contentJson);
                // When getResponseBody returns null, the blank response from above is kept and
                // only the header is set on it.
                if (bodyJson != null) {
                    ChargingSettingsModel.this.response = JSON.parseObject(bodyJson.toString(),
                            ChargingControlResponse.class);
                }
                ChargingSettingsModel.this.response.setHeader(header);
                //返回充电设置结果
                listener.onChargingControlResponse(ChargingSettingsModel.this.response);
            } catch (JSONException e) {
                // 503 is the code used when the reply text cannot be parsed as JSON; its message
                // is looked up in BaseConstant.
                handleError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            // Every transport failure maps to 501, whatever the HttpException or HTTP status was.
            handleError(501, BaseConstant.getErrorMessage(501));

        }
    }

    /**
     * 异常处理
     */
    private void handleError(int errorCode, String errorMsg) {
        // The code and message pass through a BaseException and are read back from it, then stored
        // in a fresh response that replaces the field and goes to the listener; no header is set
        // on this response.
        try {
            throw new BaseException(errorCode, errorMsg);
        } catch (BaseException e) {
            response = new ChargingControlResponse();
            response.setErrorCode(e.getCode());
            response.setErrorMsg(e.getMessage());
            listener.onChargingControlResponse(response);
        }
    }

}
