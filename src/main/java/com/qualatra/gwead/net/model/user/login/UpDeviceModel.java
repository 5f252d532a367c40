/*
 * Uploads the device identity for the current session. It builds a URL with the cached session
 * token, posts a JSON body naming the platform and the device ID through RetrofitAPIManager, and
 * only logs the reply. There is no listener, nothing is returned to the caller, and failures are
 * dropped.
 */
package com.qualatra.gwead.net.model.user.login;

import android.content.Context;

import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.net.model.retrofiturlconn.RetrofitAPIManager;
import com.qualatra.util.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpDeviceModel extends BaseModel {
    public UpDeviceModel(Context context) {
        super(context);
    }

    public void uploadDeviceInfo() {
        Map<String, String> params = new HashMap();
        params.put("ptToken", AppContext.getCache("ptToken_id"));
        String url = buildUrl("sso/upload-device-info", params);
        // The body is a fixed two-field object; for example, device ID abc gives
        // {"platform":"Android","IMEI":"abc"}.
        String parm = "{\"platform\":\"Android\",\"IMEI\":\"" + AppContext.getDeviceID() + "\"}";
        LogUtils.logError("NIJsonSyncTask", "request===" + url + "----" + parm);
        RetrofitAPIManager.post(url, parm, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // string() consumes the body, and read errors only print a stack trace.
                        LogUtils.logError("NIJsonSyncTask", "上传设备信息respose----" + body.string());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // upload failures are ignored
            }
        });
    }
}
