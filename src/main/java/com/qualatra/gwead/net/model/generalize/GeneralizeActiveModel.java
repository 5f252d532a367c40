/*
 * Sends the GW.M.GENERALIZE request and delivers one GeneralizeActiveResponse to the listener
 * given to requestActive. The callback parses the reply header and, when present, the body, then
 * sets the header on the result before calling onResult. A JSON parse failure becomes an
 * error-only response with code 503, and a transport failure one with code 501. The listener and
 * the last response are model fields, so a later requestActive call redirects replies that are
 * still in flight.
 */
package com.qualatra.gwead.net.model.generalize;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class GeneralizeActiveModel extends BaseModel{
	private GeneralizeActiveListener listener;
	private GeneralizeActiveResponse response;
	public GeneralizeActiveModel(Context context) {
		super(context);
	}

	public void requestActive(GeneralizeActiveRequest request,GeneralizeActiveListener listener){
		this.listener=listener;
		JsonBaseRequest.getHeader().setFuncName("GW.M.GENERALIZE");
		// The progress flag is fixed at false here, unlike the parts search, which takes it from
		// its caller.
		HttpSdkConfig.sendRequest(this, buildRequestUrl(request), new GeneralizeActiveCallback(context, false));
	}
	private class GeneralizeActiveCallback extends BaseDialogCallBack{

		public GeneralizeActiveCallback(Context context, Boolean showProgress) {
			super(context, showProgress);
		}

		@Override
		public void onResponse(boolean isFromCache, String t, Request request,
				@Nullable Response response) {
			super.onResponse(isFromCache, t, request, response);
			// Reset before parsing so a null body still yields a non-null response that carries
			// the header.
			GeneralizeActiveModel.this.response = new GeneralizeActiveResponse();

			try {
				JSONObject object = JSON.parseObject(t);
				JsonCommonResponseHeader header = parseResponseHeader(object);
				JSONObject body = getResponseBody(header,	object);

				if (body != null) {
					// fastjson fills the response through its setters; keys with no matching
					// property are skipped.
					GeneralizeActiveModel.this.response = JSON.parseObject(body.toString(),	GeneralizeActiveResponse.class);
				}
				GeneralizeActiveModel.this.response.setHeader(header);
				listener.onResult(GeneralizeActiveModel.this.response);
			} catch (JSONException e) {
				// Only JSONException is caught, so other exceptions from parsing or from the
				// listener leave the callback.
				reportError(503,
						BaseConstant.getErrorMessage(503));
			}
		}

		@Override
		public void onError(boolean isFromCache, Call call,
				@Nullable Response response, @Nullable HttpException e) {
			super.onError(isFromCache, call, response, e);
			reportError(501,
					BaseConstant.getErrorMessage(501));
		}
		/**
		 * Builds an error-only response; the error code is read from the caught exception.
		 */
		private void reportError(int code, String serverMessage) {
			try {
				throw new HttpException(code, serverMessage);
			} catch (HttpException e) {
				// Replaces any response set in onResponse, so the listener sees only the error
				// fields.
				GeneralizeActiveModel.this.response = new GeneralizeActiveResponse();
				GeneralizeActiveModel.this.response.setErrorCode(e.getCode());
				GeneralizeActiveModel.this.response.setErrorMsg(e.getMessage());
				listener.onResult(GeneralizeActiveModel.this.response);
			}
		}
	}


}
