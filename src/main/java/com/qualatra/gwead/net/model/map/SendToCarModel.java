/*
 * Posts a SendToCarRequest to the remote GW.M.SENDTOCAR function and reports the outcome as a
 * NothingResponse to a SendToCarListener. sendToCar may fill in the request's VIN from the current
 * vehicle in the local vehicle table before posting, and changes the global AppContext flag only
 * for demo users. The inner callback sets its own waiting text on the progress dialog, then parses
 * the answer or builds a 503 or 501 error response, delivering every outcome through onSendToCar.
 */
package com.qualatra.gwead.net.model.map;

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
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.NothingResponse;
import com.qualatra.gwead.net.beans.map.SendToCarRequest;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.map.SendToCarListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SendToCarModel extends BaseModel{

	public SendToCarModel(Context context) {
		super(context);
	}

	private NothingResponse response;
	private SendToCarListener listener;

	public void sendToCar(SendToCarRequest request,
									Context context, SendToCarListener listener) {
		// Only demo users clear the flag; for other users it keeps whatever value an earlier call
		// left, unlike the search models, which set it to true on each call.
		if(AppConfigParam.getInstance().isDemoUser(context)){
			AppContext.pendingInit = false;
		}
		this.listener = listener;
		JsonBaseRequest.getHeader().setFuncName("GW.M.SENDTOCAR");
		// Fall back to the current vehicle's VIN when the request has none
		if (StringUtils.isEmpty(request.getVin())) {
			// The request object is changed in place; if there is no current vehicle or its VIN is
			// empty, the request is posted with its VIN still empty.
			VehicleBo vehicleBo= new VehicleTableMgr(context).getCurrentVehicle();
			if (vehicleBo != null && !StringUtils.isEmpty(vehicleBo.getVin())) {
				request.setVin(vehicleBo.getVin());
			}
		}

		// Uses the single-argument callback constructor, so no progress flag is passed here.
		HttpSdkConfig.post(context,
				this.buildRequestUrl(request),
				new SendToCarCallback(context));
	}
	
	private class SendToCarCallback extends BaseDialogCallBack {

		public SendToCarCallback(Context context) {
			super(context);
		}

		@Override
		public void onPreExecute(HttpRequest httpRequest) {
			super.onPreExecute(httpRequest);
			// The dialog may be absent, so the text is only changed when the base call left one in
			// place.
			if(progressDialog != null){
				progressDialog.setWaitingTv("正在发送");
			}
		}

		@Override
		public void onResponse(boolean isFromCache, String object,
				Request request, @Nullable Response response) {
			super.onResponse(isFromCache, object, request, response);
			// Qualified with SendToCarModel.this because the parameter named response in
			// onResponse and onError, an OkHttp Response, hides the field.
			SendToCarModel.this.response = new NothingResponse();
			try {
				JSONObject jsonObject = JSON.parseObject(object);
				JsonCommonResponseHeader header = BaseModel.parseResponseHeader(jsonObject);

				JSONObject bodyObject = BaseModel.getResponseBody(header, jsonObject);

				if (bodyObject != null) {
					SendToCarModel.this.response = JSON.parseObject(bodyObject.toString(),
                            NothingResponse.class);
				}
				SendToCarModel.this.response.setHeader(header);

				// Inside the try, so a JSONException from the listener also produces a 503 error
				// response and a second delivery.
				listener.onSendToCar(SendToCarModel.this.response,progressDialog);
			} catch (JSONException e) {
				reportError(503,
						BaseConstant.getErrorMessage(503));
			}
		}

		@Override
		public void onError(boolean isFromCache, Call call,
				@Nullable Response response, @Nullable HttpException e) {
			super.onError(isFromCache, call, response, e);
			// Any transport failure maps to 501, whatever the HttpException or HTTP response hold.
			reportError(501,
					BaseConstant.getErrorMessage(501));
		}

		// Passes the error to the listener as an error response
		private void reportError(int errorCode, String errorMsg) {
			try {
				throw new BaseException(errorCode, errorMsg);
			} catch (BaseException b) {
				// A fresh NothingResponse, so nothing parsed earlier travels with the error code
				// and message.
				SendToCarModel.this.response = new NothingResponse();
				SendToCarModel.this.response.setErrorCode(b.getCode());
				SendToCarModel.this.response.setErrorMsg(b.getMessage());
				listener.onSendToCar(SendToCarModel.this.response,progressDialog);
			}
		}
	}
}
