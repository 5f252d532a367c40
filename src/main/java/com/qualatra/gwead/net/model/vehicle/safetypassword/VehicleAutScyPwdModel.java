/*
 * Sends a security-password check under the function name GW.M.AUT_SCYPWD and reports the result
 * to a VehicleAutScyPwdListener. verifySafetyPassword stores the listener, names the function on
 * the request header, fills an empty VIN from the current vehicle when one is known, builds the
 * request and sends it with an inner dialog callback. The reply path and the error path both write
 * their result into the model's response field before passing it to the listener. That field
 * therefore holds whatever was delivered last.
 */
package com.qualatra.gwead.net.model.vehicle.safetypassword;

import android.app.Activity;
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
import com.qualatra.gwead.net.beans.vehicle.safetypassword.VehcileAutScyPwdResponse;
import com.qualatra.gwead.net.beans.vehicle.safetypassword.VehicleAutScyPwdRequest;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.vehicle.safetypassword.VehicleAutScyPwdListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class VehicleAutScyPwdModel extends BaseModel {

    /**
     * Written by both onResponse and showError. After a callback has run, it holds the response
     * last handed to the listener, including the error response when parsing failed.
     */
    private VehcileAutScyPwdResponse response;
    /**
     * Read when a callback runs, so every outstanding request reports to the listener that was set
     * most recently.
     */
    private VehicleAutScyPwdListener listener;

    public VehicleAutScyPwdModel(Context context) {
        super(context);
    }

    /**
     * The caller's request is changed in place when its VIN is empty. Example: if the request's
     * VIN is empty and the current vehicle has a stored VIN, that VIN is copied into the request
     * before it is built. If there is no current vehicle, the empty VIN is sent.
     */
    public void verifySafetyPassword(VehicleAutScyPwdRequest request, Activity activity,
                                     VehicleAutScyPwdListener listener) {
        // Sets the global pendingInit flag; this class never clears it.
        AppContext.pendingInit = true;
        this.listener = listener;
        // The function name must be on the header before buildRequestUrl runs below.
        JsonBaseRequest.getHeader().setFuncName("GW.M.AUT_SCYPWD");
        if (StringUtils.isEmpty(request.getVin())) {
            VehicleTableMgr vtm = new VehicleTableMgr(activity);
            VehicleBo vb = vtm.getCurrentVehicle();
            if (null != vb && !StringUtils.isEmpty(vb.getVin())) {
                request.setVin(vb.getVin());
            }
        }
        String httpRequest = buildRequestUrl(request);
        HttpSdkConfig.send(this, httpRequest, new VehicleAutScyPwdCallBack(activity));
    }


    private class VehicleAutScyPwdCallBack extends BaseDialogCallBack {

        public VehicleAutScyPwdCallBack(Context context) {
            super(context);

        }

        @Override
        public void onStart(HttpRequest request) {
            super.onStart(request);
            progressDialog.setWaitingTv("正在验证安防密码");
        }

        @Override
        public void onResponse(boolean success, String body, Request request, @Nullable Response response) {
            super.onResponse(success, body, request, response);
            // The field is first reset to an empty response. If the body section is null, the
            // listener still gets a non-null object that carries only the header. The success flag
            // is not checked.
            VehicleAutScyPwdModel.this.response = new VehcileAutScyPwdResponse();
            try {
                JSONObject jb = JSON.parseObject(body);
                JsonCommonResponseHeader header = parseResponseHeader(jb);
                JSONObject jbBody = getResponseBody(header, jb);
                if (jbBody != null) {
                    VehicleAutScyPwdModel.this.response = JSON.parseObject(jbBody.toString(),
                            VehcileAutScyPwdResponse.class);
                }
                VehicleAutScyPwdModel.this.response.setHeader(header);
                listener.onVehicleAutScyPwdResponse(VehicleAutScyPwdModel.this.response, this.progressDialog);
            } catch (JSONException e) {
                // On a parse failure, the field is overwritten again with an error response coded
                // 503.
                showError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable
        HttpException e) {
            super.onError(isFromCache, call, response, e);
            // On a network failure, code 501 is reported after the base class's own handling.
            showError(501, BaseConstant.getErrorMessage(501));
        }

        /**
         * Builds the error response in the model field rather than in a local variable, replacing
         * any earlier result. The thrown BaseException never leaves this method.
         */
        private void showError(int code, String msg) {
            try {
                throw new BaseException(code, msg);
            } catch (BaseException e1) {
                VehicleAutScyPwdModel.this.response = new VehcileAutScyPwdResponse();
                VehicleAutScyPwdModel.this.response.setErrorCode(e1.getCode());
                VehicleAutScyPwdModel.this.response.setErrorMsg(e1.getMessage());
                listener.onVehicleAutScyPwdResponse(VehicleAutScyPwdModel.this.response, this.progressDialog);
            }
        }

    }
}
