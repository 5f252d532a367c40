/*
 * Sends a tbox wake-up request and passes the outcome to a listener. wakeup stores the listener,
 * sets the function name on the shared request header, then sends. WakeupCallBack then either
 * turns the reply into a WakeupTboxResponse or, when parsing or the transport fails, asks
 * notifyError to build one that carries an error code. Every path ends in one onWakeupTbox call on
 * the listener held in the field.
 */
package com.qualatra.gwead.net.model.tbox;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.net.beans.tbox.WakeupTboxRequest;
import com.qualatra.gwead.net.beans.tbox.WakeupTboxResponse;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.tbox.WakeupTboxListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class WakeupTboxModel extends BaseModel
{
    /**
     * The last response the callback built; it is replaced on every reply and every error.
     */
    private WakeupTboxResponse response;

    private WakeupTboxListener listener;

    public WakeupTboxModel(Context context)
    {
        super(context);
    }

    public void wakeup(WakeupTboxRequest request, final WakeupTboxListener listener)
    {
        // Stored before sending because the callback reads this field, not the parameter; if
        // wakeup is called again before the first reply, both replies go to the newer listener.
        this.listener = listener;
        // The header comes from a static accessor, so this name is written into state shared with
        // other requests and must be set before send.
        JsonBaseRequest.getHeader().setFuncName("GW.M.TBOX_WAKE_UP");
        // Passes false as isShow, where the captcha models pass true.
        HttpSdkConfig.send(context, buildRequestUrl(request), new WakeupCallBack(context, false));
    }

    private class WakeupCallBack extends BaseDialogCallBack
    {

        public WakeupCallBack(Context context,
                              Boolean isShow)
        {
            super(context, isShow);
        }

        @Override
        public void onResponse(boolean cache, String s, Request request, @Nullable Response response)
        {
            super.onResponse(cache, s, request, response);
            // A default instance, so a reply without a body section still reaches the listener,
            // carrying only its header.
            WakeupTboxModel.this.response = new WakeupTboxResponse();
            try
            {
                JSONObject data = JSON.parseObject(s);
                JsonCommonResponseHeader header = parseResponseHeader(data);
                JSONObject object = getResponseBody(header, data);
                // When getResponseBody gives null, the empty default is kept; otherwise the body
                // JSON is serialized back to text and mapped onto WakeupTboxResponse.
                if (object != null)
                {
                    WakeupTboxModel.this.response = JSON.parseObject(object.toString(), WakeupTboxResponse.class);
                }
                WakeupTboxModel.this.response.setHeader(header);
                listener.onWakeupTbox(WakeupTboxModel.this.response);
            }
            catch (JSONException e)
            {
                // Malformed JSON is reported as code 503 with its stock message, instead of as a
                // partly filled response.
                notifyError(503, BaseConstant.getErrorMessage(503));
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException exception)
        {
            super.onError(isFromCache, call, response, exception);
            // Every transport failure becomes code 501; the exception details go only to the
            // superclass.
            notifyError(501, BaseConstant.getErrorMessage(501));
        }
    }

    private void notifyError(int code, String err)
    {
        try
        {
            // Thrown and caught at once, so the code and message are read back through
            // HttpException's getters into a fresh response.
            throw new HttpException(code, err);
        }
        catch (HttpException ex)
        {
            response = new WakeupTboxResponse();
            response.setErrorCode(ex.getCode());
            response.setErrorMsg(ex.getMessage());
            listener.onWakeupTbox(response);
        }
    }
}
