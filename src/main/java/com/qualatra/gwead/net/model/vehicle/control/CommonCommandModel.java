/*
 * Sends a general remote vehicle command and returns the result, together with the callback's
 * progress dialog, to a CommonCommandListener. sendCommonCommand saves the listener, sets the
 * function name on the JsonBaseRequest header, fills a missing VIN from the current vehicle and
 * sends through HttpSdkConfig, passing the model itself as the first argument.
 * CommonCommandCallback parses the reply into a CommonCommandResponse; a successful parse, a
 * JSONException or a transport error each produce one onCommonCommandResponse call. Its error
 * handler sits inside the callback so it can pass along the callback's progressDialog.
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
import com.qualatra.gwead.net.beans.vehicle.control.CommonCommandResponse;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControlRequest;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.vehicle.control.CommonCommandListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description:远程控车 通用指令 model
 */

public class CommonCommandModel extends BaseModel {

    /**
     * Stored per send and read when the reply arrives, so a later send replaces the listener an
     * earlier reply will use.
     */
    private CommonCommandListener listener;

    /**
     * The last CommonCommandResponse built, from the body or from the error handler.
     */
    private CommonCommandResponse response;

    public CommonCommandModel(Context context) {
        super(context);

    }

    /**
     * 发送远程控车通用指令
     */
    public void sendCommonCommand(RemoteControlRequest request, Activity context, CommonCommandListener listener) {
        // For a demo user the static AppContext.pendingInit flag is cleared first.
        if(AppConfigParam.getInstance().isDemoUser(context)){
            AppContext.pendingInit = false;
        }
        this.listener = listener;
        // 更改FuncName
        JsonBaseRequest.getHeader().setFuncName("GW.M.SEND_COMMON_COMMAND");
        // The current vehicle's VIN is used only when the request has none and that vehicle has a
        // non-empty VIN; otherwise the request goes out unchanged.
        if (StringUtils.isEmpty(request.getVin())) {
            VehicleTableMgr mgr = new VehicleTableMgr(context);
            VehicleBo bo = mgr.getCurrentVehicle();
            if (null != bo && !StringUtils.isEmpty(bo.getVin())) {
                request.setVin(bo.getVin());
            }
        }
        // The model itself, not the Activity, is the first argument to send, and the callback uses
        // the one-argument constructor, so it takes no isParallel value.
        HttpSdkConfig.send(this, buildRequestUrl(request), new CommonCommandCallback(context));
    }

    private class CommonCommandCallback extends BaseDialogCallBack {

        public CommonCommandCallback(Context context) {
            super(context);
        }

        @Override
        public void onBegin(HttpRequest req) {
            // Only delegates to BaseDialogCallBack, leaving the default dialog behaviour
            // unchanged.
            super.onBegin(req);
        }

        @Override
        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, s, request, response);
            // A fresh response is made so that a reply without a body still reaches the listener
            // with its header set.
            CommonCommandModel.this.response = new CommonCommandResponse();
            try {
                JSONObject contentJson = JSON.parseObject(s);
                JsonCommonResponseHeader header = CommonCommandModel.this.parseResponseHeader(
                        contentJson);
                JSONObject bodyJson = CommonCommandModel.this.getResponseBody(header, contentJson);
                // When the body is present it is turned back into JSON text and parsed into a new
                // CommonCommandResponse, replacing the blank one.
                if (bodyJson != null) {
                    CommonCommandModel.this.response = JSON.parseObject(bodyJson.toString(),
                            CommonCommandResponse.class);
                }
                CommonCommandModel.this.response.setHeader(header);
                // 返回远程控车指令下发结果
                listener.onCommonCommandResponse(CommonCommandModel.this.response, progressDialog);
            } catch (JSONException e) {
                // A reply that fails to parse as JSON becomes error code 503.
                handleError(503,
                        BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            // Every transport error is reported as code 501.
            handleError(501,
                    BaseConstant.getErrorMessage(501));

        }

        /**
         * 异常处理
         */
        private void handleError(int errorCode, String errorMsg) {
            // Code and message are carried through a BaseException into a new response stored on
            // the outer model; the listener gets it with the same progressDialog and no header.
            try {
                throw new BaseException(errorCode, errorMsg);
            } catch (BaseException e) {
                CommonCommandModel.this.response = new CommonCommandResponse();
                CommonCommandModel.this.response.setErrorCode(e.getCode());
                CommonCommandModel.this.response.setErrorMsg(e.getMessage());
                listener.onCommonCommandResponse(CommonCommandModel.this.response, progressDialog);
            }
        }
    }


}
