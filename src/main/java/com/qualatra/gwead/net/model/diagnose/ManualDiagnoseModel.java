/*
 * Sends a manual diagnosis request and returns the parsed ManualDiagnoseResponse to a listener
 * without passing any progress dialog. getManualDiagnose stores the listener, names the server
 * function on the request header and executes the request with the inner callback. The callback
 * passes false to its base class and does not override onBefore, so no waiting text is set here.
 * Successful replies are parsed into the response with the header attached. Parse failures (503)
 * and transport errors (501) become an empty response with that code.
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
import com.qualatra.gwead.net.beans.diagnose.ManualDiagnoseRequest;
import com.qualatra.gwead.net.beans.diagnose.ManualDiagnoseResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.diagnose.ManualDiagnoseListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @description: 手动诊断
 */
public class ManualDiagnoseModel extends BaseModel {

  private ManualDiagnoseListener listener;
  private ManualDiagnoseResponse response;
  /**
   * Holds the constructor's Context; the callback is built from it, while the demo check below
   * reads the inherited context field.
   */
  private Context modelContext;

  public ManualDiagnoseModel(Context context) {
    super(context);
    this.modelContext = context;
  }

  public void getManualDiagnose(ManualDiagnoseRequest request, ManualDiagnoseListener listener) {
    if (AppConfigParam.getInstance().isDemoUser(context)) {
      AppContext.pendingInit = false;
    }
    // Stored for the callback; a later call before the reply arrives replaces it.
    this.listener = listener;

    // Set right before execute so this request goes out under the manual diagnosis function name.
    JsonBaseRequest.getHeader().setFuncName("GW.M.MANUAL_DIAGNOSIS");
    HttpSdkConfig.execute(this, buildRequestUrl(request),new ManualDiagnoseCallback(modelContext));
  }

  private class ManualDiagnoseCallback extends BaseDialogCallBack {

    public ManualDiagnoseCallback(Context context) {
      // Passes false in the slot that the list model fills from isShowing.
      super(context,false);
    }

    @Override
    public void onResponse(boolean success, String result, Request request, @Nullable Response response) {
      super.onResponse(success, result, request, response);
      // Reset first so that a missing body still reaches the listener as an empty response
      // carrying the header.
      ManualDiagnoseModel.this.response = new ManualDiagnoseResponse();

      try {
        JSONObject responseJson = JSON.parseObject(result);
        JsonCommonResponseHeader header = parseResponseHeader(responseJson);
        JSONObject bodyJson = getResponseBody(header, responseJson);
        if (bodyJson != null) {
          ManualDiagnoseModel.this.response = JSON.parseObject(bodyJson.toString(), ManualDiagnoseResponse.class);
        }

        ManualDiagnoseModel.this.response.setHeader(header);
        // The listener receives only the response, so it has no dialog to close on any path.
        listener.onManualDiagnose(ManualDiagnoseModel.this.response);
      } catch (JSONException e) {
        // Unparsable reply text is turned into error code 503.
        showError(503, BaseConstant.getErrorMessage(503));
      }
    }

    @Override
    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException error) {
      super.onError(isFromCache, call, response, error);
      // Request failures are turned into error code 501 after the base class runs its handling.
      showError(501, BaseConstant.getErrorMessage(501));
    }

    private void showError(int errorCode, String errorMsg) {
      try {
        // Caught immediately, so nothing propagates; the response takes the exception's code and
        // message, e.g. 501 with its looked-up text.
        throw new BaseException(errorCode, errorMsg);
      } catch (BaseException e1) {
        ManualDiagnoseModel.this.response = new ManualDiagnoseResponse();
        ManualDiagnoseModel.this.response.setErrorCode(e1.getCode());
        ManualDiagnoseModel.this.response.setErrorMsg(e1.getMessage());

        listener.onManualDiagnose(ManualDiagnoseModel.this.response);
      }
    }
  }
}
