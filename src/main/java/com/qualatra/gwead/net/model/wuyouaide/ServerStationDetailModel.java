/*
 * Sends a service station detail query through the shared HTTP SDK and delivers the parsed result,
 * or an error, to one listener. requestStationDetail records the listener, names the remote
 * function on the request header and sends the request tagged with this model. The inner callback
 * then parses the JSON reply into a ServerStationDetailResponse and calls the listener. Success
 * and failure both end in the same listener method, so the listener tells them apart by the error
 * code or header on the response.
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
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.ServerStationDetailRequest;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.ServerStationDetailResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.wuyouaide.ServerStationDetailListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ServerStationDetailModel extends BaseModel {
    /**
     * Holds the last response the callback built; each reply or error replaces it.
     */
    private ServerStationDetailResponse response;
    /**
     * The callback reads this field when the reply arrives, not when the request is sent. A second
     * call made before the first reply comes back sends both results to the newer listener.
     */
    private ServerStationDetailListener listener;
    private Context context;

    public ServerStationDetailModel(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 查询服务站信息详情请求
     *
     * @param req      服务站信息详情请求信息
     * @param listener 服务站信息详情回调监听
     * @param isDialog 是否显示dialog
     */
    public void requestStationDetail(ServerStationDetailRequest req, ServerStationDetailListener listener, boolean isDialog) {
        this.listener = listener;
        AppContext.pendingInit = true;
        // The function name goes on the header from JsonBaseRequest before the request is sent.
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_SERVICE_STATION_DETAIL");
        // This model is the tag, and it is the same value cancelRequests passes to cancel.
        HttpSdkConfig.sendRequest(this, buildRequestUrl(req), new ServerStationDetailCallback(context, isDialog));
    }

    // 调用此方法请求，取消还未返回的请求
    public void cancelRequests() {
        // Cancels by this model, the same tag the request was sent with.
        HttpSdkConfig.cancel(this);
    }

    /**
     * 查询服务站信息详情回调
     */
    private class ServerStationDetailCallback extends BaseDialogCallBack {
        public ServerStationDetailCallback(Context context, boolean isDialog) {
            super(context, isDialog);
        }

        @Override
        public void onResponse(boolean isFromCache, String response,
                               Request request, @Nullable Response raw) {
            super.onResponse(isFromCache, response, request, raw);
            // Starts from an empty response, so the listener still gets a non-null object carrying
            // the header when the reply has no body.
            ServerStationDetailModel.this.response = new ServerStationDetailResponse();
            try {
                JSONObject responseObj = JSON.parseObject(response);
                JsonCommonResponseHeader header = parseResponseHeader(responseObj);
                JSONObject bodyObj = getResponseBody(header, responseObj);
                if (bodyObj != null) {
                    // Replaces the empty response with one mapped from the body's JSON fields.
                    ServerStationDetailModel.this.response = JSON.parseObject(bodyObj.toString(),
                            ServerStationDetailResponse.class);
                }
                ServerStationDetailModel.this.response.setHeader(header);
                ServerStationDetailModel.this.listener.onServerStationDetailResponse(ServerStationDetailModel.this.response, progressDialog);
            } catch (JSONException e) {// json解析有问题
                // A reply that is not valid JSON is reported as error 503 through the same
                // listener method.
                handleError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call,
                            @Nullable Response response, @Nullable HttpException exception) {
            super.onError(isFromCache, call, response, exception);
            // Transport failures become error 501; the HTTP response and exception details are not
            // passed on.
            handleError(501, BaseConstant.getErrorMessage(501));
        }

        /**
         * Builds a response that carries only an error, from the code and the message BaseConstant
         * gives for it, by way of a BaseException. It hands that response to the listener with the
         * dialog; for example, a malformed reply yields errorCode 503.
         */
        private void handleError(int code, String msg) {
            try {
                throw new BaseException(code, msg);
            } catch (BaseException e) {
                ServerStationDetailModel.this.response = new ServerStationDetailResponse();
                ServerStationDetailModel.this.response.setErrorCode(e.getCode());
                ServerStationDetailModel.this.response.setErrorMsg(e.getMessage());
                ServerStationDetailModel.this.listener.onServerStationDetailResponse(ServerStationDetailModel.this.response, progressDialog);
            }
        }
    }
}
