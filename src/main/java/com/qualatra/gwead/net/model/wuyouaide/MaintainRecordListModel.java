/*
 * Loads the maintenance record list by two routes and delivers it to a MaintainRecordListListener.
 * loadMaintainRecordList posts a typed request under a function name, and its callback splits the
 * JSON reply into header and body before mapping the body onto MaintainRecordResponse.
 * loadMaintainRecordListByParams sends a GET built from a parameter map, and its callback maps the
 * whole reply onto MaintainCommonRecordResponse. Each route reports success and failure through
 * its own listener method. Both routes fill a missing VIN from the locally stored current vehicle
 * before sending.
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
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.MaintainRecordRequest;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.MaintainRecordResponse;
import com.qualatra.gwead.net.beans.wuyouaide.order.MaintainCommonRecordResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.wuyouaide.MaintainRecordListListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class MaintainRecordListModel extends BaseModel {
    /**
     * Whichever load runs last sets this field. The callbacks read it when the reply arrives, not
     * when the request is sent.
     */
    private MaintainRecordListListener listener;
    private Context context;
    /**
     * Only the POST route's callback stores its result here; the GET route keeps its responses
     * local.
     */
    private MaintainRecordResponse response;

    public MaintainRecordListModel(Context context){
        super(context);
        this.context = context;
    }

    public void loadMaintainRecordList(MaintainRecordRequest request,
                                       MaintainRecordListListener listener){
        this.listener = listener;
        AppContext.pendingInit = true;
        // This is set before buildRequestUrl, on a header reached through a static accessor. The
        // GET route sets no function name.
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_MAINTAIN_RECORD_LIST");

        //VIN为空时重新取默认车辆号
        if (StringUtils.isEmpty(request.getVin())) {
            VehicleTableMgr vehicleTableMgr = new VehicleTableMgr(context);
            VehicleBo currentVehicle = vehicleTableMgr.getCurrentVehicle();
            // Without a stored current vehicle, or with one whose VIN is empty, the request goes
            // out with the empty VIN.
            if (currentVehicle != null && !StringUtils.isEmpty(currentVehicle.getVin())) {
                request.setVin(currentVehicle.getVin());
            }
        }

        HttpSdkConfig.post(this,
                buildRequestUrl(request),
                new MaintainRecordListHeaderCallBack(context));
    }

    /**
     * Looks up the VIN under the key "vin" and writes the fallback value back into the caller's
     * map.
     */
    public void loadMaintainRecordListByParams(Map<String, String> params,
                                               MaintainRecordListListener listener) {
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

        // The reply goes to the raw callback, which parses the whole body instead of splitting it
        // into header and body.
        HttpSdkConfig.get(this,
                buildUrl("wuyou/get-maintain-record-list", params),
                new MaintainRecordListRawCallBack(context));
    }

    /**
     * The tag is this model, the same tag the requests were posted with.
     */
    public void cancel() {
        HttpSdkConfig.cancel(this);
    }

    private class MaintainRecordListRawCallBack extends BaseDialogCallBack {
        public MaintainRecordListRawCallBack(Context context) {
            super(context);
        }

        @Override
        public void onResponse(boolean isIgnoreResult,
                               String bodyString,
                               Request request,
                               @Nullable Response response) {
            super.onResponse(isIgnoreResult, bodyString, request, response);
            try {
                // The whole body is mapped in one step, so error details on this route sit in the
                // errcode and errmsg fields of MaintainCommonRecordResponse.
                MaintainCommonRecordResponse commonResponse = JSON.parseObject(bodyString,
                        MaintainCommonRecordResponse.class);
                listener.onMaintainCommonRecordResponse(commonResponse, progressDialog);
            } catch (JSONException e) {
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
         * Builds a local MaintainCommonRecordResponse with errcode and errmsg set and sends it to
         * onMaintainCommonRecordResponse, so both outcomes of the GET route arrive through one
         * method. The model's response field is left as it was.
         */
        private void reportError(int code,String msg) {
            try {
                throw new BaseException(code, msg);
            } catch (BaseException be){
                MaintainCommonRecordResponse response = new MaintainCommonRecordResponse();
                response.setErrcode(be.getCode());
                response.setErrmsg(be.getMessage());
                listener.onMaintainCommonRecordResponse(response, progressDialog);
            }
        }
    }

    private class MaintainRecordListHeaderCallBack extends BaseDialogCallBack{

        public MaintainRecordListHeaderCallBack(Context context){
            super(context);
        }

        @Override
        public void onResponse(boolean isIgnoreResult,
                               String bodyString,
                               Request request,
                               @Nullable Response response){
            super.onResponse(isIgnoreResult, bodyString, request, response);
            // The response is reset first, so a reply whose body is absent still delivers a
            // non-null response carrying the header.
            MaintainRecordListModel.this.response = new MaintainRecordResponse();
            try {
                final JSONObject obj = JSON.parseObject(bodyString);
                JsonCommonResponseHeader header = parseResponseHeader(obj);

                JSONObject body = getResponseBody(header,obj);

                if(body != null){
                    MaintainRecordListModel.this.response = JSON.parseObject(body.toString(),MaintainRecordResponse.class);
                }

                // The header is attached on both the body and no-body paths before the listener
                // runs.
                MaintainRecordListModel.this.response.setHeader(header);
                listener.onMaintainRecordResponse(MaintainRecordListModel.this.response, progressDialog);
            }catch (JSONException e){
                // Only a JSONException maps to code 503; transport failures come through onError
                // as 501.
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
         * Replaces the stored response with one holding only the error code and message, and sends
         * it to onMaintainRecordResponse, the same method used on success.
         */
        private void reportError(int code,String msg){
            try{
                throw new BaseException(code,msg);
            }catch (BaseException be){
                MaintainRecordListModel.this.response = new MaintainRecordResponse();
                MaintainRecordListModel.this.response.setErrorCode(be.getCode());
                MaintainRecordListModel.this.response.setErrorMsg(be.getMessage());
                listener.onMaintainRecordResponse(MaintainRecordListModel.this.response,progressDialog);

            }
        }
    }

}
