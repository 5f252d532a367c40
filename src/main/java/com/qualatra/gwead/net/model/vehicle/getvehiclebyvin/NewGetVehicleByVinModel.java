/*
 * Fetches vehicle data by VIN with a GET request whose query carries a cached token and the VIN,
 * then parses the whole reply into a NewGetVehicleByVinResponse. The URL is logged only after the
 * token value is masked, while the unmasked URL is the one sent. Unlike the other vehicle models,
 * the reply is parsed directly, with no split into header and body. A transport failure reports
 * code 501 and a parse failure reports 503, so the listener can tell them apart by errcode.
 */
package com.qualatra.gwead.net.model.vehicle.getvehiclebyvin;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.util.FileUtils;
import com.qualatra.util.LogUtils;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.vehicle.info.NewGetVehicleByVinResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class NewGetVehicleByVinModel extends BaseModel {
    private NewGetVehicleByVinListener listener;
    /**
     * Set in the constructor and handed to every callback that getNewVehicleByVin creates.
     */
    private Context context;

    public NewGetVehicleByVinModel(Context context) {
        super(context);
        this.context = context;
    }

    public void getNewVehicleByVin(String vin, NewGetVehicleByVinListener listener) {
        this.listener = listener;
        // The VIN is appended as given, so the caller must supply a value that is valid inside a
        // query string.
        String url = AppNetEnvironment.buildWeyUrl("sso/car-bind")
                + "?ptToken=" + AppContext.getCache("ptToken_id")
                + "&vin=" + vin;
        // the token must not end up in logs
        String maskedUrl = url.replaceAll("ptToken=[^&]*", "ptToken=***");
        // Example: ...?ptToken=abc123&vin=X is logged as ...?ptToken=***&vin=X; the pattern stops
        // at the next ampersand, so later parameters stay visible.
        LogUtils.logError("NIJsonSyncTask", maskedUrl);
        FileUtils.writeLog(maskedUrl);
        HttpSdkConfig.get(this, url, new NewGetVehicleByVinCallback(context));
    }

    private class NewGetVehicleByVinCallback extends BaseDialogCallBack {
        public NewGetVehicleByVinCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart(HttpRequest request) {
            super.onStart(request);
            progressDialog.setWaitingTv("正在获取信息");
        }

        @Override
        public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
            super.onResponse(isFromCache, result, request, response);
            try {
                // The entire result is mapped onto the response class, and keys that the class
                // does not name are ignored by the mapping.
                NewGetVehicleByVinResponse response1 = JSONObject.parseObject(result, NewGetVehicleByVinResponse.class);
                listener.onResult(response1, progressDialog);
            } catch (JSONException e) {
                handleError(503, BaseConstant.getErrorMessage(503), progressDialog);
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException exception) {
            super.onError(isFromCache, call, response, exception);
            // 501 marks a failed call, distinct from the 503 used for a body that fails to parse.
            handleError(501, BaseConstant.getErrorMessage(501), progressDialog);
        }
    }

    private void handleError(int errorCode, String errorInfo, NetProgressDialog progressDialog) {
        try {
            // The exception is thrown and caught at once; its code and message become errcode and
            // errmsg on a fresh response.
            throw new BaseException(errorCode, errorInfo);
        } catch (BaseException e) {
            NewGetVehicleByVinResponse getVehicleByVinResponse = new NewGetVehicleByVinResponse();
            getVehicleByVinResponse.setErrcode(e.getCode());
            getVehicleByVinResponse.setErrmsg(e.getMessage());
            listener.onResult(getVehicleByVinResponse, progressDialog);
        }
    }
}
