/*
 * Posts a password change and reports the result to a ChangePasswordListener. changePassword marks
 * AppContext.pendingInit, names the call GW.M.UPDATE_PWD on the request header, and posts to the
 * URL built from the request bean. The inner callback shows a waiting text, then splits the JSON
 * reply into header and body and passes on a ChangePasswordResponse with the header attached. A
 * network failure or a parse failure instead yields a response carrying only code 501 or 503.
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
import com.qualatra.gwead.net.beans.user.update.ChangePasswordRequest;
import com.qualatra.gwead.net.beans.user.update.ChangePasswordResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.user.update.ChangePasswordListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 修改密码Model类
 */
public class ChangePasswordModel extends BaseModel {

	private ChangePasswordListener listener;  //结果回调
	/**
	 * Only written by showError; the success path builds its own local response.
	 */
	private ChangePasswordResponse response;

	public ChangePasswordModel(Context mContext) {
		super(mContext);
	}

	public void changePassword(ChangePasswordRequest changePasswordRequest,
							   Activity activity, ChangePasswordListener changePasswordListener) {
		AppContext.pendingInit = true;
		// Set on the header from the static JsonBaseRequest.getHeader() before buildRequestUrl is
		// called. Other models set their own names here, so the name must be set before the post.
		JsonBaseRequest.getHeader().setFuncName("GW.M.UPDATE_PWD");
		HttpSdkConfig.post(this, buildRequestUrl(changePasswordRequest), new ChangePasswordCallback(activity));
		listener = changePasswordListener;
	}


	private class ChangePasswordCallback extends BaseDialogCallBack {

		public ChangePasswordCallback(Context context) {
			super(context);
		}

		@Override
		public void onBefore(HttpRequest httpRequest) {
			super.onBefore(httpRequest);
			progressDialog.setWaitingTv("正在修改登录密码");
		}

		@Override
		public void onResponse(boolean isFromNet, String data, Request request,
							   @Nullable Response response) {
			super.onResponse(isFromNet, data, request, response);
			// Starts as an empty response, so a reply whose body is null still reaches the
			// listener with its header attached.
			ChangePasswordResponse changePasswordResponse = new ChangePasswordResponse();
			try {
				JSONObject jsonObject = JSON.parseObject(data);
				JsonCommonResponseHeader header = BaseModel.parseResponseHeader(jsonObject);
				JSONObject bodyObject = BaseModel.getResponseBody(header, jsonObject);
				if (bodyObject!=null){
					changePasswordResponse = JSON.parseObject(bodyObject.toString(),
							ChangePasswordResponse.class);
				}
				// The header is attached after the body is parsed, so it replaces any header value
				// the body parse may have set.
				changePasswordResponse.setHeader(header);
				listener.onChangePasswordResponse(changePasswordResponse, progressDialog);
			} catch (JSONException e) {
				showError(503, BaseConstant.getErrorMessage(503));
			}


		}

		@Override
		public void onError(boolean isFromNet, Call call,
							@Nullable Response response, @Nullable HttpException e) {
			super.onError(isFromNet, call, response, e);
			showError(501, BaseConstant.getErrorMessage(501));
		}

		/**
		 * Throws and catches a BaseException at once, then copies its code and message into a
		 * fresh response whose header is not set.
		 */
		private void showError(int errCode, String msg){
			try {
				throw new BaseException(errCode, msg);
			}catch (BaseException e1){
				ChangePasswordModel.this.response=new ChangePasswordResponse();
				ChangePasswordModel.this.response.setErrorCode(e1.getCode());
				ChangePasswordModel.this.response.setErrorMsg(e1.getMessage());
				listener.onChangePasswordResponse(ChangePasswordModel.this.response, progressDialog);
			}
		}
	}
}
