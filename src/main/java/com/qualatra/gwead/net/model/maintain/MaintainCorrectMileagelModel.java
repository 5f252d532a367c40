/*
 * Sends a mileage correction to the server and passes the parsed reply, typed as
 * MaintainGuideResponse, with the progress dialog to a MaintainCorrectMileagelListener.
 * requestCorrectMileage stores the listener, sets AppContext.pendingInit and the function name
 * GW.M.CORRECT_MILEAGE, and posts with the model as tag so cancelRequest can stop it. The inner
 * callback turns a JSON reply into the response. It produces an error response instead, with code
 * 503 on a parse failure and 501 on a network error.
 */
package com.qualatra.gwead.net.model.maintain;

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
import com.qualatra.gwead.net.beans.maintain.MaintainCorrectMileagelRequest;
import com.qualatra.gwead.net.beans.maintain.MaintainGuideResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.maintain.MaintainCorrectMileagelListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class MaintainCorrectMileagelModel extends BaseModel {

	private Context mContext;
	private MaintainGuideResponse response;
	/**
	 * Replaced on every requestCorrectMileage call; the callback reads it only when the reply
	 * comes back.
	 */
	private MaintainCorrectMileagelListener listener;
	
	public MaintainCorrectMileagelModel(Context context) {
		super(context);
		this.mContext = context;
	}

	public void requestCorrectMileage(MaintainCorrectMileagelRequest request,MaintainCorrectMileagelListener listener) {
		this.listener = listener;
		AppContext.pendingInit = true;
		JsonBaseRequest.getHeader().setFuncName("GW.M.CORRECT_MILEAGE");
		HttpSdkConfig.post(this, buildRequestUrl(request), new MaintainCorrectMileagelCallback(mContext));
	}

	/**
	 * Cancels by this model, the same tag the request was posted with.
	 */
	public void cancelRequest() {
		HttpSdkConfig.cancel(this);
	}

	private class MaintainCorrectMileagelCallback extends BaseDialogCallBack {

		public MaintainCorrectMileagelCallback(Context context) {
			// false is passed as BaseDialogCallBack's second argument, as in MaintainGuideModel.
			super(context, false);
		}

		@Override
		public void onResponse(boolean result, String response, Request request, @Nullable Response rawResponse) {
			super.onResponse(result, response, request, rawResponse);
			// A blank MaintainGuideResponse is created first so a reply without a body still
			// reaches the listener with its header set.
			MaintainCorrectMileagelModel.this.response = new MaintainGuideResponse();
			JSONObject resultJson;
			try {
				resultJson = JSON.parseObject(response);
				JsonCommonResponseHeader header = parseResponseHeader(resultJson);
				
				//解析body部分
				JSONObject bodyJson = getResponseBody(header, resultJson);
				if (bodyJson != null) {
					// The body is parsed as MaintainGuideResponse, the same type the guide request
					// uses.
					MaintainCorrectMileagelModel.this.response = com.alibaba.fastjson.JSON.parseObject(
							bodyJson.toString(), MaintainGuideResponse.class);
				}
				MaintainCorrectMileagelModel.this.response.setHeader(header);
				listener.onMaintainCorrectMileage(MaintainCorrectMileagelModel.this.response, progressDialog);	
			} catch (JSONException e) {
				handleError(503, BaseConstant.getErrorMessage(503));
			}
		}

		@Override
		public void onError(boolean result, Call call, @Nullable Response response, @Nullable HttpException e) {
			// The base handling runs before the listener is told of the failure.
			super.onError(result, call, response, e);
			/**
			 * 请求失败时触发
			 */
			handleError(501, BaseConstant.getErrorMessage(501));
		}

		private void handleError(int errorCode, String errorMsg) {
			try {
				// Thrown and caught at once so the exception's code and message fill the error
				// response.
				throw new BaseException(errorCode, errorMsg);
			} catch (BaseException e) {
				MaintainCorrectMileagelModel.this.response = new MaintainGuideResponse();
				MaintainCorrectMileagelModel.this.response.setErrorCode(e.getCode());
				MaintainCorrectMileagelModel.this.response.setErrorMsg(e.getMessage());
				listener.onMaintainCorrectMileage(MaintainCorrectMileagelModel.this.response, progressDialog);	
			}
		}
	}
}
