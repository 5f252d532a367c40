/*
 * Sends the second-step safety-password request and turns the server's error code into a message
 * on the progress dialog. setSecondSettingSafetyPwd sets the user type from the current vehicle
 * and passes the request to the model, with this presenter as the listener. The model later calls
 * onSecondSettingSafetyPwdResponse with the reply and its dialog. On success, the activity's
 * checkAppVersion runs one second later.
 */
package com.qualatra.gwead.business.vehicle.safetypassword.presenter;

import android.os.Handler;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.vehicle.safetypassword.view.SecondSettingSafetyPasswordActivity;
import com.qualatra.gwead.net.beans.vehicle.safetypassword.SecondSettingSafetyPwdRequest;
import com.qualatra.gwead.net.beans.vehicle.safetypassword.SecondSettingSafetyPwdResponse;
import com.qualatra.gwead.net.listener.vehicle.safetypassword.SecondSettingSafetyPwdListener;
import com.qualatra.gwead.net.model.vehicle.safetypassword.SecondSettingSafetyPwdModel;

public class SecondSettingSafetyPwdPresenter implements
		SecondSettingSafetyPwdListener {
	private SecondSettingSafetyPasswordActivity activity;
	private KernelDataMgr dataMgr;
	private SecondSettingSafetyPwdModel model;

	public SecondSettingSafetyPwdPresenter(
			SecondSettingSafetyPasswordActivity activity) {
		this.activity = activity;
		model = new SecondSettingSafetyPwdModel(activity);
		dataMgr = new KernelDataMgr(activity);
	}

	public void setSecondSettingSafetyPwd(SecondSettingSafetyPwdRequest data) {
		VehicleBo vehicleBo = dataMgr.getCurrentVehicle();
		// With no current vehicle the user type falls back to "0"; otherwise it is the vehicle's
		// ownership value.
		if (vehicleBo == null) {
			data.setUserType("0");
		} else {
			data.setUserType(vehicleBo.getOwnership());
		}

		model.setSafetyPassword(data, activity, this);
	}

	@Override
	public void onSecondSettingSafetyPwdResponse(
			SecondSettingSafetyPwdResponse response, NetProgressDialog dialog) {
		if (response == null) {
			showResult(dialog, false, "设置失败");
			return;// 设置失败
		}

		// Code 0 is success, -1 is a wrong SMS code and -116 uses the service timeout text from
		// resources; every other code, like a null reply, shows the generic failure text.
		switch (response.getErrorCode()) {
		case 0:
			showResult(dialog, true, "设置成功");
			// The one-second delay keeps the success text visible before checkAppVersion runs; the
			// no-argument Handler posts to the calling thread's looper.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					activity.checkAppVersion();
				}
			}, 1000);
			break;
		case (-1):
			showResult(dialog, false, "短信验证码输入有误");
			break;
		case (-116):
			showResult(dialog, false, activity.getResources()
					.getString(R.string.prompt_common_tservice_overtime_string));
			break;
		default:
			showResult(dialog, false, "设置失败");
			break;
		}
	}

	/**
	 * With a null dialog nothing is shown; bRet chooses between success and error display.
	 */
	private void showResult(NetProgressDialog dialog, boolean bRet,
			String result) {
		if (dialog != null && bRet) {
			dialog.setSuccessInfo(result);
		} else if (dialog != null && !bRet) {
			dialog.setErrorInfo(result);
		}
	}

}
