/*
 * Fetches one diagnosis report detail over HTTP and passes the parsed result to a listener.
 * getDiagnoseReportDetail stores the listener, names the server function on the request header and
 * runs the request with an inner callback. The callback parses the JSON reply into a
 * ManualDiagnoseResponse, attaches the header and calls the listener with it and the progress
 * dialog. Parse failures and transport errors both go through showError, which builds an empty
 * response holding code 503 or 501. showError calls the same listener method, so the caller learns
 * of failures through the same callback as successes.
 */
package com.qualatra.gwead.net.model.diagnose;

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
import com.qualatra.gwead.net.beans.diagnose.DiagnoseReportDetailRequest;
import com.qualatra.gwead.net.beans.diagnose.ManualDiagnoseResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.diagnose.DiagnoseReportDetailListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @description: 获取诊断报告详情
 */
public class DiagnoseReportDetailModel extends BaseModel {

  /**
   * Set on each call and read only when the reply arrives, so a second call made before the first
   * completes sends the first reply to the newer listener.
   */
  private DiagnoseReportDetailListener listener;
  /**
   * Holds the latest outcome; every callback path below replaces it before handing it on.
   */
  private ManualDiagnoseResponse response;
  private Context modelContext;

  public DiagnoseReportDetailModel(Context context) {
    super(context);
    this.modelContext = context;
  }

  public void getDiagnoseReportDetail(DiagnoseReportDetailRequest request, DiagnoseReportDetailListener listener) {
    if (AppConfigParam.getInstance().isDemoUser(modelContext)) {
      AppContext.pendingInit = false;
    }
    this.listener = listener;

    // The server function is chosen by name on a header reached through a static accessor, and it
    // is set just before execute so this request carries it.
    JsonBaseRequest.getHeader().setFuncName("GW.M.GET_DIAGNOSIS_REPORT");
    HttpSdkConfig.execute(this, buildRequestUrl(request),new DiagnoseReportDetailCallback(modelContext));
  }

  private class DiagnoseReportDetailCallback extends BaseDialogCallBack {

    public DiagnoseReportDetailCallback(Context context) {
      // The true flag fills the slot that the list model feeds from its isShowing argument;
      // onBefore below uses progressDialog with no null check.
      super(context, true);
    }

    @Override
    public void onBefore(HttpRequest httpRequest) {
      super.onBefore(httpRequest);
      progressDialog.setWaitingTv("正在加载");
    }

    @Override
    public void onResponse(boolean success, String result, Request request, @Nullable Response response) {
      super.onResponse(success, result, request, response);
      // Starting from an empty response means that when getResponseBody yields null, the listener
      // still gets an object, carrying only the parsed header.
      DiagnoseReportDetailModel.this.response = new ManualDiagnoseResponse();

      try {
        JSONObject responseJson = JSON.parseObject(result);
        JsonCommonResponseHeader header = parseResponseHeader(responseJson);
        JSONObject bodyJson = getResponseBody(header, responseJson);
        if (bodyJson != null) {
          DiagnoseReportDetailModel.this.response = JSON.parseObject(bodyJson.toString(), ManualDiagnoseResponse.class);
        }

        DiagnoseReportDetailModel.this.response.setHeader(header);
        listener.onDiagnoseReportDetail(DiagnoseReportDetailModel.this.response, progressDialog);
      } catch (JSONException e) {
        // Reply text that fastjson cannot parse maps to code 503, and the listener is still
        // called.
        showError(503, BaseConstant.getErrorMessage(503));
      }
    }

    @Override
    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException error) {
      super.onError(isFromCache, call, response, error);
      // Transport failures map to code 501, after the base class has done its own handling.
      showError(501, BaseConstant.getErrorMessage(501));
    }

    private void showError(int errorCode, String errorMsg) {
      try {
        // The exception is thrown and caught at once, and the response reads its code and message
        // back through the exception's getters; showError(501, msg) therefore gives the listener
        // an empty response with error code 501.
        throw new BaseException(errorCode, errorMsg);
      } catch (BaseException e1) {
        DiagnoseReportDetailModel.this.response = new ManualDiagnoseResponse();
        DiagnoseReportDetailModel.this.response.setErrorCode(e1.getCode());
        DiagnoseReportDetailModel.this.response.setErrorMsg(e1.getMessage());

        listener.onDiagnoseReportDetail(DiagnoseReportDetailModel.this.response, progressDialog);
      }
    }
  }
}
