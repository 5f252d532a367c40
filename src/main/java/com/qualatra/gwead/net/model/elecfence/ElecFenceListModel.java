/*
 * Fetches and deletes electronic fences for a vehicle, and hands each result to an
 * ElecfenceListListener. Each public call stores the listener and sets the server function name on
 * the header from JsonBaseRequest.getHeader(). It fills in the current vehicle's VIN when the
 * request has none, then sends the request with its callback. The callbacks parse the JSON reply
 * into a response bean, attach the parsed header and report it. A parse failure is reported as
 * error code 503 and a transport error as 501, through the two handle*Error helpers.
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
import com.qualatra.gwead.net.beans.NothingResponse;
import com.qualatra.gwead.net.beans.elecfence.DeleteElecfenceRequest;
import com.qualatra.gwead.net.beans.elecfence.GetElecfenceListRequest;
import com.qualatra.gwead.net.beans.elecfence.GetElecfenceListResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.elecfence.ElecfenceListListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ElecFenceListModel extends BaseModel {

    /**
     * Latest list result, rebuilt on every reply or error before it goes to the listener.
     */
    private GetElecfenceListResponse listResponse;
    // 消息监听器
    private ElecfenceListListener listener;
    /**
     * Latest delete result, built the same way as listResponse but reported through onNothing.
     */
    private NothingResponse nothingResponse;

    public ElecFenceListModel(Context context) {
        super(context);
    }



    /**
     * isShowLoading is handed to the callback to decide whether a loading dialog is shown. The
     * context is used for the demo check, the vehicle lookup and the callback.
     */
    public void getElecfenceList(GetElecfenceListRequest request, boolean isShowLoading,
                               Context context, ElecfenceListListener listener) {
        // For a demo user the global AppContext.pendingInit flag is cleared before the request
        // goes out.
        if(AppConfigParam.getInstance().isDemoUser(context)){
            AppContext.pendingInit = false;
        }
        // Kept on the model, not on the callback, so a reply is reported to whichever listener the
        // most recent call stored.
        this.listener = listener;
        // The header comes from a static accessor, so this name replaces whatever the previous
        // call set.
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_ELEC_FENCE_LIST");
        // Only an empty VIN is filled in; if there is no current vehicle, or its VIN is empty too,
        // the request is sent unchanged.
        if(StringUtils.isEmpty(request.getVin())){
            VehicleTableMgr vehicleTableMgr = new VehicleTableMgr(context);
            VehicleBo vehicleBo = vehicleTableMgr.getCurrentVehicle();
            if (vehicleBo != null && !StringUtils.isEmpty(vehicleBo.getVin())) {
                request.setVin(vehicleBo.getVin());
            }
        }
        HttpSdkConfig.sendRequest(this, buildRequestUrl(request), new ListCallback(context, isShowLoading));
    }

    /**
     * Converts the raw list reply into a GetElecfenceListResponse and reports it with the dialog
     * this callback holds.
     */
    private class ListCallback extends BaseDialogCallBack {

        public ListCallback(Context context, Boolean isShowLoading) {
            super(context, isShowLoading);
        }

        @Override
        public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, t, request, response);
            // Starts from an empty bean, so a reply without a body still gives a non-null response
            // that carries only the header.
            listResponse = new GetElecfenceListResponse();
            try {
                JSONObject jsonObject = JSON.parseObject(t);
                //解析头
                JsonCommonResponseHeader header = ElecFenceListModel
                        .parseResponseHeader(jsonObject);
                JSONObject bodyJsonObj = ElecFenceListModel.getResponseBody
                        (header, jsonObject);
                // When getResponseBody returns null, the empty bean from above is kept.
                if (null != bodyJsonObj) {
                    listResponse = JSON.parseObject(bodyJsonObj.toString(),
                            GetElecfenceListResponse.class);
                }
                listResponse.setHeader(header);
                listener.onElecfenceList(listResponse, progressDialog);
            } catch (JSONException e) {
                handleListError(503,
                        BaseConstant.getErrorMessage(503), progressDialog);
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
            // After the base error handling has run, a failed request is reported as code 501.
            super.onError(isFromCache, call, response, e);
            handleListError(501,
                    BaseConstant.getErrorMessage(501), progressDialog);
        }
    }

    /**
     * Runs the same demo check, VIN fill and send steps as getElecfenceList under the delete
     * function name. The callback here is created without a loading flag.
     */
    public void deleteElecfence(DeleteElecfenceRequest request, Context context,
                                 ElecfenceListListener listener) {
        if(AppConfigParam.getInstance().isDemoUser(context)){
            AppContext.pendingInit = false;
        }
        this.listener = listener;
        JsonBaseRequest.getHeader().setFuncName("GW.M.DELETE_ELEC_FENCES");
        if(StringUtils.isEmpty(request.getVin())){
            VehicleTableMgr vehicleTableMgr = new VehicleTableMgr(context);
            VehicleBo vehicleBo = vehicleTableMgr.getCurrentVehicle();
            if (vehicleBo != null && !StringUtils.isEmpty(vehicleBo.getVin())) {
                request.setVin(vehicleBo.getVin());
            }
        }
        HttpSdkConfig.sendRequest(this, buildRequestUrl(request), new DeleteCallback(context));
    }

    private class DeleteCallback extends BaseDialogCallBack {
        public DeleteCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart(HttpRequest httpRequest) {
            super.onStart(httpRequest);
            // The dialog text is switched to the delete waiting message only when the base start
            // has left a dialog to change.
            if(null != progressDialog){
                progressDialog.setWaitingTv(ElecFenceListModel.this.context.getResources().getString(R.string.prompt_del_loading_string));
            }
        }

        @Override
        public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, t, request, response);
            // Empty default, kept when the reply has no body.
            nothingResponse = new NothingResponse();
            try {
                JSONObject jsonObject = JSON.parseObject(t);
                //解析头
                JsonCommonResponseHeader header = parseResponseHeader(jsonObject);
                JSONObject bodyJsonObj = getResponseBody(header, jsonObject);
                if (null != bodyJsonObj) {
                    nothingResponse = JSON.parseObject(bodyJsonObj.toString(),
                            NothingResponse.class);
                }
                nothingResponse.setHeader(header);
                listener.onNothing(nothingResponse, progressDialog);
            } catch (JSONException e) {
                handleNothingError(503,
                        BaseConstant.getErrorMessage(503), progressDialog);
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            handleNothingError(501,
                    BaseConstant.getErrorMessage(501), progressDialog);
        }
    }

    /**
     * Wraps the code and message in a BaseException and reads them back in the catch, so the
     * listener gets a fresh response holding only those two values. For example, a parse failure
     * passes 503, so the response gets error code 503 and the BaseConstant text.
     */
    private void handleListError(int errorcode, String errorMsg, NetProgressDialog progressDialog) {
        try {
            throw new BaseException(errorcode, errorMsg);

        } catch (BaseException exception) {
            listResponse = new GetElecfenceListResponse();
            listResponse.setErrorCode(exception.getCode());
            listResponse.setErrorMsg(exception.getMessage());
            listener.onElecfenceList(listResponse, progressDialog);
        }
    }

    /**
     * Same steps as handleListError, but it builds a NothingResponse and reports it through
     * onNothing.
     */
    private void handleNothingError(int errorcode, String errorMsg, NetProgressDialog progressDialog) {
        try {
            throw new BaseException(errorcode, errorMsg);

        } catch (BaseException exception) {
            nothingResponse = new NothingResponse();
            nothingResponse.setErrorCode(exception.getCode());
            nothingResponse.setErrorMsg(exception.getMessage());
            listener.onNothing(nothingResponse, progressDialog);
        }
    }
}
