/*
 * Fetches the alarm list for a vehicle's electronic fences and hands it to a
 * GetElecfenceAlarmListListener. getAlarmList stores the listener, sets the function name, fills
 * in a missing VIN from the current vehicle and sends the request. AlarmListCallback parses the
 * JSON reply into a GetElecfenceAlarmListResponse with its header. Parse failures become error 503
 * and request failures error 501, both reported through the same listener method.
 */
package com.qualatra.gwead.net.model.elecfence;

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
import com.qualatra.gwead.net.beans.elecfence.GetElecfenceAlarmListRequest;
import com.qualatra.gwead.net.beans.elecfence.GetElecfenceAlarmListResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.elecfence.GetElecfenceAlarmListListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class GetElecfenceAlarmListModel extends BaseModel {

    /**
     * Latest alarm list result; each reply or error overwrites it before the listener is called.
     */
    private GetElecfenceAlarmListResponse alarmListResponse;
    // 消息监听器
    private GetElecfenceAlarmListListener listener;

    public GetElecfenceAlarmListModel(Context context) {
        super(context);
    }

    /**
     * Unlike the fence list call, this takes no loading flag: the callback is always asked to show
     * its dialog.
     */
    public void getAlarmList(Context context, GetElecfenceAlarmListRequest request,
                              GetElecfenceAlarmListListener listener) {
        // For a demo user the global AppContext.pendingInit flag is cleared before sending.
        if(AppConfigParam.getInstance().isDemoUser(context)){
            AppContext.pendingInit = false;
        }
        // The callback reads this field when the reply arrives, so the most recently stored
        // listener receives it.
        this.listener = listener;
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_ELECFENCE_ALARM_LIST");
        // The VIN is left as given when it is set; otherwise it is copied from the current vehicle
        // if that vehicle has one.
        if(StringUtils.isEmpty(request.getVin())){
            VehicleTableMgr vehicleTableMgr = new VehicleTableMgr(context);
            VehicleBo vehicleBo = vehicleTableMgr.getCurrentVehicle();
            if (vehicleBo != null && !StringUtils.isEmpty(vehicleBo.getVin())) {
                request.setVin(vehicleBo.getVin());
            }
        }
        HttpSdkConfig.sendRequest(this, buildRequestUrl(request), new AlarmListCallback(context, true));
    }

    private class AlarmListCallback extends BaseDialogCallBack {

        public AlarmListCallback(Context context, Boolean isShowLoading) {
            super(context, isShowLoading);
        }

        @Override
        public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, t, request, response);
            // Empty default, so a reply without a body still reaches the listener with the header
            // attached.
            alarmListResponse = new GetElecfenceAlarmListResponse();
            try {
                JSONObject jsonObject = JSON.parseObject(t);
                //解析头
                JsonCommonResponseHeader header = GetElecfenceAlarmListModel
                        .parseResponseHeader(jsonObject);
                JSONObject bodyJsonObj = GetElecfenceAlarmListModel.getResponseBody
                        (header, jsonObject);
                if (null != bodyJsonObj) {
                    alarmListResponse = JSON.parseObject(bodyJsonObj.toString(),
                            GetElecfenceAlarmListResponse.class);
                }
                alarmListResponse.setHeader(header);
                listener.onElecfenceAlarmList(alarmListResponse, progressDialog);
            } catch (JSONException e) {
                // A reply fastjson cannot parse is reported as code 503.
                handleError(503,
                        BaseConstant.getErrorMessage(503), progressDialog);
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            // A failed request is reported as code 501 after the base handling.
            handleError(501,
                    BaseConstant.getErrorMessage(501), progressDialog);
        }
    }

    /**
     * Copies the code and message through a thrown and caught BaseException into a new response.
     * For example, 503 gives error code 503 and the BaseConstant message, sent through
     * onElecfenceAlarmList.
     */
    private void handleError(int errorcode, String errorMsg, NetProgressDialog progressDialog) {
        try {
            throw new BaseException(errorcode, errorMsg);

        } catch (BaseException exception) {
            alarmListResponse = new GetElecfenceAlarmListResponse();
            alarmListResponse.setErrorCode(exception.getCode());
            alarmListResponse.setErrorMsg(exception.getMessage());
            listener.onElecfenceAlarmList(alarmListResponse, progressDialog);
        }
    }
}
