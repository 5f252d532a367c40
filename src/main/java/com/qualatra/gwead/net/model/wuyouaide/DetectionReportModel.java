/*
 * Loads a vehicle detection report and delivers it to a DetectionReportListlistener.
 * loadDetectionReport stores the listener, sets the function name on the shared header, fills in a
 * missing VIN from the locally stored current vehicle and posts the request with this model as the
 * tag. The inner callback splits the JSON reply into header and body, maps the body onto a
 * DetectionReportResponse and calls onDetectionReportResponse. Parse and transport failures reach
 * that same method as an empty response carrying an error code and message.
 */
package com.qualatra.gwead.net.model.wuyouaide;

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
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.DetectionReportRequest;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.DetectionReportResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.wuyouaide.DetectionReportListlistener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DetectionReportModel extends BaseModel {
    private Context context;
    private DetectionReportResponse response;
    /**
     * This field is overwritten on each load and read when a reply arrives, so with overlapping
     * loads every reply goes to the listener passed last.
     */
    private DetectionReportListlistener listener;
    public DetectionReportModel(Context context) {
        super(context);
        this.context=context;
    }
    public void loadDetectionReport(DetectionReportRequest request,DetectionReportListlistener listener){
        this.listener=listener;
        AppContext.pendingInit=true;
        // This is set before buildRequestUrl runs, on a header obtained statically rather than
        // from the request argument.
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_DETECTION_REPORT");

        //VIN为空时重新取默认车辆号
        if (StringUtils.isEmpty(request.getVin())) {
            VehicleTableMgr vehicleTableMgr = new VehicleTableMgr(context);
            VehicleBo currentVehicle = vehicleTableMgr.getCurrentVehicle();
            // If no current vehicle is stored, or its VIN is also empty, the request is sent with
            // its empty VIN unchanged.
            if (currentVehicle != null && !StringUtils.isEmpty(currentVehicle.getVin())) {
                // This changes the caller's request object, so the filled VIN stays on it after
                // this call.
                request.setVin(currentVehicle.getVin());
            }
        }

        HttpSdkConfig.post(this,
                buildRequestUrl(request),
                new DetectionReportCallBack(context));

    }


    private class DetectionReportCallBack extends BaseDialogCallBack {
        public DetectionReportCallBack(Context context) {
            super(context);
        }
        @Override
        public void onResponse(boolean isIgnoreResult,
                               String bodyString,
                               Request request,
                               @Nullable Response response) {
            super.onResponse(isIgnoreResult, bodyString, request, response);
            // The response is reset first, so a reply without a body still yields a non-null
            // response that carries only the parsed header.
            DetectionReportModel.this.response=new DetectionReportResponse();
            try{
                final JSONObject obj = JSON.parseObject(bodyString);
                JsonCommonResponseHeader header=parseResponseHeader(obj);

                JSONObject body=getResponseBody(header,obj);

                if(body!=null){
                    DetectionReportModel.this.response=JSON.parseObject(body.toString(),DetectionReportResponse.class);
                }

                DetectionReportModel.this.response.setHeader(header);
                listener.onDetectionReportResponse(DetectionReportModel.this.response,progressDialog);

            }catch (JSONException e){
                // Only malformed JSON is mapped to code 503; transport failures arrive through
                // onError as code 501.
                reportError(503,BaseConstant.getErrorMessage(503));
            }
        }



        @Override
        public void onError(boolean isIgnoreResult,
                            Call call, @Nullable Response response,
                            @Nullable HttpException e) {
            super.onError(isIgnoreResult, call, response, e);
            reportError(501,BaseConstant.getErrorMessage(501));
        }

        /**
         * Wraps the code in a BaseException and turns it back into a new DetectionReportResponse
         * with only the error fields set. Success and failure share one listener method, so the
         * listener checks those fields.
         */
        private void reportError(int code,String msg){
            try{
                throw new BaseException(code,msg);
            }catch (BaseException be){
                DetectionReportModel.this.response=new DetectionReportResponse();
                DetectionReportModel.this.response.setErrorCode(be.getCode());
                DetectionReportModel.this.response.setErrorMsg(be.getMessage());
                listener.onDetectionReportResponse(DetectionReportModel.this.response,progressDialog);

            }
        }
    }
}
