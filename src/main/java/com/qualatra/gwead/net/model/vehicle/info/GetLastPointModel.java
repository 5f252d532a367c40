/*
 * Sends the "GW.M.GET_LAST_POINT" request for a vehicle's last position and hands the result, or
 * an error response, to one GetLastPointListener along with the progress dialog. getLastPoint
 * stores the listener in a field, names the function on the request header, fills in the current
 * vehicle's VIN when the request has none, and starts the call tagged with this model so cancel()
 * can stop it. The inner callback splits the reply into header and body and builds a
 * GetLastPointResponse. JSON failures and transport errors both go through showError, with codes
 * 503 and 501.
 */
package com.qualatra.gwead.net.model.vehicle.info;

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
import com.qualatra.gwead.net.beans.VinRequest;
import com.qualatra.gwead.net.beans.vehicle.info.GetLastPointResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.vehicle.info.GetLastPointListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取车辆最后位置点
 * 
 */
public class GetLastPointModel extends BaseModel {

	/**
	 * Read by the callback and by showError, so a second getLastPoint call before the first reply
	 * arrives makes the first reply go to the newer listener.
	 */
	private GetLastPointListener listener;
	/**
	 * Overwritten on every reply or error, so it only ever holds the latest result.
	 */
	private GetLastPointResponse lastPointResponse;

	public GetLastPointModel(Context context) {
		super(context);
	}

	public void getLastPoint(VinRequest bean, boolean isShowLoading, Context context,
			GetLastPointListener listener) {
		// Only demo users clear pendingInit here; for other users the flag keeps whatever value it
		// had.
		if (AppConfigParam.getInstance().isDemoUser(context)) {
			AppContext.pendingInit = false;
		}
		this.listener = listener;
		JsonBaseRequest.getHeader().setFuncName("GW.M.GET_LAST_POINT");
		// 未指定VIN时使用当前车辆的VIN
		if (StringUtils.isEmpty(bean.getVin())) {
			// Reached only when the VIN is empty; if there is no current vehicle or it has no VIN,
			// the request is sent with the VIN still empty. The caller's bean is changed in place.
			VehicleBo currentVin = new VehicleTableMgr(context).getCurrentVehicle();
			if (currentVin != null && !StringUtils.isEmpty(currentVin.getVin())) {
				bean.setVin(currentVin.getVin());
			}
		}
		// Using this model as the tag is what lets cancel() find and stop the request.
		HttpSdkConfig.request(this, buildRequestUrl(bean),
				new GetLastPointCallback(context, isShowLoading));
	}

	public void cancel() {
		HttpSdkConfig.cancel(this);
	}

	/**
	 * Throws and at once catches a BaseException only to read back its code and message; the
	 * listener gets a fresh response whose header is never set here.
	 */
	private void showError(int errorCode, String msg, NetProgressDialog progressDialog) {
		try {
			throw new BaseException(errorCode, msg);
		} catch (BaseException e) {
			lastPointResponse = new GetLastPointResponse();
			lastPointResponse.setErrorCode(e.getCode());
			lastPointResponse.setErrorMsg(e.getMessage());
			listener.onGetLastPointResponse(lastPointResponse, progressDialog);
		}
	}

	private class GetLastPointCallback extends BaseDialogCallBack {
		public GetLastPointCallback(Context context, Boolean isShowLoading) {
			super(context, isShowLoading);
		}

		@Override
		public void onStart(HttpRequest request) {
			super.onStart(request);
			// The dialog can be null, so the waiting text is set only when one exists.
			if (progressDialog != null) {
				progressDialog.setWaitingTv("正在获取车辆位置");
			}
		}

		@Override
		public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
			super.onResponse(isFromCache, t, request, response);
			lastPointResponse = new GetLastPointResponse();
			try {
				JSONObject jsonObject = JSON.parseObject(t);
				// 解析返回数据为Header跟ResponseBody
				JsonCommonResponseHeader mResponseHeader = BaseModel.parseResponseHeader(jsonObject);
				JSONObject mResponseBody = BaseModel.getResponseBody(mResponseHeader, jsonObject);
				// With no body the empty response made above is kept, so the listener still gets
				// an object carrying the header.
				if (mResponseBody != null) {
					lastPointResponse = JSON.parseObject(mResponseBody.toString(), GetLastPointResponse.class);
				}
				lastPointResponse.setHeader(mResponseHeader);
				listener.onGetLastPointResponse(lastPointResponse, progressDialog);
			} catch (JSONException e) {
				// Only JSONException is caught; it is reported as code 503, while any other
				// exception from parsing or the listener leaves onResponse.
				showError(503, BaseConstant.getErrorMessage(503), progressDialog);
			}
		}

		@Override
		public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
			super.onError(isFromCache, call, response, e);
			// Every transport failure is reported as 501, whatever response or exception the HTTP
			// layer passed in.
			showError(501, BaseConstant.getErrorMessage(501), progressDialog);
		}
	}
}
