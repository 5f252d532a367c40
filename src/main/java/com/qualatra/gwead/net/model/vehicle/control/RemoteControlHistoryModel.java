/*
 * Fetches the list of past remote control commands for a vehicle and returns it, with the
 * callback's progress dialog, to a RemoteControlHistoryListener. requestHistory saves the
 * listener, sets the function name on the JsonBaseRequest header, fills a missing VIN from the
 * current vehicle and sends through HttpSdkConfig, passing the model itself first, with a
 * RemoteControlHistoryCallback created with isParallel true. On a reply the remoteControl array in
 * the body is parsed into RemoteControl objects; a JSONException or transport error instead goes
 * through handleError. Successful replies are built in a local object, while the error path writes
 * the response field.
 */
package com.qualatra.gwead.net.model.vehicle.control;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControl;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControlHistoryRequest;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControlHistoryResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.vehicle.control.RemoteControlHistoryListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RemoteControlHistoryModel extends BaseModel {

    /**
     * Replaced on every request and read by the callback and handleError, so the reply goes to the
     * last stored listener.
     */
    private RemoteControlHistoryListener listener;

    /**
     * Written only by handleError; successful replies use a local response object instead.
     */
    private RemoteControlHistoryResponse response;

    public RemoteControlHistoryModel(Context context) {
        super(context);

    }

    /**
     * 获取远控车历史列表
     */
    public void requestHistory(RemoteControlHistoryRequest request, Activity context, RemoteControlHistoryListener listener) {
        // For a demo user the static AppContext.pendingInit flag is cleared before the request.
        if(AppConfigParam.getInstance().isDemoUser(context)){
            AppContext.pendingInit = false;
        }
        this.listener = listener;
        //更改FuncName
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_COMMAND_LIST");
        // The VIN is taken from the current vehicle only when the request has none and that
        // vehicle has a non-empty VIN.
        if (StringUtils.isEmpty(request.getVin())) {
            VehicleTableMgr mgr = new VehicleTableMgr(context);
            VehicleBo bo = mgr.getCurrentVehicle();
            if (null != bo && !StringUtils.isEmpty(bo.getVin())) {
                request.setVin(bo.getVin());
            }
        }
        // This request alone is marked parallel: isParallel is true here.
        HttpSdkConfig.send(this, buildRequestUrl(request), new RemoteControlHistoryCallback(context, true));
    }

    private class RemoteControlHistoryCallback extends BaseDialogCallBack {

        public RemoteControlHistoryCallback(Context context, Boolean isParallel) {
            super(context, isParallel);
        }

        @Override
        public void onBegin(HttpRequest req) {
            // After the base setup runs, the waiting text of progressDialog is changed, so the
            // dialog must already exist once super.onBegin returns.
            super.onBegin(req);
            // 设置等待文本为“正在加载”
            progressDialog.setWaitingTv("正在加载");
        }

        @Override
        public void onResponse(boolean isFromCache, String s, Request request,  @Nullable Response response) {
            super.onResponse(isFromCache, s, request, response);
            // A new response is used for each reply; if nothing can be read from the body, the
            // listener gets it with only the header set.
            RemoteControlHistoryResponse remoteControlHistoryResponse = new RemoteControlHistoryResponse();
            try {
                JSONObject contentJson = JSON.parseObject(s);
                JsonCommonResponseHeader header = RemoteControlHistoryModel.this.parseResponseHeader(contentJson);
                JSONObject bodyJson = RemoteControlHistoryModel.this.getResponseBody(header, contentJson);
                // Both a null body and an empty object are skipped; for example, a body of {} has
                // size 0, so no list is set.
                if (bodyJson != null && bodyJson.size() != 0) {
                    JSONArray json = bodyJson.getJSONArray("remoteControl");
                    // A missing or empty remoteControl array, such as "remoteControl": [], leaves
                    // the list unset rather than setting an empty one.
                    if (json != null && json.size() > 0) {
                        remoteControlHistoryResponse.setRemoteControls(
                                JSON.parseArray(json.toString(), RemoteControl.class));
                    }
                }
                remoteControlHistoryResponse.setHeader(header);
                //返回远程控车历史信息
                listener.onRemoteControlHistoryResponse(remoteControlHistoryResponse, progressDialog);
            } catch (JSONException e) {
                // A JSONException, whether from the outer reply or the inner array, becomes code
                // 503.
                handleError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            // Every transport error becomes code 501.
            handleError(501, BaseConstant.getErrorMessage(501));
        }

        /**
         * 异常处理
         */
        private void handleError(int errorCode, String errorMsg) {
            // Code and message travel through a BaseException into a new response stored on the
            // model; it has no header or list and goes to the listener with the progressDialog.
            try {
                throw new BaseException(errorCode, errorMsg);
            } catch (BaseException e) {
                response = new RemoteControlHistoryResponse();
                response.setErrorCode(e.getCode());
                response.setErrorMsg(e.getMessage());
                listener.onRemoteControlHistoryResponse(response, progressDialog);
            }
        }
    }
}
