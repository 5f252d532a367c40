/*
 * Queries a vehicle's engine status and hands a GetEngineStsResponse together with the callback's
 * progress dialog to a GetEngineStsListener. requestEngineStatus stores the listener, sets the
 * function name on the JsonBaseRequest header, fills a missing VIN from the current vehicle and
 * sends through HttpSdkConfig, passing the model itself first, with a GetEngineStsCallback. The
 * callback parses the reply; success, a JSONException or a transport error each make one
 * onGetEngineStsResponse call. Its error handler takes the dialog as an argument, and every call
 * to it passes the callback's progressDialog.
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
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.vehicle.control.GetEngineStsResponse;
import com.qualatra.gwead.net.beans.vehicle.control.GetEngineStsResquest;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.vehicle.control.GetEngineStsListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class GetEngineStsModel extends BaseModel {
    /**
     * Overwritten on each request; the reply is delivered to the listener stored last.
     */
    private GetEngineStsListener listener;

    /**
     * Latest engine-status result, either parsed from the body or built by the error handler.
     */
    private GetEngineStsResponse response;

    public GetEngineStsModel(Context context) {
        super(context);

    }

    /**
     * 发送请求远程查询车辆引擎状态命令
     */
    public void requestEngineStatus(GetEngineStsResquest request, Activity context, GetEngineStsListener listener) {
        // The static AppContext.pendingInit flag is cleared for demo users before sending.
        if(AppConfigParam.getInstance().isDemoUser(context)){
            AppContext.pendingInit = false;
        }
        this.listener = listener;
        //更改FuncName
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_ENGINE_STS");
        // An empty VIN is replaced by the current vehicle's VIN when one is available; if not, the
        // request is sent with the VIN empty.
        if (StringUtils.isEmpty(request.getVin())) {
            VehicleTableMgr mgr = new VehicleTableMgr(context);
            VehicleBo bo = mgr.getCurrentVehicle();
            if (null != bo && !StringUtils.isEmpty(bo.getVin())) {
                request.setVin(bo.getVin());
            }
        }
        // The callback is created with isParallel false, and the model itself is the first
        // argument to send.
        HttpSdkConfig.send(this, buildRequestUrl(request), new GetEngineStsCallback(context, false));
    }

    private class GetEngineStsCallback extends BaseDialogCallBack{

        public GetEngineStsCallback(Context context, Boolean isParallel) {
            super(context, isParallel);
        }

        @Override
        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, s, request, response);
            // A blank response is created so a reply with no body still yields an object carrying
            // the header.
            GetEngineStsModel.this.response = new GetEngineStsResponse();
            try {
                JSONObject contentJson = JSON.parseObject(s);
                JsonCommonResponseHeader header = GetEngineStsModel.this.parseResponseHeader(
                        contentJson);
                JSONObject bodyJson = GetEngineStsModel.this.getResponseBody(header, contentJson);
                // A non-null body is serialized back to JSON text and parsed into a new
                // GetEngineStsResponse that replaces the blank one.
                if (bodyJson != null) {
                    GetEngineStsModel.this.response = JSON.parseObject(bodyJson.toString(),
                            GetEngineStsResponse.class);
                }
                GetEngineStsModel.this.response.setHeader(header);
                //返回引擎状态
                listener.onGetEngineStsResponse(GetEngineStsModel.this.response, progressDialog);
            } catch (JSONException e) {
                // A JSONException gives code 503, and the dialog still goes to the listener.
                handleError(503, BaseConstant.getErrorMessage(503), progressDialog);
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            // All transport errors give code 501, passed on with the same progressDialog.
            handleError(501, BaseConstant.getErrorMessage(501), progressDialog);

        }

        /**
         * 异常处理
         */
        private void handleError(int errorCode, String errorMsg, NetProgressDialog dialog) {
            // The code and message pass through a BaseException into a new response with no
            // header; the listener receives it along with the dialog given to this method.
            try {
                throw new BaseException(errorCode, errorMsg);
            } catch (BaseException e) {
                response = new GetEngineStsResponse();
                response.setErrorCode(e.getCode());
                response.setErrorMsg(e.getMessage());
                listener.onGetEngineStsResponse(response, dialog);
            }
        }
    }

}
