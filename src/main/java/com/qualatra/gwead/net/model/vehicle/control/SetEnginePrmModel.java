/*
 * Sends a GW.M.SET_ENGINE_PRM request and returns the outcome, together with the callback's
 * progress dialog, to a SetEnginePrmListener. sendEnginePrmRequest records the listener, sets the
 * function name on the shared request header, fills an empty VIN from the current vehicle and
 * sends with a callback built with waiting text enabled. Before the request goes out, the callback
 * relabels the dialog. It then either parses the reply or builds an error-only response. In both
 * cases the listener receives the response and the dialog.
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
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.vehicle.control.SetEnginePrmResponse;
import com.qualatra.gwead.net.beans.vehicle.control.SetEnginePrmResquest;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.vehicle.control.SetEnginePrmListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述：设置引擎参数
 */

public class SetEnginePrmModel extends BaseModel{

    private SetEnginePrmResponse response;
    private SetEnginePrmListener listener;


    private class SetEnginePrmCallback extends BaseDialogCallBack {

        public SetEnginePrmCallback(Context context, Boolean showWaitText) {
            super(context, showWaitText);
        }

        /**
         * The base setup runs first, and the label is replaced only when progressDialog is
         * non-null.
         */
        @Override
        public void onBefore(HttpRequest request) {
            super.onBefore(request);
            if (progressDialog != null) {
                progressDialog.setWaitingTv("正在设置引擎参数");
            }
        }

        @Override
        public void onResponse(boolean isFromCache, String rawResultStr, Request request, @Nullable Response response) {
            // After the base handling, the reply is parsed into a fresh response. If
            // getResponseBody returns null, that response holds only the header.
            super.onResponse(isFromCache, rawResultStr, request, response);
            // 解析基础参数
            SetEnginePrmModel.this.response = new SetEnginePrmResponse();
            try {
                JSONObject rawResult = JSON.parseObject(rawResultStr);
                JsonCommonResponseHeader header = parseResponseHeader(rawResult);
                JSONObject responseBody = getResponseBody(header, rawResult);
                if (responseBody != null) {
                    SetEnginePrmModel.this.response = JSON.parseObject(responseBody.toString(), SetEnginePrmResponse.class);
                }
                SetEnginePrmModel.this.response.setHeader(header);
                // The dialog is passed along with the response, so the listener receives the same
                // dialog object the callback showed.
                listener.onSetEnginePrmResponse(SetEnginePrmModel.this.response,progressDialog);
            } catch (JSONException e) {
                // A malformed reply becomes code 503, with the current dialog, possibly null,
                // passed through.
                showError(503, BaseConstant.getErrorMessage(503),progressDialog);

            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException exception) {
            super.onError(isFromCache, call, response, exception);
            // A transport failure becomes code 501 once the base handler has run.
            showError(501, BaseConstant.getErrorMessage(501),progressDialog);
        }

        /**
         * Replaces the response field with a new object that holds only the code and message read
         * back from a BaseException thrown and caught here. It then notifies the listener with the
         * dialog it was given.
         */
        private void showError(int code, String msg,NetProgressDialog dialog) {
            try {
                throw new BaseException(code, msg);
            } catch (BaseException e1) {
                SetEnginePrmModel.this.response = new SetEnginePrmResponse();
                SetEnginePrmModel.this.response.setErrorCode(e1.getCode());
                SetEnginePrmModel.this.response.setErrorMsg(e1.getMessage());
                listener.onSetEnginePrmResponse(SetEnginePrmModel.this.response,dialog);
            }
        }
    }

    public SetEnginePrmModel(Context context) {
        super(context);
    }

    /**
     * 设置引擎参数
     */
    public void sendEnginePrmRequest(SetEnginePrmResquest request, Context context, SetEnginePrmListener listener) {
        // Demo users only clear the global pendingInit flag; the request is still sent.
        if (AppConfigParam.getInstance().isDemoUser(context)) {
            AppContext.pendingInit = false;
        }
        // A later call replaces this field, so replies to an earlier call reach the newest
        // listener.
        this.listener = listener;
        JsonBaseRequest.getHeader().setFuncName("GW.M.SET_ENGINE_PRM");
        // The current vehicle's VIN is used only if the request's VIN is empty. Otherwise the
        // empty VIN is kept.
        if (StringUtils.isEmpty(request.getVin())) {
            VehicleTableMgr mgr = new VehicleTableMgr(context);
            VehicleBo vehicleBo = mgr.getCurrentVehicle();
            if (vehicleBo != null && !StringUtils.isEmpty(vehicleBo.getVin())) {
                request.setVin(vehicleBo.getVin());
            }
        }
        // showWaitText is true here, unlike the air-parameter request, and onBefore then sets the
        // engine-specific label on the dialog.
        HttpSdkConfig.send(this, buildRequestUrl(request), new SetEnginePrmCallback(context, true));
    }
}
