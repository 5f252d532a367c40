/*
 * Sends a remote-control request through a model bound to the activity and passes each reply on to
 * one registered listener. The presenter hands itself to the model as the callback, so replies
 * come back through onCommonCommandResponse. setListener must be called before any reply arrives,
 * because the listener is called without a null check.
 */
package com.qualatra.gwead.business.wey.telecontrol.general.presenter;

import android.app.Activity;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.vehicle.control.CommonCommandResponse;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControlRequest;
import com.qualatra.gwead.net.listener.vehicle.control.CommonCommandListener;
import com.qualatra.gwead.net.model.vehicle.control.CommonCommandModel;

public class CommonCommandPresenter implements CommonCommandListener{
    private Activity activity;
    private CommonCommandModel model;
    private CommonCommandResponseListener responseListener;
    /**
     * The model is built once here with the activity and is reused for every sendCommand call.
     */
    public CommonCommandPresenter(Activity ac){
        this.activity = ac;
        model = new CommonCommandModel(activity);
    }
    public void setListener(CommonCommandResponseListener listener){
        this.responseListener = listener;
    }
    public void sendCommand(RemoteControlRequest rcRequest){
        model.sendCommonCommand(rcRequest,activity,this);
    }

    @Override
    public void onCommonCommandResponse(CommonCommandResponse response, NetProgressDialog mNetProgressDialog) {
        response.getErrorCount();
        int errorCode = response.getErrorCode();
        response.getErrorMsg();
        // The progress dialog is dismissed only when the error code is 0. On any other code it
        // stays as it is, and the listener still gets the response.
        if(errorCode == 0){
            mNetProgressDialog.dismiss();
        }
        responseListener.onResponse(response);
    }

    public interface CommonCommandResponseListener{
        void onResponse(CommonCommandResponse response);
    }
}
