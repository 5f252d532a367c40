/*
 * Posts a phone identity check named GW.M.UPDATE_PHONE_AUT and reports an UpdatePhoneAutResponse
 * to the listener. updatePhone stores the listener, marks AppContext.pendingInit, sets the
 * function name on the request header and posts. The callback shows a waiting text and parses
 * header and body from the reply. On a network or parse failure it passes a response holding only
 * code 501 or 503.
 */
package com.qualatra.gwead.net.model.user.update;

import android.app.Activity;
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
import com.qualatra.gwead.net.beans.user.update.UpdatePhoneAutRequest;
import com.qualatra.gwead.net.beans.user.update.UpdatePhoneAutResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.user.update.UpdatePhoneAutListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class UpdatePhoneAutModel extends BaseModel {

	private UpdatePhoneAutListener listener;
	/**
	 * Written only by showError; onResponse uses a local of the same name.
	 */
	private UpdatePhoneAutResponse updatePhoneAutResponse;

	public UpdatePhoneAutModel(Context mContext) {
		super(mContext);
	}

	/**
	 * The listener is a field, so a second call made before the first reply arrives sends both
	 * results to the newer listener.
	 */
	public void updatePhone(Activity activity,
							UpdatePhoneAutListener listener, UpdatePhoneAutRequest request) {
		AppContext.pendingInit = true;
		this.listener = listener;
		// Set on the header from JsonBaseRequest.getHeader() before buildRequestUrl, the same step
		// the password models take with their own names.
		JsonBaseRequest.getHeader().setFuncName("GW.M.UPDATE_PHONE_AUT");
		HttpSdkConfig.post(this, buildRequestUrl(request), new UpdatePhoneAutCallback(activity));
	}

	private class UpdatePhoneAutCallback extends BaseDialogCallBack {

		public UpdatePhoneAutCallback(Context context) {
			super(context);
		}

		@Override
		public void onBefore(HttpRequest httpRequest) {
			super.onBefore(httpRequest);
			progressDialog.setWaitingTv("正在进行身份验证");
		}

		@Override
		public void onResponse(boolean isFromNet, String data, Request request, @Nullable Response response) {
			super.onResponse(isFromNet, data, request, response);
			// Empty by default, so a null body still yields a response carrying the header.
			UpdatePhoneAutResponse updatePhoneAutResponse = new UpdatePhoneAutResponse();
			try {
				JSONObject jsonObject = JSON.parseObject(data);
				JsonCommonResponseHeader header = BaseModel.parseResponseHeader(jsonObject);
				JSONObject bodyObject = BaseModel.getResponseBody(header, jsonObject);
				if (bodyObject!=null){
					updatePhoneAutResponse = JSON.parseObject(bodyObject.toString(),
							UpdatePhoneAutResponse.class);
				}
				updatePhoneAutResponse.setHeader(header);
				listener.onUpdatePhoneAutResponse(updatePhoneAutResponse, progressDialog);
			} catch (JSONException e) {
				showError(503, BaseConstant.getErrorMessage(503));
			}

		}

		@Override
		public void onError(boolean isFromNet, Call call, @Nullable Response response, @Nullable HttpException e) {
			super.onError(isFromNet, call, response, e);
			showError(501, BaseConstant.getErrorMessage(501));
		}

		private void showError(int errCode, String msg){
			try {
				throw new BaseException(errCode, msg);
			}catch (BaseException e1){
				UpdatePhoneAutModel.this.updatePhoneAutResponse=new UpdatePhoneAutResponse();
				UpdatePhoneAutModel.this.updatePhoneAutResponse.setErrorCode(e1.getCode());
				UpdatePhoneAutModel.this.updatePhoneAutResponse.setErrorMsg(e1.getMessage());
				// The unqualified name here is the outer field, because the onResponse local is
				// out of scope, so it passes the response just built.
				listener.onUpdatePhoneAutResponse(updatePhoneAutResponse, progressDialog);
			}
		}

	}

}
