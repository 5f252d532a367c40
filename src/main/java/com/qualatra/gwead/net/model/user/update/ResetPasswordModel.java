/*
 * Posts either a registration or a password reset, depending on the request's deal type, and
 * reports a ResetPasswordResponse to the listener. resetPassword keeps the request and listener in
 * fields, marks AppContext.pendingInit, names the call GW.M.RESET_PWD, then posts. The callback
 * reads the stored request to pick its waiting text and parses header and body on success. On a
 * network or parse failure it passes a response holding only code 501 or 503.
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
import com.qualatra.gwead.net.beans.user.update.ResetPasswordRequest;
import com.qualatra.gwead.net.beans.user.update.ResetPasswordResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.user.update.ResetPasswordListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ResetPasswordModel extends BaseModel {

	private ResetPasswordListener listener;
	private ResetPasswordResponse resetPasswordResponse;
	private Activity activity;
	/**
	 * Kept so that onBefore can read getDealType. It must be set before the post, as resetPassword
	 * does.
	 */
	private ResetPasswordRequest request;

	public ResetPasswordModel(Context mContext) {
		super(mContext);
	}

	public void resetPassword(Activity activity,
							  ResetPasswordListener listener, ResetPasswordRequest request) {
		AppContext.pendingInit = true;
		// Both fields are stored before the post because the callback reads them. onBefore
		// dereferences request, so a null request would fail there.
		this.request = request;
		this.listener = listener;
		JsonBaseRequest.getHeader().setFuncName("GW.M.RESET_PWD");
		HttpSdkConfig.post(this, buildRequestUrl(request), new ResetPasswordCallback(activity));
	}

	private class ResetPasswordCallback extends BaseDialogCallBack {

		public ResetPasswordCallback(Context context) {
			super(context);
		}

		@Override
		public void onBefore(HttpRequest httpRequest) {
			super.onBefore(httpRequest);
			// Deal type 1 shows the registration text; every other value shows the set-password
			// text.
			if (ResetPasswordModel.this.request.getDealType() == 1){
				//注册
				progressDialog.setWaitingTv("正在注册");
			}else {
				//忘记密码，重置密码
				progressDialog.setWaitingTv("正在设置密码");
			}
		}

		@Override
		public void onResponse(boolean isFromNet, String data, Request request,
							   @Nullable Response response) {
			super.onResponse(isFromNet, data, request, response);
			// This local hides the field of the same name. An empty response is used when the body
			// is null, so the header still reaches the listener.
			ResetPasswordResponse resetPasswordResponse = new ResetPasswordResponse();
			try {
				JSONObject jsonObject = JSON.parseObject(data);
				JsonCommonResponseHeader header = BaseModel.parseResponseHeader(jsonObject);
				JSONObject bodyObject = BaseModel.getResponseBody(header, jsonObject);
				// Without braces the if covers only the parse, so setHeader runs whether or not a
				// body was found.
				if (bodyObject != null)
				resetPasswordResponse = JSON.parseObject(bodyObject.toString(),
						ResetPasswordResponse.class);
				resetPasswordResponse.setHeader(header);
				listener.onResetPasswordResponse(resetPasswordResponse, progressDialog);
			} catch (JSONException e) {
				showError(503, BaseConstant.getErrorMessage(503));
			}

		}

		@Override
		public void onError(boolean isFromNet, Call call,
							@Nullable Response response, @Nullable HttpException e) {
			super.onError(isFromNet, call, response, e);
			showError(501,BaseConstant.getErrorMessage(501));
		}

		/**
		 * Builds the error response in the field, not in the local from onResponse, and hands it
		 * to the same listener with the dialog.
		 */
		private void showError(int errCode, String msg){
			try {
				throw new BaseException(errCode, msg);
			}catch (BaseException e1){
				ResetPasswordModel.this.resetPasswordResponse=new ResetPasswordResponse();
				ResetPasswordModel.this.resetPasswordResponse.setErrorCode(e1.getCode());
				ResetPasswordModel.this.resetPasswordResponse.setErrorMsg(e1.getMessage());
				listener.onResetPasswordResponse(ResetPasswordModel.this.resetPasswordResponse, progressDialog);
			}
		}

	}

}
