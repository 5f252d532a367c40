/*
 * Sends "GW.M.SET_LICNUM" to set a vehicle's license plate number and reports a
 * SettingVehicleNumResponse, with the progress dialog, to a SettingVehicleNumListener.
 * setVehicleNum sets the static pendingInit flag to true, stores the listener, names the function
 * on the request header, fills in the current vehicle's VIN when the request has none, and starts
 * a request tagged with this model. The callback shows a waiting text on start. A parsed reply
 * goes to the listener as a local object, while parse and transport failures are built in
 * numResponse with codes 503 and 501.
 */
package com.qualatra.gwead.net.model.vehicle.info;

import android.app.Activity;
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
import com.qualatra.gwead.net.beans.vehicle.info.SettingVehicleNumRequest;
import com.qualatra.gwead.net.beans.vehicle.info.SettingVehicleNumResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.vehicle.info.SettingVehicleNumListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @描述： 设置车牌号
 */

public class SettingVehicleNumModel extends BaseModel {
	/**
	 * Read when the reply arrives, so overlapping setVehicleNum calls all report to the last
	 * listener given.
	 */
	private SettingVehicleNumListener listener;

	/**
	 * Only written on the error paths; a successful reply uses a local object instead, so this
	 * field holds only error responses.
	 */
	private SettingVehicleNumResponse numResponse;

	public SettingVehicleNumModel(Context context) {
		super(context);
	}

	/**
	 * The Activity serves both the local vehicle lookup and the callback's constructor.
	 */
	public void setVehicleNum(Activity context, SettingVehicleNumRequest bean, SettingVehicleNumListener listener) {
		AppContext.pendingInit = true;
		this.listener = listener;
		JsonBaseRequest.getHeader().setFuncName("GW.M.SET_LICNUM");
		// 未指定VIN时使用当前车辆的VIN
		if (StringUtils.isEmpty(bean.getVin())) {
			// Only for an empty VIN; without a current vehicle or its VIN the request is sent with
			// the VIN empty, and the bean is changed in place.
			VehicleBo currentVin = new VehicleTableMgr(context).getCurrentVehicle();
			if (currentVin != null && !StringUtils.isEmpty(currentVin.getVin())) {
				bean.setVin(currentVin.getVin());
			}
		}
		// Tagged with this model rather than the context.
		HttpSdkConfig.request(this, buildRequestUrl(bean), new SettingVehicleNumCallback(context));
	}

	private class SettingVehicleNumCallback extends BaseDialogCallBack {

		public SettingVehicleNumCallback(Context context) {
			super(context);
		}

		@Override
		public void onStart(HttpRequest request) {
			super.onStart(request);
			// progressDialog is used without a null check, so this needs the one-argument
			// superclass constructor to have made a dialog by the time onStart runs.
			progressDialog.setWaitingTv("正在设置车牌号");
		}

		@Override
		public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
			super.onResponse(isFromCache, t, request, response);
			SettingVehicleNumResponse resultBean = new SettingVehicleNumResponse();
			try {
				JSONObject jsonObject = JSON.parseObject(t);
				// 解析返回数据为Header跟ResponseBody
				JsonCommonResponseHeader mResponseHeader = BaseModel.parseResponseHeader(jsonObject);
				JSONObject mResponseBody = getResponseBody(mResponseHeader, jsonObject);
				// With no body, the listener receives the empty result carrying just the header.
				if (mResponseBody != null) {
					resultBean = JSON.parseObject(mResponseBody.toString(), SettingVehicleNumResponse.class);
				}
				resultBean.setHeader(mResponseHeader);
				listener.onSettingVehicleNumResponse(resultBean, progressDialog);
			} catch (JSONException e) {
				// Same throw-and-catch as showError, written inline for code 503; only
				// JSONException reaches here.
				try {
					throw new BaseException(503, BaseConstant.getErrorMessage(503));
				} catch (BaseException baseEx) {
					numResponse = new SettingVehicleNumResponse();
					numResponse.setErrorCode(baseEx.getCode());
					numResponse.setErrorMsg(baseEx.getMessage());
					listener.onSettingVehicleNumResponse(numResponse, progressDialog);
				}
			}
		}

		@Override
		public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
			super.onError(isFromCache, call, response, e);
			// Every transport failure is reported as 501, whatever response or exception was
			// passed.
			showError(501, BaseConstant.getErrorMessage(501));
		}

		/**
		 * Copies the BaseException's code and message into a new numResponse; its header is never
		 * set.
		 */
		private void showError(int errorCode, String msg) {
			try {
				throw new BaseException(errorCode, msg);
			} catch (BaseException e) {
				numResponse = new SettingVehicleNumResponse();
				numResponse.setErrorCode(e.getCode());
				numResponse.setErrorMsg(e.getMessage());
				listener.onSettingVehicleNumResponse(numResponse, progressDialog);
			}
		}
	}
}
