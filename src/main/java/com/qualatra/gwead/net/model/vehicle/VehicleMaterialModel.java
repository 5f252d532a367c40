/*
 * Submits vehicle-binding certification material. The whole request object is serialized with
 * fastjson and posted through RetrofitAPIManager to "sso/car-bind-certify" under the SSO app base
 * URL. Unlike the other models, this class does not extend BaseModel. Its Retrofit callback shows
 * the activity's progress dialog when it is constructed and dismisses it on every outcome. It
 * parses the raw body into a VehicleMaterialResponse. Successes and errors both reach the listener
 * through onVehicleMaterialResponse, and the latest result is kept in the response field.
 */
package com.qualatra.gwead.net.model.vehicle;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.util.LogUtils;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.net.beans.vehicle.VehicleMaterialRequest;
import com.qualatra.gwead.net.beans.vehicle.VehicleMaterialResponse;
import com.qualatra.gwead.net.listener.vehicle.VehicleMaterialListener;
import com.qualatra.gwead.net.model.retrofiturlconn.RetrofitAPIManager;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleMaterialModel {

    protected Context context;
    private VehicleMaterialListener listener;
    private VehicleMaterialResponse response;

    public VehicleMaterialModel(Context context) {
        this.context = context;

    }



    public void certifyVehicle(VehicleMaterialRequest request, VehicleMaterialListener listener) {
        this.listener = listener;
        String path2= JsonBaseRequest.getHttpNetSSOAppUrl();

        // The request's own properties become the JSON body as they stand.
        String baseRequestJson2= JSON.toJSONString(request);

        // Logs the full URL and the serialized body at error level on every call.
        LogUtils.logError("NIJsonSyncTask", "上传头像---"+path2 + "--"+baseRequestJson2);
        RetrofitAPIManager.post(path2+ "sso/car-bind-certify", baseRequestJson2, new VehicleMaterialCallback(context,true));
    }

    private class VehicleMaterialCallback implements Callback<ResponseBody> {
        private Context context;
        /** 网络请求loading状态框 **/
        protected NetProgressDialog progressDialog;


        /**
         * The one-argument form defaults to showing the dialog.
         */
        public VehicleMaterialCallback(Context context) {
            this(context, true);
        }

        public VehicleMaterialCallback(Context context, Boolean showDialog) {
            this.context = context;
            // The dialog appears only when showDialog is true and the context is a BaseActivity.
            // Otherwise progressDialog stays null, and the listener receives null.
            if (showDialog && context != null && context instanceof BaseActivity) {
                ((BaseActivity) context).showNetProgress();
                progressDialog = ((BaseActivity) context).getNetProgressDialog();
            }
        }

        public void dismissDialog() {
            if (context != null && context instanceof BaseActivity) {
                ((BaseActivity) context).dismissNetProgressDelayed();
            }
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            VehicleMaterialModel.this.response = new VehicleMaterialResponse();
            // The dialog is dismissed before parsing, so it closes even when reading or parsing
            // fails.
            dismissDialog();
            try {
                // Retrofit leaves body() null for unsuccessful HTTP statuses, so those cases
                // report code -1 with a fixed network-error message.
                if (response.body() != null){
                    // An OkHttp ResponseBody can be consumed only once, so the text is read here a
                    // single time and then parsed.
                    String string = response.body().string();
                    VehicleMaterialModel.this.response = JSONObject.parseObject(string, VehicleMaterialResponse.class);

                    // On success the listener is checked for null. The error paths through
                    // notifyError call it without this check.
                    if (VehicleMaterialModel.this.listener != null) {
                        VehicleMaterialModel.this.listener.onVehicleMaterialResponse(VehicleMaterialModel.this.response, progressDialog);
                    }
                }else {
                    notifyError(-1, "网络连接错误！", progressDialog);
                }
            } catch (IOException | JSONException e) {
                notifyError(-1, e.getMessage(), progressDialog);
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            dismissDialog();
            // A transport-level failure, such as no connection, reports code 501 with its standard
            // message.
            notifyError(501, BaseConstant.getErrorMessage(501), progressDialog);
        }
    }

    /**
     * Replaces the stored response with one that carries only the error code and message, then
     * notifies the listener.
     */
    private void notifyError(int errorcode, String errormsg, NetProgressDialog progressDialog) {
        response = new VehicleMaterialResponse();
        response.setErrorCode(errorcode);
        response.setErrorMsg(errormsg);
        listener.onVehicleMaterialResponse(response, progressDialog);
    }
}
