/*
 * Runs four map searches (dealers, charging stations, POIs around a point and plain POI search),
 * each as an HTTP post whose parsed result or error response goes to one PoiSearchListener. Each
 * public method takes the same steps: set the global AppContext flag, store the listener, name the
 * remote function on the header, then post with its own callback class. All four callbacks read
 * the single listener field when their answer arrives, so overlapping searches report to whichever
 * listener was stored last. The two POI searches also share the searchResponse field and differ
 * only in the listener method they call.
 */
package com.qualatra.gwead.net.model.map;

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
import com.qualatra.gwead.net.beans.map.PoiSearch4SRequest;
import com.qualatra.gwead.net.beans.map.PoiSearch4SResponse;
import com.qualatra.gwead.net.beans.map.PoiSearchChargingRequest;
import com.qualatra.gwead.net.beans.map.PoiSearchChargingResponse;
import com.qualatra.gwead.net.beans.map.PoiSearchRequest;
import com.qualatra.gwead.net.beans.map.PoiSearchResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.map.PoiSearchListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class PoiSearchModel extends BaseModel{
	
	
	public PoiSearchModel(Context context) {
		super(context);
	}

	/**
	 * Written by both PoiSearchCallback and RoundPoiCallback, so it holds whichever of the two
	 * answered last.
	 */
	private PoiSearchResponse searchResponse;
	private PoiSearch4SResponse search4SResponse;
	private PoiSearchChargingResponse chargingResponse;
	/**
	 * One listener serves all four searches and is replaced on every call.
	 */
	private PoiSearchListener listener;

	/**
	 * Reports through onPoiSearch4S with a PoiSearch4SResponse.
	 */
	public void searchDealers(PoiSearch4SRequest request,
									Context context, PoiSearchListener listener) {
				AppContext.pendingInit = true;
				this.listener = listener;
				JsonBaseRequest.getHeader().setFuncName("GW.M.GET_DEALER_LIST");
				// Each of the four searches passes true as the callback's second flag, where
				// ChargingDetailSearchModel passes false.
				HttpSdkConfig.post(context,
						this.buildRequestUrl(request),
						new DealerSearchCallback(context,true));
	}
	
	/**
	 * Reports through onPoiSearchCharging with a PoiSearchChargingResponse.
	 */
	public void searchChargingStations(PoiSearchChargingRequest request,
			Context context, PoiSearchListener listener) {
		AppContext.pendingInit = true;
		this.listener = listener;
		JsonBaseRequest.getHeader().setFuncName("GW.M.GET_CHARGING_STATION");
		HttpSdkConfig.post(context,
				this.buildRequestUrl(request),
				new ChargingSearchCallback(context,true));
	}
	
	/**
	 * Takes the same PoiSearchRequest type as searchPoi; only the function name and the callback
	 * differ, and this one reports through onPoiSearch.
	 */
	public void searchRoundPoi(PoiSearchRequest request,
									Context context, PoiSearchListener listener) {
		AppContext.pendingInit = true;
		this.listener = listener;
		JsonBaseRequest.getHeader().setFuncName("GW.M.SEARCH_ROUND_POI");
		HttpSdkConfig.post(context,
				this.buildRequestUrl(request),
				new RoundPoiCallback(context,true));
	}
	
	/**
	 * Reports through onPoiSearchSecond, not onPoiSearch, so a listener serving both POI searches
	 * tells them apart by the method that is called.
	 */
	public void searchPoi(PoiSearchRequest request,
			Context context, PoiSearchListener listener) {
		AppContext.pendingInit = true;
		this.listener = listener;
		JsonBaseRequest.getHeader().setFuncName("GW.M.SEARCH_POI");
		HttpSdkConfig.post(context,
				this.buildRequestUrl(request),
				new PoiSearchCallback(context,true));
	} 

	/**
	 * Result path of searchPoi; it matches RoundPoiCallback except for the listener method it
	 * calls.
	 */
	private class PoiSearchCallback extends BaseDialogCallBack {

		public PoiSearchCallback(Context context, Boolean showProgress) {
			super(context, showProgress);
		}

		@Override
		public void onResponse(boolean isFromCache, String object,
				Request request, @Nullable Response response) {
			super.onResponse(isFromCache, object, request, response);
			// Pre-set to an empty response so a null body still reaches the listener as a non-null
			// object with only the header set.
			searchResponse = new PoiSearchResponse();
			try {
				JSONObject jsonObject = JSON.parseObject(object);
				JsonCommonResponseHeader header = BaseModel.parseResponseHeader(jsonObject);
				JSONObject bodyObject = BaseModel.getResponseBody(header, jsonObject);

				if (bodyObject != null) {
					searchResponse = JSON.parseObject(bodyObject.toString(),
							PoiSearchResponse.class);
				}
				searchResponse.setHeader(header);
				// Inside the try, so a JSONException thrown by the listener is caught and reported
				// again as a 503 error response.
				listener.onPoiSearchSecond(searchResponse, progressDialog);

			} catch (JSONException e) {
				reportError(503,BaseConstant.getErrorMessage(503));
			}
		}

		@Override
		public void onError(boolean isFromCache, Call call,
				@Nullable Response response, @Nullable HttpException e) {
			super.onError(isFromCache, call, response, e);
			// Any transport error becomes 501 regardless of the exception or HTTP response; 503 is
			// used only for JSON that fails to parse.
			reportError(501,
					BaseConstant.getErrorMessage(501));
		}

		// Passes the error to the listener as an error response
		private void reportError(int errorCode, String errorMsg) {
			try {
				throw new BaseException(errorCode, errorMsg);
			} catch (BaseException b) {
				// Replaces the shared field with a fresh instance so no half-parsed data goes out
				// with the error; code and message come back from the caught BaseException.
				searchResponse = new PoiSearchResponse();
				searchResponse.setErrorCode(b.getCode());
				searchResponse.setErrorMsg(b.getMessage());
				listener.onPoiSearchSecond(searchResponse,
						progressDialog);
			}
		}
	}
	
	/**
	 * Result path of searchRoundPoi, delivering through onPoiSearch.
	 */
	private class RoundPoiCallback extends BaseDialogCallBack {

		public RoundPoiCallback(Context context, Boolean showProgress) {
			super(context, showProgress);
		}

		@Override
		public void onResponse(boolean isFromCache, String object,
				Request request, @Nullable Response response) {
			super.onResponse(isFromCache, object, request, response);
			searchResponse = new PoiSearchResponse();
			try {
				JSONObject jsonObject = JSON.parseObject(object);
				JsonCommonResponseHeader header = BaseModel.parseResponseHeader(jsonObject);
				JSONObject bodyObject = BaseModel.getResponseBody(header, jsonObject);
				if (bodyObject != null) {
					searchResponse = JSON.parseObject(bodyObject.toString(),
							PoiSearchResponse.class);
				}
				// The header is attached whether or not a body was present, so the listener always
				// gets the server's header on a parsed answer.
				searchResponse.setHeader(header);
				listener.onPoiSearch(searchResponse, progressDialog);
			} catch (JSONException e) {
				reportError(503,BaseConstant.getErrorMessage(503));
			}
		}

		@Override
		public void onError(boolean isFromCache, Call call,
				@Nullable Response response, @Nullable HttpException e) {
			super.onError(isFromCache, call, response, e);
			reportError(501,
					BaseConstant.getErrorMessage(501));
		}

		// Passes the error to the listener as an error response
		private void reportError(int errorCode, String errorMsg) {
			try {
				throw new BaseException(errorCode, errorMsg);
			} catch (BaseException b) {
				searchResponse = new PoiSearchResponse();
				searchResponse.setErrorCode(b.getCode());
				searchResponse.setErrorMsg(b.getMessage());
				listener.onPoiSearch(searchResponse, progressDialog);
			}
		}
	}
	
	/**
	 * Result path of searchChargingStations; it fills the chargingResponse field.
	 */
	private class ChargingSearchCallback extends BaseDialogCallBack {

		public ChargingSearchCallback(Context context, Boolean showProgress) {
			super(context, showProgress);
		}

		@Override
		public void onResponse(boolean isFromCache, String object,
				Request request, @Nullable Response response) {
			super.onResponse(isFromCache, object, request, response);
			// With a null body the listener receives this empty PoiSearchChargingResponse carrying
			// just the header.
			chargingResponse = new PoiSearchChargingResponse();
			try {
				JSONObject jsonObject = JSON.parseObject(object);
				JsonCommonResponseHeader header = BaseModel.parseResponseHeader(jsonObject);
				JSONObject bodyObject = BaseModel.getResponseBody(header, jsonObject);
				if (bodyObject != null) {
					chargingResponse = JSON.parseObject(bodyObject.toString(),
							PoiSearchChargingResponse.class);
				}
				chargingResponse.setHeader(header);
				// Success and failure arrive through this same method, so listeners tell them
				// apart by the error code and header on the response.
				listener.onPoiSearchCharging(
						chargingResponse, progressDialog);
			} catch (JSONException e) {
				reportError(503,BaseConstant.getErrorMessage(503));
			}
		}

		@Override
		public void onError(boolean isFromCache, Call call,
				@Nullable Response response, @Nullable HttpException e) {
			super.onError(isFromCache, call, response, e);
			// Any transport failure maps to 501; the exception and HTTP response are passed only
			// to the base class.
			reportError(501,
					BaseConstant.getErrorMessage(501));
		}

		// Passes the error to the listener as an error response
		private void reportError(int errorCode, String errorMsg) {
			try {
				throw new BaseException(errorCode, errorMsg);
			} catch (BaseException b) {
				// A new instance, so charging data from an earlier answer is not mixed into the
				// error response.
				chargingResponse = new PoiSearchChargingResponse();
				chargingResponse.setErrorCode(b.getCode());
				chargingResponse.setErrorMsg(b.getMessage());
				listener.onPoiSearchCharging(
						chargingResponse, progressDialog);
			}
		}
	}

	/**
	 * Result path of searchDealers; it fills the search4SResponse field.
	 */
	private class DealerSearchCallback extends BaseDialogCallBack {

		public DealerSearchCallback(Context context, Boolean showProgress) {
			super(context, showProgress);
		}

		@Override
		public void onResponse(boolean isFromCache, String object, Request request, @Nullable Response response) {
			super.onResponse(isFromCache, object, request, response);
			search4SResponse = new PoiSearch4SResponse();
			try {
				JSONObject jsonObject = JSON.parseObject(object);
				JsonCommonResponseHeader header = BaseModel.parseResponseHeader(jsonObject);
				JSONObject bodyObject = BaseModel.getResponseBody(header, jsonObject);
				if (bodyObject != null) {
					// The body is turned back into a string and parsed again into the typed
					// response; a JSONException at this step also yields 503.
					search4SResponse = JSON.parseObject(bodyObject.toString(),PoiSearch4SResponse.class);
				}
				search4SResponse.setHeader(header);
				listener.onPoiSearch4S(search4SResponse, progressDialog);
			} catch (JSONException e) {
				reportError(503,BaseConstant.getErrorMessage(503));
			}
		}

		@Override
		public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
			super.onError(isFromCache, call, response, e);
			// Transport failures are reported as 501 through the same onPoiSearch4S method as
			// results.
			reportError(501,BaseConstant.getErrorMessage(501));
		}

		// Passes the error to the listener as an error response
		private void reportError(int errorCode, String errorMsg) {
			try {
				throw new BaseException(errorCode, errorMsg);
			} catch (BaseException b) {
				// Fresh instance so dealer data from an earlier answer is not delivered with the
				// error.
				search4SResponse = new PoiSearch4SResponse();
				search4SResponse.setErrorCode(b.getCode());
				search4SResponse.setErrorMsg(b.getMessage());
				listener.onPoiSearch4S(search4SResponse, progressDialog);
			}
		}
	}

}
