/*
 * Fetches moment information in three forms (list, detail and item) and routes each form to a
 * different InformationListener method. Each fetch method stores the listener, sets
 * GW.M.GET_MOMENT as the function name on the header and builds the URL from the request in the
 * same way. The three differ only in which callback they use, and each callback is created with
 * false for isShowProgress. Every callback splits the reply JSON into a header and a body, maps
 * the body onto an InformationResponse and attaches the header. Parse failures become code 503 and
 * network errors become code 501, each carried through a BaseException.
 */
package com.qualatra.gwead.net.model.find;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.net.beans.find.InformationRequest;
import com.qualatra.gwead.net.beans.find.InformationResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.find.InformationListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class InformationModel extends BaseModel {

    /**
     * Shared by all three fetch methods and overwritten by each, so a fetch started before an
     * earlier reply arrives takes over delivery of both replies.
     */
    private InformationListener listener;
    /**
     * Shared by the three callbacks, and each reply or error replaces it.
     */
    private InformationResponse response;
    /**
     * The model's own copy of the constructor's context, assigned after super; the fetch methods
     * pass it to their callbacks.
     */
    private Context context;
    public InformationModel(Context context1) {
        super(context1);
        context=context1;
    }

    public void fetchInformation(InformationRequest request, InformationListener _listener) {
        this.listener = _listener;
        // Set before buildRequestUrl runs; all three fetch methods send this same name and differ
        // only in their callback.
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_MOMENT");
        // A successful item reply goes to onInformationThirdResponse.
        HttpSdkConfig.execute(this, buildRequestUrl(request), new InformationItemCallBack(context,false));
    }

    public void fetchInformationList(InformationRequest request, InformationListener _listener) {
        this.listener = _listener;
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_MOMENT");
        // List results go to onInformationSecondResponse, both on success and on failure.
        HttpSdkConfig.execute(this, buildRequestUrl(request), new InformationListCallBack(context,false));
    }

    public void fetchInformationDetail(InformationRequest request, InformationListener _listener) {
        this.listener = _listener;
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_MOMENT");
        // Detail results go to onInformationResponse, both on success and on failure.
        HttpSdkConfig.execute(this, buildRequestUrl(request), new InformationDetailCallBack(context,false));
    }

    /**
     * Delivers list replies, and its onBefore adds nothing to the base class.
     */
    private class InformationListCallBack extends BaseDialogCallBack {
        public InformationListCallBack(Context context, Boolean isShowProgress) {
            super(context, isShowProgress);
        }

        @Override
        public void onBefore(HttpRequest httpRequest) {
            super.onBefore(httpRequest);
        }

        @Override
        public void onResponse(boolean _isFromCache, String _response, Request _request, @Nullable Response _rawResponse) {
            super.onResponse(_isFromCache, _response, _request, _rawResponse);
            // An empty response is the fallback when the body is null, so the listener still
            // receives the header.
            response = new InformationResponse();
            try {
                JSONObject jsonObject = JSON.parseObject(_response);
                JsonCommonResponseHeader bjcResponseHeader = parseResponseHeader(jsonObject);
                JSONObject responseBody = getResponseBody(bjcResponseHeader, jsonObject);
                if (responseBody != null) {
                    response = JSON.parseObject(responseBody.toString(), InformationResponse.class);
                }
                response.setHeader(bjcResponseHeader);
                listener.onInformationSecondResponse(response, progressDialog);
            } catch (JSONException e) {
                // A JSONException raised while parsing becomes code 503, with BaseConstant's
                // message for it.
                showError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            // Network failures become code 501 once the base class has handled the error.
            showError(501, BaseConstant.getErrorMessage(501));
        }

        /**
         * Throws and catches a BaseException so that its code and message fill a new
         * InformationResponse with no header; for example, code 501 yields errorCode 501 and the
         * matching BaseConstant message.
         */
        private void showError(int errorCode, String errorMsg) {
            try {
                throw new BaseException(errorCode, errorMsg);
            } catch (BaseException e1) {
                response = new InformationResponse();
                response.setErrorCode(e1.getCode());
                response.setErrorMsg(e1.getMessage());
                listener.onInformationSecondResponse(response, progressDialog);
            }
        }
    }

    /**
     * Delivers detail replies through onInformationResponse, and parses them the same way as the
     * list callback.
     */
    private class InformationDetailCallBack extends BaseDialogCallBack {
        public InformationDetailCallBack(Context context, Boolean isShowProgress) {
            super(context, isShowProgress);
        }

        @Override
        public void onBefore(HttpRequest httpRequest) {
            super.onBefore(httpRequest);
        }

        @Override
        public void onResponse(boolean _isFromCache, String _response, Request _request, @Nullable Response _rawResponse) {
            super.onResponse(_isFromCache, _response, _request, _rawResponse);
            // Fallback used when the body is null; the header is still attached below.
            response = new InformationResponse();
            try {
                JSONObject jsonObject = JSON.parseObject(_response);
                JsonCommonResponseHeader bjcResponseHeader = parseResponseHeader(jsonObject);
                JSONObject responseBody = getResponseBody(bjcResponseHeader, jsonObject);
                if (responseBody != null) {
                    response = JSON.parseObject(responseBody.toString(), InformationResponse.class);
                }
                response.setHeader(bjcResponseHeader);
                listener.onInformationResponse(response, progressDialog);
            } catch (JSONException e) {
                showError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            showError(501, BaseConstant.getErrorMessage(501));
        }

        private void showError(int errorCode, String errorMsg) {
            try {
                throw new BaseException(errorCode, errorMsg);
            } catch (BaseException e1) {
                response = new InformationResponse();
                response.setErrorCode(e1.getCode());
                response.setErrorMsg(e1.getMessage());
                listener.onInformationResponse(response, progressDialog);
            }
        }
    }

    /**
     * Delivers item replies, and a successful parse reaches onInformationThirdResponse.
     */
    private class InformationItemCallBack extends BaseDialogCallBack {
        public InformationItemCallBack(Context context, Boolean isShowProgress) {
            super(context, isShowProgress);
        }

        @Override
        public void onBefore(HttpRequest httpRequest) {
            super.onBefore(httpRequest);
        }

        @Override
        public void onResponse(boolean _isFromCache, String _response, Request _request, @Nullable Response _rawResponse) {
            super.onResponse(_isFromCache, _response, _request, _rawResponse);
            // The same empty fallback for a null body as in the other two callbacks.
            response = new InformationResponse();
            try {
                JSONObject jsonObject = JSON.parseObject(_response);
                JsonCommonResponseHeader bjcResponseHeader = parseResponseHeader(jsonObject);
                JSONObject responseBody = getResponseBody(bjcResponseHeader, jsonObject);
                if (responseBody != null) {
                    response = JSON.parseObject(responseBody.toString(), InformationResponse.class);
                }
                response.setHeader(bjcResponseHeader);
                listener.onInformationThirdResponse(response, progressDialog);
            } catch (JSONException e) {
                // Parse failures go through this callback's showError as code 503.
                showError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(isFromCache, call, response, e);
            // Network failures go through this callback's showError as code 501.
            showError(501, BaseConstant.getErrorMessage(501));
        }

        private void showError(int errorCode, String errorMsg) {
            try {
                throw new BaseException(errorCode, errorMsg);
            } catch (BaseException e1) {
                response = new InformationResponse();
                response.setErrorCode(e1.getCode());
                response.setErrorMsg(e1.getMessage());
                listener.onInformationResponse(response, progressDialog);
            }
        }
    }
}
