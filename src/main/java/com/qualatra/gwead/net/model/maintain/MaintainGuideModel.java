/*
 * Requests maintenance guide data from the server and passes the parsed MaintainGuideResponse,
 * with the progress dialog, to a MaintainGuideListener. requestMaintainGuide stores the listener
 * and sets AppContext.pendingInit and the function name GW.M.MAINTAIN_GUIDE. It then posts with
 * the model itself as tag, which cancelRequest uses to drop the call. The inner callback parses
 * the JSON reply and attaches its header. It delivers an error response instead, coded 503 for an
 * unparsable reply and 501 for a failed request.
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
import com.qualatra.gwead.net.beans.maintain.MaintainGuideRequest;
import com.qualatra.gwead.net.beans.maintain.MaintainGuideResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.maintain.MaintainGuideListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class MaintainGuideModel extends BaseModel {

	/**
	 * Holds the listener of the most recent request; the callback reads it when the reply arrives,
	 * not when the request is posted.
	 */
	private MaintainGuideListener listener;
	private Context mContext;
	private MaintainGuideResponse response;
	
	public MaintainGuideModel(Context context) {
		super(context);
		this.mContext = context;
	}

	public void requestMaintainGuide(MaintainGuideRequest request,MaintainGuideListener listener) {
		this.listener = listener;
		AppContext.pendingInit = true;
		JsonBaseRequest.getHeader().setFuncName("GW.M.MAINTAIN_GUIDE");
		// The function name is set first, then the URL is built from the request; false goes to
		// BaseDialogCallBack as isShowDialog.
		HttpSdkConfig.post(this, buildRequestUrl(request), new MaintainGuideCallback(mContext, false));
	}

	/**
	 * Cancels by this model, the same tag the request was posted with.
	 */
	public void cancelRequest() {
		HttpSdkConfig.cancel(this);
	}
	
	private class MaintainGuideCallback extends BaseDialogCallBack {

        public MaintainGuideCallback(Context context, boolean isShowDialog) {
            super(context, isShowDialog);
        }

        @Override
        public void onResponse(boolean result, String response, Request request, @Nullable Response rawResponse) {
            super.onResponse(result, response, request, rawResponse);
            // Made before parsing so that a reply whose body is null still yields a response
            // carrying the header.
            MaintainGuideModel.this.response = new MaintainGuideResponse();
            JSONObject resultJson;
            try {
                resultJson = JSON.parseObject(response);
                JsonCommonResponseHeader header = parseResponseHeader(resultJson);

                //解析body部分
                JSONObject bodyJson = getResponseBody(header, resultJson);
                if (bodyJson != null) {
                    MaintainGuideModel.this.response = com.alibaba.fastjson.JSON.parseObject(
                            bodyJson.toString(), MaintainGuideResponse.class);
                }
                MaintainGuideModel.this.response.setHeader(header);
                // The progressDialog passed here is the one held by BaseDialogCallBack; this class
                // neither creates nor dismisses it.
                listener.onMaintainGuide(MaintainGuideModel.this.response, progressDialog);
            } catch (JSONException e) {
                // Only a JSONException leads here, turning an unparsable reply into an error
                // response coded 503.
                handleError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean result, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(result, call, response, e);
            /**
             * 请求失败时触发
             */
            handleError(501, BaseConstant.getErrorMessage(501));
        }

        private void handleError(int errorCode, String errorMsg) {
            try {
                // Thrown only to be caught at once; the exception's code and message fill a fresh
                // response for the listener.
                throw new BaseException(errorCode, errorMsg);
            } catch (BaseException e) {
                MaintainGuideModel.this.response = new MaintainGuideResponse();
                MaintainGuideModel.this.response.setErrorCode(e.getCode());
                MaintainGuideModel.this.response.setErrorMsg(e.getMessage());
                listener.onMaintainGuide(MaintainGuideModel.this.response, progressDialog);
            }
        }
    }
	
}
