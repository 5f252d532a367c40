/*
 * Requests the vehicle instruction list under the remote function GW.M.GET_INSTRUCTIONS_LIST and
 * delivers a VehicleDescResponse to the listener given with the request. The inner callback parses
 * the JSON reply and fills in the header. It turns parse and transport failures into error
 * responses through the same listener method, so callers check the error code.
 */
package com.qualatra.gwead.net.model.wuyouaide;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.wuyouaide.vehicledesc.VehicleDescRequest;
import com.qualatra.gwead.net.beans.wuyouaide.vehicledesc.VehicleDescResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.wuyouaide.VehicleDescListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class VehicleDescModel extends BaseModel {
    /**
     * Holds the last response the callback built, whether parsed or error-only.
     */
    private VehicleDescResponse response;
    /**
     * The callback reads this field when the reply arrives, so a newer request's listener also
     * receives any earlier reply that is still pending.
     */
    private VehicleDescListener listener;
    private Context context;

    public VehicleDescModel(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 获取车辆说明列表请求
     *
     * @param req      车辆说明列表请求信息
     * @param listener 车辆说明列表回调监听
     */
    public void requestVehicleDesc(VehicleDescRequest req, VehicleDescListener listener) {
        this.listener = listener;
        AppContext.pendingInit = true;
        // Sets the function name on the request header; this must happen before the send on the
        // next line.
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_INSTRUCTIONS_LIST");
        // Tagged with this model, so HttpSdkConfig can cancel it by the same object.
        HttpSdkConfig.sendRequest(this, buildRequestUrl(req), new VehicleDescCallback(context));
    }

    /**
     * 车辆说明列表回调
     */
    private class VehicleDescCallback extends BaseDialogCallBack {
        public VehicleDescCallback(Context context) {
            // Uses the base constructor that takes no dialog flag, so the base class's default
            // dialog behaviour applies to this request.
            super(context);
        }

        @Override
        public void onResponse(boolean isFromCache, String response,
                               Request request, @Nullable Response raw) {
            super.onResponse(isFromCache, response, request, raw);
            // An empty response stands in when the reply has no body, so the listener still gets
            // the header.
            VehicleDescModel.this.response = new VehicleDescResponse();
            try {
                JSONObject responseObj = JSON.parseObject(response);
                JsonCommonResponseHeader header = parseResponseHeader(responseObj);
                JSONObject bodyObj = getResponseBody(header, responseObj);
                if (bodyObj != null) {
                    // Maps the body's JSON onto VehicleDescResponse fields.
                    VehicleDescModel.this.response = JSON.parseObject(bodyObj.toString(),
                            VehicleDescResponse.class);
                }
                VehicleDescModel.this.response.setHeader(header);
                VehicleDescModel.this.listener.onVehicleDescResponse(VehicleDescModel.this.response, progressDialog);
            } catch (JSONException e) {// json解析有问题
                // Invalid JSON in the reply is reported as error 503.
                handleError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call,
                            @Nullable Response response, @Nullable HttpException exception) {
            super.onError(isFromCache, call, response, exception);
            // Network or HTTP failures are reported as error 501, whatever the underlying
            // exception.
            handleError(501, BaseConstant.getErrorMessage(501));
        }

        /**
         * Wraps the code and message in a BaseException, copies them into a fresh response and
         * passes it to the listener.
         */
        private void handleError(int code, String msg) {
            try {
                throw new BaseException(code, msg);
            } catch (BaseException e) {
                VehicleDescModel.this.response = new VehicleDescResponse();
                VehicleDescModel.this.response.setErrorCode(e.getCode());
                VehicleDescModel.this.response.setErrorMsg(e.getMessage());
                VehicleDescModel.this.listener.onVehicleDescResponse(VehicleDescModel.this.response, progressDialog);
            }
        }
    }

}
