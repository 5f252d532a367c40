/*
 * Loads the detail of one maintenance record by two routes and delivers it to a
 * MaintainRecordDetailListener. loadMaintainRecordDetail posts a typed request tagged with a
 * function name, and its callback splits the JSON reply into header and body.
 * loadMaintainRecordDetailByParams sends a GET built from a parameter map, and its callback maps
 * the whole reply onto MaintainCommonRecordDetailResponse. Both routes fill a missing VIN from the
 * locally stored current vehicle, use this model as the request tag and store the listener in one
 * field that the callbacks read when the reply arrives.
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
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.MaintainRecordDetailRequest;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.MaintainRecordDetailResponse;
import com.qualatra.gwead.net.beans.wuyouaide.order.MaintainCommonRecordDetailResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.wuyouaide.MaintainRecordDetailListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class MaintainRecordDetailModel extends BaseModel {
    /**
     * Both load methods share this field. A second load before the first reply makes both replies
     * go to the latest listener.
     */
    private MaintainRecordDetailListener listener;
    private Context context;
    /**
     * The header callback and both error paths set this field. A successful GET reply goes
     * straight to the listener without being stored here.
     */
    private MaintainRecordDetailResponse response;

    public MaintainRecordDetailModel(Context context){
        super(context);
        this.context = context;
    }

    public void loadMaintainRecordDetail(MaintainRecordDetailRequest request,
                                         MaintainRecordDetailListener listener){
        this.listener = listener;
        AppContext.pendingInit = true;
        // Only the POST route sets a function name; the GET route addresses the server through the
        // path passed to buildUrl instead.
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_MAINTAIN_RECORD_DETAIL");

        //VIN为空时重新取默认车辆号
        if (StringUtils.isEmpty(request.getVin())) {
            VehicleTableMgr vehicleTableMgr = new VehicleTableMgr(context);
            VehicleBo currentVehicle = vehicleTableMgr.getCurrentVehicle();
            // If no current vehicle is stored or its VIN is empty, the request keeps its empty
            // VIN.
            if (currentVehicle != null && !StringUtils.isEmpty(currentVehicle.getVin())) {
                request.setVin(currentVehicle.getVin());
            }
        }

        HttpSdkConfig.post(this,
                buildRequestUrl(request),
                new MaintainRecordDetailHeaderCallBack(context));
    }

    /**
     * Expects the VIN under the key "vin". When that value is missing or empty, the current
     * vehicle's VIN is put into the caller's map, so the map is changed after this call.
     */
    public void loadMaintainRecordDetailByParams(Map<String, String> params,
                                                 MaintainRecordDetailListener listener) {
        this.listener = listener;
        AppContext.pendingInit = true;

        //VIN为空时重新取默认车辆号
        if (StringUtils.isEmpty(params.get("vin"))) {
            VehicleTableMgr vehicleTableMgr = new VehicleTableMgr(context);
            VehicleBo currentVehicle = vehicleTableMgr.getCurrentVehicle();
            if (currentVehicle != null && !StringUtils.isEmpty(currentVehicle.getVin())) {
                params.put("vin", currentVehicle.getVin());
            }
        }

        // The parameters go into the URL through buildUrl, and the reply is handled by the raw
        // callback rather than the header one.
        HttpSdkConfig.get(this,
                buildUrl("wuyou/get-maintain-record-detail", params),
                new MaintainRecordDetailRawCallBack(context));
    }

    /**
     * Cancels using this model as the tag, the same tag the requests were posted with.
     */
    public void cancel() {
        HttpSdkConfig.cancel(this);
    }

    /**
     * Handles replies to the GET route, whose body is parsed as a whole rather than split into
     * header and body.
     */
    private class  MaintainRecordDetailRawCallBack extends BaseDialogCallBack{
        public MaintainRecordDetailRawCallBack(Context context) {
            super(context);
        }

        @Override
        public void onResponse(boolean isIgnoreResult,
                               String bodyString,
                               Request request,
                               @Nullable Response response) {
            super.onResponse(isIgnoreResult, bodyString, request, response);
            try {
                MaintainCommonRecordDetailResponse historyRepairRecordDetailResponse = JSON.parseObject(bodyString,
                        MaintainCommonRecordDetailResponse.class);
                listener.onMaintainCommonRecordDetailResponse(historyRepairRecordDetailResponse, progressDialog);
            } catch (JSONException e) {
                // Malformed JSON becomes code 503, and transport failures in onError become code
                // 501.
                reportError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isIgnoreResult,
                            Call call,
                            @Nullable Response response,
                            @Nullable HttpException e) {
            super.onError(isIgnoreResult, call, response, e);
            reportError(501, BaseConstant.getErrorMessage(501));
        }

        /**
         * Errors on this route are delivered as a MaintainRecordDetailResponse through
         * onMaintainRecordDetailResponse, not through onMaintainCommonRecordDetailResponse. A
         * listener using the GET route therefore has to handle both methods.
         */
        private void reportError(int code,String msg) {
            try {
                throw new BaseException(code, msg);
            } catch (BaseException be) {
                MaintainRecordDetailModel.this.response=new MaintainRecordDetailResponse();
                MaintainRecordDetailModel.this.response.setErrorCode(be.getCode());
                MaintainRecordDetailModel.this.response.setErrorMsg(be.getMessage());
                listener.onMaintainRecordDetailResponse(MaintainRecordDetailModel.this.response, progressDialog);
            }
        }
    }

    /**
     * Handles replies to the POST route. The common header is parsed first, and the body is read
     * only through getResponseBody with that header.
     */
    private class MaintainRecordDetailHeaderCallBack extends BaseDialogCallBack{

        public MaintainRecordDetailHeaderCallBack(Context context){
            super(context);
        }

        @Override
        public void onResponse(boolean isIgnoreResult,
                               String bodyString,
                               Request request,
                               @Nullable Response response){
            super.onResponse(isIgnoreResult,bodyString,request,response);
            // The response is reset first, so a reply with no body still yields a response
            // carrying just the header.
            MaintainRecordDetailModel.this.response=new MaintainRecordDetailResponse();
            try{
                final JSONObject obj = JSON.parseObject(bodyString);
                JsonCommonResponseHeader header = parseResponseHeader(obj);

                JSONObject body=getResponseBody(header,obj);

                if(body != null){
                    MaintainRecordDetailModel.this.response=JSON.parseObject(body.toString(),MaintainRecordDetailResponse.class);
                }

                MaintainRecordDetailModel.this.response.setHeader(header);
                listener.onMaintainRecordDetailResponse(MaintainRecordDetailModel.this.response,progressDialog);
            }catch (JSONException e){
                reportError(503,BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isIgnoreResult,
                            Call call,
                            @Nullable Response response,
                            @Nullable HttpException e) {
            super.onError(isIgnoreResult, call, response, e);
            reportError(501,BaseConstant.getErrorMessage(501));
        }

        /**
         * Builds a new response whose only fields set are the error code and message, and hands it
         * to the same method used on success. The listener tells failure apart by those fields.
         */
        private void reportError(int code,String msg){
            try{
                throw new BaseException(code,msg);
            }catch (BaseException be){
                MaintainRecordDetailModel.this.response=new MaintainRecordDetailResponse();
                MaintainRecordDetailModel.this.response.setErrorCode(be.getCode());
                MaintainRecordDetailModel.this.response.setErrorMsg(be.getMessage());
                listener.onMaintainRecordDetailResponse(MaintainRecordDetailModel.this.response,progressDialog);

            }
        }
    }
}
