/*
 * Sends the request that sets the vehicle security password a second time and passes the outcome
 * to a SecondSettingSafetyPwdListener. setSafetyPassword stores the listener in a field, puts the
 * function name GW.M.SET_SCYPWD on the request header, fills an empty VIN from the current vehicle
 * record, builds the request and sends it with an inner dialog callback. The callback shows a
 * waiting text when it starts. It then either parses the reply into a
 * SecondSettingSafetyPwdResponse or, after a network error or malformed JSON, builds one that
 * carries only an error code and message. Each of these paths ends by calling the listener.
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
import com.qualatra.gwead.net.beans.vehicle.safetypassword.SecondSettingSafetyPwdRequest;
import com.qualatra.gwead.net.beans.vehicle.safetypassword.SecondSettingSafetyPwdResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.vehicle.safetypassword.SecondSettingSafetyPwdListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 二次设置安防密码
 */
public class SecondSettingSafetyPwdModel extends BaseModel {

    /**
     * The callback reads this field when a reply arrives, not when the request is sent. A second
     * setSafetyPassword call made before the first reply arrives therefore replaces the listener
     * that the earlier callback will notify.
     */
    private SecondSettingSafetyPwdListener listener;
    /**
     * Only showError writes this field; a successful reply is delivered through a local object
     * instead.
     */
    private SecondSettingSafetyPwdResponse response;

    public SecondSettingSafetyPwdModel(Context context) {
        super(context);
    }

    /**
     * The caller's request object is changed in place when its VIN is empty, so the caller sees
     * the filled-in VIN afterwards. The activity is used both for the vehicle lookup and as the
     * context of the callback.
     */
    public void setSafetyPassword(SecondSettingSafetyPwdRequest request, Activity activity,
                                  SecondSettingSafetyPwdListener listener) {
        // Sets the global pendingInit flag before the request goes out; nothing in this class
        // clears it.
        AppContext.pendingInit = true;
        this.listener = listener;
        // The function name is set on the header from the static accessor before the request is
        // built and sent.
        JsonBaseRequest.getHeader().setFuncName("GW.M.SET_SCYPWD");
        if (StringUtils.isEmpty(request.getVin())) {
            VehicleTableMgr vtm = new VehicleTableMgr(activity);
            VehicleBo vb = vtm.getCurrentVehicle();
            // If there is no current vehicle, or its VIN is empty, the request is sent with its
            // empty VIN unchanged.
            if (null != vb && !StringUtils.isEmpty(vb.getVin())) {
                request.setVin(vb.getVin());
            }
        }
        String httpRequest = buildRequestUrl(request);
        HttpSdkConfig.send(this, httpRequest, new SecondSettingSafetyPwdCallBack(activity));
    }

    private class SecondSettingSafetyPwdCallBack extends BaseDialogCallBack {

        public SecondSettingSafetyPwdCallBack(Context context) {
            super(context);

        }

        @Override
        public void onStart(HttpRequest request) {
            super.onStart(request);
            progressDialog.setWaitingTv("正在设置安防密码");
        }

        @Override
        public void onResponse(boolean success, String body, Request request, @Nullable Response response) {
            // The body is parsed whatever the success flag says. When the body section is null,
            // the empty response created next is still given the header, so the listener gets a
            // non-null object.
            super.onResponse(success, body, request, response);
            SecondSettingSafetyPwdResponse dataBean = new SecondSettingSafetyPwdResponse();
            try {
                JSONObject jb = JSON.parseObject(body);
                JsonCommonResponseHeader header = parseResponseHeader(jb);
                JSONObject jbBody = getResponseBody(header, jb);
                if (jbBody != null) {
                    dataBean = JSON.parseObject(jbBody.toString(),
                            SecondSettingSafetyPwdResponse.class);
                }
                dataBean.setHeader(header);
                listener.onSecondSettingSafetyPwdResponse(dataBean, this.progressDialog);
            } catch (JSONException e) {
                // A JSONException from parsing the reply, or from mapping it to the response
                // class, is reported as code 503 with the message BaseConstant returns for that
                // code.
                showError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable
        HttpException e) {
            super.onError(isFromCache, call, response, e);
            // The base class handles the failure first; then the listener gets a response holding
            // code 501 and its message.
            showError(501, BaseConstant.getErrorMessage(501));
        }

        /**
         * Throws and at once catches a BaseException only to carry the code and message into a new
         * response. For example, showError(501, m) produces errorCode 501, with errorMsg taken
         * from the exception's getMessage, and hands it to the listener together with the
         * callback's progress dialog.
         */
        private void showError(int code, String msg) {
            try {
                throw new BaseException(code, msg);
            } catch (BaseException e1) {
                response = new SecondSettingSafetyPwdResponse();
                response.setErrorCode(e1.getCode());
                response.setErrorMsg(e1.getMessage());
                listener.onSecondSettingSafetyPwdResponse(response, this.progressDialog);
            }
        }

    }

}
