/*
 * Sends the parts search request and hands the result to a FittingsSearchListener. search stores
 * the listener, sets the function name on the header from the static JsonBaseRequest.getHeader(),
 * then sends the URL built from the request through HttpSdkConfig, passing this model as the first
 * argument. The inner callback turns the reply into a GetFittingsListResponse. A JSON parse
 * failure becomes an error-only response with code 503, and a transport failure one with code 501.
 * Every outcome reaches onFittingsList together with the callback's progress dialog, and cancel
 * passes the same model object to stop the request.
 */
package com.qualatra.gwead.net.model.fittings;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.fittings.GetFittingsListRequest;
import com.qualatra.gwead.net.beans.fittings.GetFittingsListResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.fittings.FittingsSearchListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class FittingsSearchListModel extends BaseModel {
	/**
	 * Holds the most recent result only; each callback path replaces it before passing it to the
	 * listener.
	 */
	private GetFittingsListResponse searchResponse;
	/**
	 * Replaced on every search call, so replies to an earlier request still in flight reach the
	 * most recent listener.
	 */
	private FittingsSearchListener searchListener;

	public FittingsSearchListModel(Context context) {
		super(context);
	}

	public void search(GetFittingsListRequest searchRequest,
			boolean showProgress, Context context,
			FittingsSearchListener searchListener) {
		// Sets the shared AppContext.pendingInit flag; neither generalize model shown here sets
		// it.
		AppContext.pendingInit = true;
		this.searchListener = searchListener;
		// The header comes from a static accessor, so this function name is written to shared
		// state before this request is built and sent.
		JsonBaseRequest.getHeader().setFuncName("GW.M.GET_PARTS");
		HttpSdkConfig.sendRequest(this, buildRequestUrl(searchRequest),
				new FittingsSearchCallback(context, showProgress));
	}

	/**
	 * Passes the same object that search gave to sendRequest as its first argument.
	 */
	public void cancel() {
		HttpSdkConfig.cancelRequest(this);
	}

	/**
	 * Shared by both failure paths. The listener gets a fresh response holding only the error code
	 * and message, with no header, plus the dialog.
	 */
	private void reportError(int code, String message,
			NetProgressDialog progressDialog) {
		try {
			throw new BaseException(code, message);
		} catch (BaseException e) {
			searchResponse = new GetFittingsListResponse();
			searchResponse.setErrorCode(e.getCode());
			searchResponse.setErrorMsg(e.getMessage());
			searchListener.onFittingsList(searchResponse, progressDialog);
		}
	}

	private class FittingsSearchCallback extends BaseDialogCallBack {

		public FittingsSearchCallback(Context context, Boolean showProgress) {
			super(context, showProgress);
		}

		@Override
		public void onResponse(boolean isFromCache, String t, Request request,
				@Nullable Response response) {
			super.onResponse(isFromCache, t, request, response);
			// Created before parsing so that when getResponseBody returns null, the listener still
			// gets a non-null response carrying the header.
			searchResponse = new GetFittingsListResponse();

			try {
				JSONObject object = JSON.parseObject(t);
				JsonCommonResponseHeader header = parseResponseHeader(object);
				JSONObject body = getResponseBody(header, object);
				if (body != null) {
					searchResponse = JSON.parseObject(body.toString(),
							GetFittingsListResponse.class);
				}
				searchResponse.setHeader(header);
				searchListener.onFittingsList(searchResponse, progressDialog);
			} catch (JSONException e) {
				// Malformed JSON is reported as code 503 instead of escaping the callback; only
				// JSONException is caught here.
				reportError(503, BaseConstant.getErrorMessage(503),
						progressDialog);
			}
		}

		@Override
		public void onError(boolean isFromCache, Call call,
				@Nullable Response response, @Nullable HttpException e) {
			super.onError(isFromCache, call, response, e);
			// Every transport failure maps to 501, whatever response or exception the SDK passes
			// in.
			reportError(501, BaseConstant.getErrorMessage(501), progressDialog);
		}
	}
}
