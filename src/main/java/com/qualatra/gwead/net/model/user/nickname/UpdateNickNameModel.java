/*
 * Sends the nickname change as a GET to sso/change-nick and turns the outcome into a
 * NickNameRespose. The inner callback sets the dialog text from type before sending and parses the
 * reply on success. On a network or parse failure it builds a reply holding only code 501 or 503.
 * Each path ends by handing the listener that reply and the callback's progress dialog.
 */
package com.qualatra.gwead.net.model.user.nickname;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateNickNameModel extends BaseModel {


	private UpdateNickNameListener listener;  //结果回调
	/**
	 * Last reply handed to the listener, whether parsed or built by showError.
	 */
	private NickNameRespose response;
	private int type = 0;  //1:设置昵称 其他:修改昵称


	public UpdateNickNameModel(Context mContext) {
		super(mContext);
	}

	public void setType(int type){
		this.type = type;
	}


	/**
	 * params go to buildUrl together with the path. The listener is kept in a field, so a second
	 * call made before the first reply arrives sends both results to the newer listener.
	 */
	public void updateNickName(Map<String, String> params,
														 UpdateNickNameListener listener) {
		this.listener = listener;
		HttpSdkConfig.get(this, buildUrl("sso/change-nick", params), new NickNameCallback(context));

	}

	private class NickNameCallback extends BaseDialogCallBack {

		public NickNameCallback(Context context) {
			super(context);
		}

		@Override
		public void onBefore(HttpRequest httpRequest) {
			super.onBefore(httpRequest);
			// Only type 1 shows the set-nickname text; 0, the default, and every other value show
			// the change text.
			if(type == 1){
				progressDialog.setWaitingTv("正在设置昵称");
			}else{
				progressDialog.setWaitingTv("正在修改昵称");
			}
		}

		@Override
		public void onResponse(boolean isFromNet, String data, Request request, @Nullable Response response) {
			super.onResponse(isFromNet, data,request, response);
			try {
				UpdateNickNameModel.this.response= JSONObject.parseObject(data,NickNameRespose.class);
				listener.onResult(UpdateNickNameModel.this.response,progressDialog);
			} catch (JSONException e) {
				showError(503, BaseConstant.getErrorMessage(503));
			}
		}

		@Override
		public void onError(boolean isFromNet, Call call, @Nullable Response response, @Nullable HttpException e) {
			super.onError(isFromNet, call, response, e);
			showError(501, BaseConstant.getErrorMessage(501));
		}

		/**
		 * The exception is thrown and caught at once, and its code and message fill a fresh reply
		 * whose other fields keep their defaults, e.g. total 0 and object null.
		 */
		private void showError(int errCode, String msg){
			try {
				throw new HttpException(errCode, msg);
			}catch (HttpException e1){
				UpdateNickNameModel.this.response=new NickNameRespose();
				UpdateNickNameModel.this.response.setErrcode(e1.getCode());
				UpdateNickNameModel.this.response.setErrmsg(e1.getMessage());
				listener.onResult(UpdateNickNameModel.this.response,progressDialog);
			}
		}
	}
}
