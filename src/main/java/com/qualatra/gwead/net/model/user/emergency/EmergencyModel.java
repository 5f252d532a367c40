/*
 * Sends the emergency-contact setting to the server and hands the outcome, with the waiting
 * dialog, to an EmergencyListener. setEmergency stores the listener in a field, names the remote
 * function on the shared JSON request header, builds the URL from the request bean and posts it.
 * EmergencyCallBack either parses the reply into an EmergencyResponse that carries the response
 * header, or fills one with just an error code and message when parsing or the request fails.
 */
package com.qualatra.gwead.net.model.user.emergency;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.net.beans.user.emergency.EmergencyRequest;
import com.qualatra.gwead.net.beans.user.emergency.EmergencyResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.user.emergency.EmergencyListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 *
 * 描述：上报紧急联系人设置
 */

public class EmergencyModel extends BaseModel {
    private EmergencyResponse emergencyResponse;

    /**
     * Each setEmergency call replaces this, and the callback reads it when the reply arrives, so a
     * second call made before the first reply lands sends both replies to the newer listener.
     */
    private EmergencyListener emergencyListener;

    public EmergencyModel(Context context) {
        super(context);
    }

    public void setEmergency(EmergencyRequest setEmergencyRequest, EmergencyListener listener) {
        this.emergencyListener = listener;
        // The function name goes on the header object returned by JsonBaseRequest.getHeader()
        // before the URL is built from the request bean.
        JsonBaseRequest.getHeader().setFuncName("GW.M.SET_EMERGENCY");
        String url = buildRequestUrl(setEmergencyRequest);
        HttpSdkConfig.post(this, url, new EmergencyCallBack(context));
    }

    private class EmergencyCallBack extends  BaseDialogCallBack{

        public EmergencyCallBack(Context context) {
            super(context);
        }

        @Override
        public void onStart(HttpRequest request) {
            super.onStart(request);
            // Runs after the base onStart, so the dialog held by the base class shows the
            // emergency-contact text.
            progressDialog.setWaitingTv("正在设置紧急联系人");
        }

        @Override
        public void onResponse(boolean isCache, String result, Request request, @Nullable Response response) {
            super.onResponse(isCache, result, request, response);
            // Starts empty, so a reply that yields no content object still reaches the listener,
            // carrying only the parsed header.
            emergencyResponse = new EmergencyResponse();
            try {
                JSONObject dataObj = JSON.parseObject(result);
                JsonCommonResponseHeader header = parseResponseHeader(dataObj);
                JSONObject contentObj = getResponseBody(header, dataObj);
                if (contentObj != null){
                    emergencyResponse = JSON.parseObject(contentObj.toString(),EmergencyResponse.class);
                }
                emergencyResponse.setHeader(header);
                emergencyListener.onEmergency(emergencyResponse, progressDialog);
            } catch (JSONException e) {
                // Only fastjson parse failures land here; they are reported as code 503 with the
                // message BaseConstant gives for it.
                showEmergencyError(503,BaseConstant
                        .getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isCache, Call call, @Nullable Response response, @Nullable HttpException error) {
            super.onError(isCache, call, response, error);
            // After the base class handles the error, the listener gets code 501 with
            // BaseConstant's message.
            showEmergencyError(501, BaseConstant
                    .getErrorMessage(501));
        }

        private void showEmergencyError(int errCode,String errmMsg){
            try {
                // Caught just below, so nothing leaves this method; the exception only carries the
                // code and message into the new response.
                throw new HttpException(errCode,errmMsg);
            } catch (HttpException e) {
                emergencyResponse = new EmergencyResponse();
                emergencyResponse.setErrorCode(e.getCode());
                emergencyResponse.setErrorMsg(e.getMessage());
                emergencyListener.onEmergency(emergencyResponse, progressDialog);
            }
        }
    }

}
