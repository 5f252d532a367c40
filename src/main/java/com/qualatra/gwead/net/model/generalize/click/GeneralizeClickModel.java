/*
 * Sends the GW.M.GENERALIZE_CLICK request built from a GeneralizeClickRequest and reports one
 * GeneralizeClickResponse to the listener passed to requestClick. It follows the same flow as
 * GeneralizeActiveModel: the callback parses the header and optional body, sets the header on the
 * result and calls onResult. A JSON parse failure yields an error-only response with code 503, and
 * a transport failure one with code 501. The listener and the last response are overwritten by
 * each requestClick call.
 */
package com.qualatra.gwead.net.model.generalize.click;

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

public class GeneralizeClickModel extends BaseModel {
	private GeneralizeClickListener listener;
	private GeneralizeClickResponse response;

	public GeneralizeClickModel(Context context) {
		super(context);
	}

	public void requestClick(GeneralizeClickRequest request,
			GeneralizeClickListener listener) {
		this.listener = listener;
		JsonBaseRequest.getHeader().setFuncName("GW.M.GENERALIZE_CLICK");
		HttpSdkConfig.sendRequest(this, buildRequestUrl(request),
				new GeneralizeClickCallback(context, false));
	}

	private class GeneralizeClickCallback extends BaseDialogCallBack {

		public GeneralizeClickCallback(Context context, Boolean showProgress) {
			super(context, showProgress);
		}

		@Override
		public void onResponse(boolean isFromCache, String t, Request request,
				@Nullable Response response) {
			super.onResponse(isFromCache, t, request, response);
			// Set before parsing so a missing body still produces a response that carries the
			// header.
			GeneralizeClickModel.this.response = new GeneralizeClickResponse();

			try {
				JSONObject object = JSON.parseObject(t);
				JsonCommonResponseHeader header = parseResponseHeader(object);
				JSONObject body = getResponseBody(header, object);

				if (body != null) {
					// GeneralizeClickResponse declares no fields of its own, so parsing fills only
					// what it inherits.
					GeneralizeClickModel.this.response = JSON.parseObject(
							body.toString(), GeneralizeClickResponse.class);
				}
				GeneralizeClickModel.this.response.setHeader(header);
				listener.onResult(GeneralizeClickModel.this.response);
			} catch (JSONException e) {
				reportError(
						503,
						BaseConstant
								.getErrorMessage(503));
			}
		}

		@Override
		public void onError(boolean isFromCache, Call call,
				@Nullable Response response, @Nullable HttpException e) {
			super.onError(isFromCache, call, response, e);
			// Any transport failure maps to 501, whatever response or exception the SDK passes in.
			reportError(501,
					BaseConstant.getErrorMessage(501));
		}

		/**
		 * Error-only response; its code comes from the caught exception.
		 */
		private void reportError(int code, String serverMessage) {
			try {
				throw new HttpException(code, serverMessage);
			} catch (HttpException e) {
				// Discards whatever onResponse built, leaving only the error code and message.
				GeneralizeClickModel.this.response = new GeneralizeClickResponse();
				GeneralizeClickModel.this.response.setErrorCode(e.getCode());
				GeneralizeClickModel.this.response.setErrorMsg(e.getMessage());
				listener.onResult(GeneralizeClickModel.this.response);
			}
		}
	}
}
