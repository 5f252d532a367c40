/*
 * Sends a stop or resume charging command for the current vehicle and passes the server's answer
 * back to the control fragment. sendStopResumeRequest fills a StopResumeChargingRequest with the
 * VIN, the action code as text and either a password or a signature string. It then hands the
 * request to StopResumeChargingModel, whose callback forwards the response to the fragment.
 */
package com.qualatra.gwead.business.wey.telecontrol.battery.presenter;

import android.content.Context;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.business.wey.telecontrol.battery.listener.ControlBatteryListener;
import com.qualatra.gwead.business.wey.telecontrol.battery.view.ControlBatteryFragment;
import com.qualatra.gwead.net.beans.vehicle.charging.ChargingControlResponse;
import com.qualatra.gwead.net.beans.vehicle.charging.StopResumeChargingRequest;
import com.qualatra.gwead.net.listener.vehicle.charging.StopResumeChargingListener;
import com.qualatra.gwead.net.model.vehicle.charging.StopResumeChargingModel;

public class ControlBatteryPresenter implements ControlBatteryListener {
	private Context context;
	private ControlBatteryFragment fragment;

	public ControlBatteryPresenter(Context context, ControlBatteryFragment fragment) {
		this.context = context;
		this.fragment = fragment;
	}

	@Override
	public void sendStopResumeRequest(int status, int isPasswordVerified,
	                                           String verificationCode) {

		StopResumeChargingRequest request = new StopResumeChargingRequest();
		request.setVin(AppConfigParam.getInstance().getVin(context));
		request.setFlag(isPasswordVerified);
		request.setAction(String.valueOf(status));
		// isPasswordVerified is sent as the flag and chooses the field: 0 puts verificationCode in
		// the security password, and any other value puts it in the signature string.
		if (isPasswordVerified == 0)
			request.setScyPwd(verificationCode);
		else
			request.setSignStr(verificationCode);
		// A new model is created for each request, and the response reaches the fragment only
		// through this anonymous listener.
		new StopResumeChargingModel(context).sendStopResumeCharging(request, context, new StopResumeChargingListener() {
			@Override
			public void onChargingControlResponse(ChargingControlResponse response) {
				fragment.onStopResumeResponse(response);
			}
		});
	}
}
