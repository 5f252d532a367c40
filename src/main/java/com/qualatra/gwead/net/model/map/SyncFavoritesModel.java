/*
 * Posts a favourite-POI sync request to the remote GW.M.SYNC_FAVORITE_POI function and passes the
 * parsed SyncFavoritePOIResponse, or an error response, to a SyncFavoritesListener. syncFavorites
 * stores the listener, names the function on the header and posts. The callback relabels the
 * progress dialog, then calls onSyncFavoritePoiResult for success and failure alike.
 */
package com.qualatra.gwead.net.model.map;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.map.SyncFavoritePOIRequest;
import com.qualatra.gwead.net.beans.map.SyncFavoritePOIResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.SyncFavoritesListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SyncFavoritesModel extends BaseModel{
	public SyncFavoritesModel(Context context) {
		super(context);
	}

	private SyncFavoritePOIResponse favoritesResponse;
	private SyncFavoritesListener listener;

	public void syncFavorites(SyncFavoritePOIRequest request,
			Context context, SyncFavoritesListener listener) {
		// As in SendToCarModel, only demo users clear the global flag; other users leave it
		// unchanged.
		if(AppConfigParam.getInstance().isDemoUser(context)){
			AppContext.pendingInit = false;
		}
		// The callback reads this field when the answer arrives, so a second sync started before
		// then redirects the first result to the newer listener.
		this.listener = listener;
		JsonBaseRequest.getHeader().setFuncName("GW.M.SYNC_FAVORITE_POI");
		HttpSdkConfig.post(context,
				this.buildRequestUrl(request),
				new SyncFavoritesCallback(context, true));
	}

	private class SyncFavoritesCallback extends BaseDialogCallBack {

		public SyncFavoritesCallback(Context context, Boolean showProgress) {
			super(context, showProgress);
		}

		@Override
		public void onPreExecute(HttpRequest httpRequest) {
			super.onPreExecute(httpRequest);
			// Null check because the base onPreExecute may leave no dialog to relabel.
			if(progressDialog != null){
				progressDialog.setWaitingTv("正在同步");
			}
		}

		@Override
		public void onResponse(boolean isFromCache, String object,
				Request request, @Nullable Response response) {
			super.onResponse(isFromCache, object, request, response);
			// Pre-set so that a null body still yields a non-null response carrying only the
			// header.
			favoritesResponse = new SyncFavoritePOIResponse();
			try {
				JSONObject jsonObject = JSON.parseObject(object);
				JsonCommonResponseHeader header = BaseModel.parseResponseHeader(jsonObject);
				JSONObject bodyObject = BaseModel.getResponseBody(header, jsonObject);
				if (bodyObject != null) {
					favoritesResponse = JSON.parseObject(bodyObject.toString(),
                            SyncFavoritePOIResponse.class);
				}
				favoritesResponse.setHeader(header);
				// Inside the try, so a JSONException raised by the listener is also reported as a
				// 503 error response and delivered again.
				listener.onSyncFavoritePoiResult(favoritesResponse,progressDialog);
			} catch (JSONException e) {
				reportError(503,
						BaseConstant.getErrorMessage(503));
			}
		}

		@Override
		public void onError(boolean isFromCache, Call call,
				@Nullable Response response, @Nullable HttpException e) {
			super.onError(isFromCache, call, response, e);
			// Any transport error becomes 501; 503 is left for answers that fail to parse.
			reportError(501,
					BaseConstant.getErrorMessage(501));
		}

		// Passes the error to the listener as an error response
		private void reportError(int errorCode, String errorMsg) {
			try {
				throw new BaseException(errorCode, errorMsg);
			} catch (BaseException b) {
				// Built fresh so that no synced data from a parsed answer accompanies the error
				// code and message.
				favoritesResponse = new SyncFavoritePOIResponse();
				favoritesResponse.setErrorCode(b.getCode());
				favoritesResponse.setErrorMsg(b.getMessage());
				listener.onSyncFavoritePoiResult(favoritesResponse,progressDialog);
			}
		}
	}
}
