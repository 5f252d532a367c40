/*
 * Asks the server for the best dealer, adding the user's stored coordinates to the request when
 * they are known. It passes the parsed reply, with the progress dialog, to a
 * DiagnoseBestDealerListener. requestBestDealer sets AppContext.pendingInit and the function name,
 * looks up the current user through KernelDataMgr, fills longitude and latitude, then posts. The
 * inner callback parses the JSON reply into a DiagnoseBestDealerResponse. A parse failure yields
 * code 503 and a network error yields code 501, both through handleError.
 */
package com.qualatra.gwead.net.model.maintain;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.maintain.DiagnoseBestDealerRequest;
import com.qualatra.gwead.net.beans.maintain.DiagnoseBestDealerResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.maintain.DiagnoseBestDealerListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/** 
  *@Description:最佳经销商
  */

public class DiagnoseBestDealerModel extends BaseModel{
	private Context mContext; 
	private DiagnoseBestDealerResponse response;
	private DiagnoseBestDealerListener listener;
	
	
	public DiagnoseBestDealerModel(Context context) 
	{
		super(context);
		this.mContext = context;
	}
	
	public void requestBestDealer(DiagnoseBestDealerRequest request,DiagnoseBestDealerListener listener)
	{
	
		this.listener = listener;
		AppContext.pendingInit = true;
		JsonBaseRequest.getHeader().setFuncName("GW.M.GET_BEST_DEALER");
		KernelDataMgr mgr = new KernelDataMgr(mContext);
		// The user is looked up by the id AppConfigParam keeps for this context; a null result is
		// handled by the check below.
		UserBo user = mgr.getUser(AppConfigParam.getInstance().getUserId(mContext));
		
		// Coordinates are copied only when a user exists and neither value is zero; for example
		// lat 31.2 with lon 0 leaves the request's own lon and lat untouched.
		if(user !=null && user.getLat() !=0 && user.getLon() !=0){
			// Both values are sent as text made by String.valueOf.
			request.setLon(String.valueOf(user.getLon()));
			request.setLat(String.valueOf(user.getLat()));
		}
		HttpSdkConfig.post(this, buildRequestUrl(request), new DiagnoseBestDealerCallback(mContext));
	}
	
	
	private class DiagnoseBestDealerCallback extends  BaseDialogCallBack {

		public DiagnoseBestDealerCallback(Context context) {
			// true is passed as BaseDialogCallBack's second argument, whereas the mileage and
			// guide models pass false.
			super(context, true);
		}

		@Override
		public void onResponse(boolean result, String response, Request request, @Nullable Response rawResponse) {
			super.onResponse(result, response, request, rawResponse);
			// Starts from a blank response so the header can still be attached when the body is
			// null.
			DiagnoseBestDealerModel.this.response = new DiagnoseBestDealerResponse();
			JSONObject resultJson;
			try {
				resultJson = JSON.parseObject(response);
				JsonCommonResponseHeader header = parseResponseHeader(resultJson);

				JSONObject bodyJson = getResponseBody(header, resultJson);
				if (bodyJson != null) {
					DiagnoseBestDealerModel.this.response = com.alibaba.fastjson.JSON.parseObject(bodyJson.toString(), DiagnoseBestDealerResponse.class);
				}
				DiagnoseBestDealerModel.this.response.setHeader(header);
				listener.onDiagnoseBestDealer(DiagnoseBestDealerModel.this.response, progressDialog);
			} catch (JSONException e) {
				// A malformed reply replaces the result with an error response coded 503.
				handleError(503,
						BaseConstant.getErrorMessage(503));
			}
		}

		@Override
		public void onError(boolean result, Call call, @Nullable Response response, @Nullable HttpException e) {
			super.onError(result, call, response, e);
			/**
			 * 请求失败时触发
			 */
			handleError(501,
					BaseConstant.getErrorMessage(501));
		}
		private void handleError(int errorCode, String errorMsg) {
			try {
				// Thrown only to be caught at once; its code and message fill a fresh
				// DiagnoseBestDealerResponse that goes to the listener with the dialog.
				throw new BaseException(errorCode, errorMsg);
			} catch (BaseException e) {

				DiagnoseBestDealerModel.this.response = new DiagnoseBestDealerResponse();
				DiagnoseBestDealerModel.this.response.setErrorCode(e.getCode());
				DiagnoseBestDealerModel.this.response.setErrorMsg(e.getMessage());
				listener.onDiagnoseBestDealer(DiagnoseBestDealerModel.this.response, progressDialog);
			}
		}
	}
	
	
}
