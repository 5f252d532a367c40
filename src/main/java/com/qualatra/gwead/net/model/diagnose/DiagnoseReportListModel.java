/*
 * Requests a list of diagnosis reports and hands the parsed result to a listener, with the caller
 * choosing whether the progress dialog shows. getDiagnoseReportList stores the listener, names the
 * server function on the request header and executes the request. The inner callback parses the
 * JSON body into a DiagnoseReportListResponse and attaches the header. It then calls the listener
 * with the response and the dialog, which may be null. Unparsable replies and transport errors
 * become an empty response with code 503 or 501, which reaches the listener through the same
 * method.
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
import com.qualatra.gwead.net.beans.diagnose.DiagnoseReportListRequest;
import com.qualatra.gwead.net.beans.diagnose.DiagnoseReportListResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.diagnose.DiagnoseReportListListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @description: 获取诊断报告列表
 */
public class DiagnoseReportListModel extends BaseModel {

  /**
   * Replaced on every call and read when the reply arrives; overlapping calls therefore share
   * whichever listener was stored last.
   */
  private DiagnoseReportListListener listener;
  private DiagnoseReportListResponse response;
  private Context modelContext;

  public DiagnoseReportListModel(Context context) {
    super(context);
    this.modelContext = context;
  }

  /**
   * isShowing is passed straight to the dialog callback, so a caller refreshing quietly can pass
   * false.
   */
  public void getDiagnoseReportList(DiagnoseReportListRequest request,boolean isShowing, DiagnoseReportListListener listener) {
    if (AppConfigParam.getInstance().isDemoUser(modelContext)) {
      AppContext.pendingInit = false;
    }
    this.listener = listener;

    // Set just before execute so the outgoing request is named for the report list.
    JsonBaseRequest.getHeader().setFuncName("GW.M.GET_DIAGNOSIS_REPORT_LIST");
    HttpSdkConfig.execute(this, buildRequestUrl(request),new DiagnoseReportListCallback(modelContext,isShowing));
  }

  private class DiagnoseReportListCallback extends BaseDialogCallBack {

    public DiagnoseReportListCallback(Context context,boolean isShowing) {
      // Unlike the detail model, the dialog flag here comes from the caller rather than being
      // fixed to true.
      super(context, isShowing);
    }

    @Override
    public void onBefore(HttpRequest httpRequest) {
      super.onBefore(httpRequest);
      // The null check lets this callback work with either setting of isShowing, where the dialog
      // may not exist.
      if (progressDialog != null){
        progressDialog.setWaitingTv("正在加载");
      }
    }

    @Override
    public void onResponse(boolean success, String result, Request request, @Nullable Response response) {
      super.onResponse(success, result, request, response);
      // Reset first so a null body from getResponseBody still yields a response carrying the
      // header.
      DiagnoseReportListModel.this.response = new DiagnoseReportListResponse();

      try {
        JSONObject responseJson = JSON.parseObject(result);
        JsonCommonResponseHeader header = parseResponseHeader(responseJson);
        JSONObject bodyJson = getResponseBody(header, responseJson);
        if (bodyJson != null) {
          DiagnoseReportListModel.this.response = JSON.parseObject(bodyJson.toString(), DiagnoseReportListResponse.class);
        }

        DiagnoseReportListModel.this.response.setHeader(header);
        // progressDialog is passed as is, so the listener may receive null and should check it
        // before use.
        listener.onDiagnoseReportList(DiagnoseReportListModel.this.response, progressDialog);
      } catch (JSONException e) {
        // A reply that fastjson cannot parse becomes error code 503 instead of an exception
        // escaping the callback.
        showError(503, BaseConstant.getErrorMessage(503));
      }
    }

    @Override
    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException error) {
      super.onError(isFromCache, call, response, error);
      // Network or server failure becomes error code 501 after the base class has handled the
      // error.
      showError(501, BaseConstant.getErrorMessage(501));
    }

    private void showError(int errorCode, String errorMsg) {
      try {
        // Throwing and catching at once routes the code and message through BaseException;
        // showError(503, msg) yields a fresh response whose errorCode is read back as 503.
        throw new BaseException(errorCode, errorMsg);
      } catch (BaseException e1) {
        DiagnoseReportListModel.this.response = new DiagnoseReportListResponse();
        DiagnoseReportListModel.this.response.setErrorCode(e1.getCode());
        DiagnoseReportListModel.this.response.setErrorMsg(e1.getMessage());

        listener.onDiagnoseReportList(DiagnoseReportListModel.this.response, progressDialog);
      }
    }
  }
}
