/*
 * Creates or updates an electronic fence and reports the outcome to an ElecfenceEditorListener.
 * saveElecfence stores the listener, picks the update or create function name from isUpdate, fills
 * in a missing VIN from the current vehicle and sends the request. SaveCallback shows a save
 * waiting message, parses the JSON reply into a SaveElecfenceResponse with its header and calls
 * onSaveElecfence. Unparseable replies come back as code 503 and request failures as 501, both
 * through handleError, which uses the same listener method.
 */
package com.qualatra.gwead.net.model.elecfence;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.base.service.data.VehicleTableMgr;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.elecfence.SaveElecfenceRequest;
import com.qualatra.gwead.net.beans.elecfence.SaveElecfenceResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.elecfence.ElecfenceEditorListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ElecfenceEditorModel extends BaseModel {

    /**
     * Latest save result; every reply or error replaces it before the listener is called.
     */
    private SaveElecfenceResponse saveResponse;
    // 消息监听器
    private ElecfenceEditorListener listener;

    public ElecfenceEditorModel(Context context) {
        super(context);
    }


    /**
     * Apart from the function name chosen from isUpdate, the steps match the list and delete calls
     * in the other models.
     */
    public void saveElecfence(SaveElecfenceRequest request, Context context, Boolean isUpdate,
                               ElecfenceEditorListener listener) {
        if(AppConfigParam.getInstance().isDemoUser(context)){
            AppContext.pendingInit = false;
        }
        this.listener = listener;
        // true sends the update function and false the create function; the request body is the
        // same either way.
        if(isUpdate){
            JsonBaseRequest.getHeader().setFuncName("GW.M.UPDATE_ELEC_FENCE");
        }else{
            JsonBaseRequest.getHeader().setFuncName("GW.M.CREATE_ELEC_FENCE");
        }
        // Only an empty VIN is replaced, and only when the current vehicle has a non-empty VIN.
        if(StringUtils.isEmpty(request.getVin())){
            VehicleTableMgr vehicleTableMgr = new VehicleTableMgr(context);
            VehicleBo vehicleBo = vehicleTableMgr.getCurrentVehicle();
            if (vehicleBo != null && !StringUtils.isEmpty(vehicleBo.getVin())) {
                request.setVin(vehicleBo.getVin());
            }
        }
        HttpSdkConfig.sendRequest(context, buildRequestUrl(request), new SaveCallback(context));
    }

    /**
     * Turns the save reply into a SaveElecfenceResponse; the callback is built without a loading
     * flag.
     */
    private class SaveCallback extends BaseDialogCallBack {
        public SaveCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart(HttpRequest httpRequest) {
            super.onStart(httpRequest);
            // Runs after the base start, replacing the dialog text with the fence save waiting
            // message.
            progressDialog.setWaitingTv(ElecfenceEditorModel.this.context.getResources().getString(R.string.prompt_elecfence_save_waiting_string));
        }

        @Override
        public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, t, request, response);
            // Empty default, kept when getResponseBody returns null, so the header can still be
            // attached.
            saveResponse = new SaveElecfenceResponse();
            try {
                JSONObject jsonObject = JSON.parseObject(t);
                //解析头
                JsonCommonResponseHeader header = parseResponseHeader(jsonObject);
                JSONObject bodyJsonObj = getResponseBody(header, jsonObject);
                if (null != bodyJsonObj) {
                    saveResponse = JSON.parseObject(bodyJsonObj.toString(),
                            SaveElecfenceResponse.class);
                }
                saveResponse.setHeader(header);
                listener.onSaveElecfence(saveResponse, progressDialog);
            } catch (JSONException e) {
                // Invalid JSON is reported as code 503, with BaseConstant's message for it.
                handleError(503,
                        BaseConstant.getErrorMessage(503), progressDialog);
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            // Request failures are reported as code 501 once the base error handling has run.
            handleError(501,
                    BaseConstant.getErrorMessage(501), progressDialog);
        }
    }

    /**
     * The BaseException is thrown and caught at once, so its code and message end up in a new
     * SaveElecfenceResponse. For example, 501 yields error code 501 and the BaseConstant text,
     * delivered through onSaveElecfence.
     */
    private void handleError(int errorcode, String errorMsg, NetProgressDialog progressDialog) {
        try {
            throw new BaseException(errorcode, errorMsg);

        } catch (BaseException exception) {
            saveResponse = new SaveElecfenceResponse();
            saveResponse.setErrorCode(exception.getCode());
            saveResponse.setErrorMsg(exception.getMessage());
            listener.onSaveElecfence(saveResponse, progressDialog);
        }
    }
}
