/*
 * Sends a remote vehicle command and passes the parsed result to a RemoteControlListener.
 * sendCommand stores the listener, fills in an empty VIN from the current vehicle, sets the
 * function name on the shared request header and sends the request with a RemoteControlCallback.
 * The callback parses the JSON reply into the model's response field and passes it on. Parse
 * failures and transport errors go through reportError instead, which gives the same listener a
 * response holding only an error. Listener and response are fields of the model, so a second
 * sendCommand before the first reply arrives sends both replies to the newer listener.
 */
package com.qualatra.gwead.net.model.vehicle.control;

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
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControlOpenAirRequest;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControlRequest;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControlResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.vehicle.control.RemoteControlListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述：远程控车指令集合
 */

public class RemoteControlModel extends BaseModel {
    /**
     * This is overwritten on each sendCommand call, and both the success path and the error path
     * read it.
     */
    private RemoteControlListener listener;
    private RemoteControlResponse  response;

    private class RemoteControlCallback extends BaseDialogCallBack {
        public RemoteControlCallback(Context context, Boolean showWaitText) {
            super(context, showWaitText);
        }

        /**
         * Parsing starts from an empty response. When getResponseBody returns null, the listener
         * still gets an object that carries the parsed header.
         */
        @Override
        public void onResponse(boolean isFromCache, String rawResultStr, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, rawResultStr, request, response);
            // 解析基础参数
            RemoteControlModel.this.response = new RemoteControlResponse();
            try {
                JSONObject rawResult = JSON.parseObject(rawResultStr);
                JsonCommonResponseHeader header = parseResponseHeader(rawResult);
                JSONObject responseBody = getResponseBody(header, rawResult);
                if (responseBody != null) {
                    RemoteControlModel.this.response = JSON.parseObject(responseBody.toString(), RemoteControlResponse.class);
                }
                RemoteControlModel.this.response.setHeader(header);
                listener.onRemoteControlResponse(RemoteControlModel.this.response);
            } catch (JSONException e) {
                // fastjson throws JSONException on malformed JSON, and that case is reported as
                // code 503 instead of a parsed response.
                reportError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException exception) {
            // The base handler runs first. Then code 501 is reported, so the listener hears back
            // on every transport failure.
            super.onError(isFromCache, call, response, exception);
            reportError(501, BaseConstant.getErrorMessage(501));
        }
    }

    public RemoteControlModel(Context context) {
        super(context);
    }

    public void sendCommand(RemoteControlRequest request, Context context, RemoteControlListener listener) {
        // For demo users this only clears the global AppContext.pendingInit flag; the command is
        // still sent.
        if (AppConfigParam.getInstance().isDemoUser(context)) {
            AppContext.pendingInit = false;
        }
        this.listener = listener;
        //判断本地参数vin
        if (StringUtils.isEmpty(request.getVin())) {
            // The stored VIN is used only when the caller left the VIN empty. If there is no
            // current vehicle, or it has no VIN, the request goes out with its empty VIN.
            VehicleTableMgr mgr = new VehicleTableMgr(context);
            VehicleBo vehicleBo = mgr.getCurrentVehicle();
            if (vehicleBo != null && !StringUtils.isEmpty(vehicleBo.getVin())) {
                request.setVin(vehicleBo.getVin());
            }
        }
        // Integer.parseInt throws NumberFormatException if the command code is null or not
        // numeric. For code "6", six fields are copied into a RemoteControlOpenAirRequest, and
        // that object is sent. Any other code, such as "1", sends the request as given.
        if (Integer.parseInt(request.getCmdCode()) == 6) {
            RemoteControlOpenAirRequest airRequest = new RemoteControlOpenAirRequest();
            airRequest.setCmdCode(request.getCmdCode());
            airRequest.setFlag(request.getFlag());
            airRequest.setScyPwd(request.getScyPwd());
            airRequest.setSignStr(request.getSignStr());
            airRequest.setUserType(request.getUserType());
            airRequest.setVin(request.getVin());
            // Both branches set the same function name on the static shared header before the URL
            // is built.
            JsonBaseRequest.getHeader().setFuncName("GW.M.SEND_COMMON_COMMAND");
            HttpSdkConfig.send(context, buildRequestUrl(airRequest), new RemoteControlCallback(context, false));
        } else {
            JsonBaseRequest.getHeader().setFuncName("GW.M.SEND_COMMON_COMMAND");
            HttpSdkConfig.send(context, buildRequestUrl(request), new RemoteControlCallback(context, false));
        }
    }
    /**
     * Throws and catches a BaseException, copies its code and message into a new response, and
     * delivers that response. Any response parsed earlier is replaced.
     */
    private void reportError(int code, String msg) {
        try {
            throw new BaseException(code, msg);
        } catch (BaseException e) {
            response = new RemoteControlResponse();
            response.setErrorCode(e.getCode());
            response.setErrorMsg(e.getMessage());
            listener.onRemoteControlResponse(response);
        }
    }
}
