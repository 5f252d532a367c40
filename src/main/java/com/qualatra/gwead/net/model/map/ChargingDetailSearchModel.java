/*
 * Fetches one charging station's details with an HTTP post and hands the parsed result, or an
 * error response, to a ChargingDetailListener. searchChargingDetail stores the listener in a
 * field, names the remote function on the header and posts. The inner DetailCallback reads that
 * field only when the answer arrives, so a second call made before then sends both results to the
 * newer listener. Success and each failure end in the same listener method, and the error code on
 * the response tells them apart.
 */
package com.qualatra.gwead.net.model.map;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.map.PoiChargingDetailRequest;
import com.qualatra.gwead.net.beans.map.PoiChargingDetailResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.map.ChargingDetailListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ChargingDetailSearchModel extends BaseModel{

	public ChargingDetailSearchModel(Context context) {
		super(context);
	}

	private PoiChargingDetailResponse detailResponse;
	private ChargingDetailListener listener;

	public void searchChargingDetail(PoiChargingDetailRequest request,
									Context context, ChargingDetailListener listener) {
		// Sets the global AppContext flag to true on every call, whereas SendToCarModel and
		// SyncFavoritesModel only clear it for demo users.
		AppContext.pendingInit = true;
		this.listener = listener;
		// Names the remote function on the header from JsonBaseRequest.getHeader() before the
		// request URL is built and posted.
		JsonBaseRequest.getHeader().setFuncName("GW.M.GET_CHARGING_STATION_DETAILS");
		HttpSdkConfig.post(context,
				this.buildRequestUrl(request),
				new DetailCallback(context,false));
	}
	
	/**
	 * Hands cancellation to HttpSdkConfig with only the context to identify the request; the
	 * stored listener and response fields are left as they are.
	 */
	public void cancel(Context context) {
		HttpSdkConfig.cancelRequest(context);
	}
	
	private class DetailCallback extends BaseDialogCallBack {

		public DetailCallback(Context context,Boolean isMoreProgress) {
			super(context,isMoreProgress);
		}

		@Override
		public void onResponse(boolean isFromCache, String object,
				Request request, @Nullable Response response) {
			super.onResponse(isFromCache, object, request, response);
			// Starts from an empty response so that, when getResponseBody yields null, the
			// listener still receives a non-null object that carries only the header.
			detailResponse = new PoiChargingDetailResponse();

			try {
				JSONObject jsonObject = JSON.parseObject(object);
				JsonCommonResponseHeader header = BaseModel
						.parseResponseHeader(jsonObject);
				JSONObject bodyObject = BaseModel
						.getResponseBody(header, jsonObject);
				if (bodyObject != null) {
					detailResponse = JSON.parseObject(bodyObject.toString(),
							PoiChargingDetailResponse.class);
				}
				detailResponse.setHeader(header);
				// This call sits inside the try, so a JSONException thrown from the listener is
				// also turned into a 503 error response and delivered to the listener a second
				// time.
				listener.onChargingDetail(detailResponse,progressDialog);
			} catch (JSONException e) {
				reportError(503,
						BaseConstant
								.getErrorMessage(503));
			}
		}

		@Override
		public void onError(boolean isFromCache, Call call,
				@Nullable Response response, @Nullable HttpException e) {
			super.onError(isFromCache, call, response, e);
			// Every transport failure maps to 501, whatever the HttpException or HTTP response
			// hold; 503 is kept for answers that fail to parse.
			reportError(501,
					BaseConstant
							.getErrorMessage(501));
		}

		// Passes the error to the listener as an error response
		private void reportError(int errorCode, String errorMsg) {
			try {
				throw new BaseException(errorCode, errorMsg);
			} catch (BaseException b) {
				// Builds a fresh response instead of reusing the one from onResponse, so no parsed
				// fields travel with the error; the code and message are read back from the caught
				// BaseException.
				detailResponse = new PoiChargingDetailResponse();
				detailResponse.setErrorCode(b.getCode());
				detailResponse.setErrorMsg(b.getMessage());
				listener.onChargingDetail(
						detailResponse, progressDialog);
			}
		}
	}
}
