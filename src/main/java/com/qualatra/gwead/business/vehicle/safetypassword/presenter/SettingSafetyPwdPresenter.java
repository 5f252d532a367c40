/*
 * Drives the first step of setting a safety password: it sends the account-verification request
 * and maps each error code in the reply to a dialog message and a follow-up on the first-step
 * activity. The constructor's mode decides which activity type the given Activity is cast to. Only
 * mode 2029 fills firstActivity, and only that mode moves on to the second step. setSafetyPwdFirst
 * sends through the model with this presenter as the listener, and the model calls
 * onSettingSafetyPwdResponse with the reply and its progress dialog.
 */
package com.qualatra.gwead.business.vehicle.safetypassword.presenter;

import android.app.Activity;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.vehicle.safetypassword.view.SecondSettingSafetyPasswordActivity;
import com.qualatra.gwead.business.vehicle.safetypassword.view.SettingSafetyPasswordActivity;
import com.qualatra.gwead.net.beans.vehicle.safetypassword.SettingSafetyPwdRequest;
import com.qualatra.gwead.net.beans.vehicle.safetypassword.SettingSafetyPwdResponse;
import com.qualatra.gwead.net.listener.vehicle.safetypassword.SettingSafetyPwdListener;
import com.qualatra.gwead.net.model.vehicle.safetypassword.SettingSafetyPwdModel;

public class SettingSafetyPwdPresenter implements SettingSafetyPwdListener {
	private Activity activity;
	private SettingSafetyPwdModel model;
	/**
	 * Set once in the constructor; 2029 selects the first-step activity and any other value
	 * selects the second-step one.
	 */
	private int mode;
	private SettingSafetyPasswordActivity firstActivity;
	private SecondSettingSafetyPasswordActivity secondActivity;

	public SettingSafetyPwdPresenter(Activity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
		// The cast throws ClassCastException if the activity does not match the mode. Callers must
		// pair mode 2029 with SettingSafetyPasswordActivity and any other mode with
		// SecondSettingSafetyPasswordActivity.
		if(mode == 2029){
			firstActivity = (SettingSafetyPasswordActivity) activity;
			model = new SettingSafetyPwdModel(firstActivity);
		}else{
			secondActivity = (SecondSettingSafetyPasswordActivity) activity;
			model = new SettingSafetyPwdModel(secondActivity);
		}
		
	}

	/**
	 * Fills in the user type on the request, the same way as the other presenters, and sends it;
	 * the reply comes back in onSettingSafetyPwdResponse.
	 */
	public void setSafetyPwdFirst(SettingSafetyPwdRequest data) {
		KernelDataMgr dataMgr;
		dataMgr = new KernelDataMgr(activity);
		VehicleBo vehicleBo = dataMgr.getCurrentVehicle();
		if (vehicleBo == null) {
			data.setUserType("0");
		} else {
			data.setUserType(vehicleBo.getOwnership());
		}
		model.verifyAccount(data, activity, this);
	}

	@Override
	public void onSettingSafetyPwdResponse(SettingSafetyPwdResponse response,
			NetProgressDialog dialog) {
		// Each failure path, including a null reply, calls firstActivity.getVersionCode() when the
		// first-step activity is set; in other modes firstActivity is null and this step is
		// skipped.
		if (response == null) {
			showResult(dialog, false, "短信验证码发送失败");
			if (firstActivity != null) {
				firstActivity.getVersionCode();
			}
			return;
		}

		switch (response.getErrorCode()) {
		case 0:
			// Success only advances in mode 2029 and shows no dialog text; in any other mode code
			// 0 does nothing here.
			if (mode == 2029) {
				if (firstActivity != null) {
					firstActivity.goToSecondStep();
				}
			}
			break;
		case (-1):
			// Codes -1, -2 and -5 show text only in mode 2029, while -3, -4, -116 and unlisted
			// codes show text in every mode; for -1 the text is the server's own message.
			if (mode == 2029) {
				showResult(dialog, false, response.getErrorMsg());
			}
			if (firstActivity != null) {
				firstActivity.getVersionCode();
			}
			break;
		case (-2):
			if (mode == 2029) {
				showResult(dialog, false, "车架号与帐号不匹配");
			}
			if (firstActivity != null) {
				firstActivity.getVersionCode();
			}
			break;
		case (-3):
			showResult(dialog, false, "图形验证码错误");
			if (firstActivity != null) {
				firstActivity.getVersionCode();
			}
			break;
		case (-4):
			showResult(dialog, false, "短信验证码发送失败");
			if (firstActivity != null) {
				firstActivity.getVersionCode();
			}
			break;
		case (-5):
			if (mode == 2029) {
				showResult(dialog, false, "证件号错误次数已达上限，请明日再试");
			}
			if (firstActivity != null) {
				firstActivity.getVersionCode();
			}
			break;
		case (-116):
			showResult(dialog, false, activity.getResources()
					.getString(R.string.prompt_common_tservice_overtime_string));
			if (firstActivity != null) {
				firstActivity.getVersionCode();
			}
			break;
		default:
			showResult(dialog, false, "短信验证码发送失败");
			if (firstActivity != null) {
				firstActivity.getVersionCode();
			}
			break;
		}
	}

	private void showResult(NetProgressDialog dialog, boolean bRet,
			String result) {
		if (dialog != null && bRet) {
			dialog.setSuccessInfo(result);
		} else if (dialog != null && !bRet) {
			dialog.setErrorInfo(result);
		}
	}

}
