/*
 * Checks an ID number against the current vehicle and, when the server accepts it, opens the
 * screen for setting the safety password. verifyIdCard checks the network state and rejects empty
 * input. It then builds the request from the ID and the current vehicle's VIN and sends it through
 * the model. The model reports back through onSettingSafetyPwdResponse with the reply and its
 * progress dialog.
 */
package com.qualatra.gwead.business.vehicle.safetypassword.presenter;

import android.content.Intent;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.vehicle.safetypassword.view.VehicleAutScyPwdIdCardActivity;
import com.qualatra.gwead.business.vehicle.safetypassword.view.VehicleAutScyPwdSetActivity;
import com.qualatra.gwead.net.beans.vehicle.safetypassword.SettingAccountInfoRequest;
import com.qualatra.gwead.net.beans.vehicle.safetypassword.SettingSafetyPwdResponse;
import com.qualatra.gwead.net.listener.vehicle.safetypassword.SettingSafetyPwdListener;
import com.qualatra.gwead.net.model.vehicle.safetypassword.SettingSafetyPwdModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

public class VehicleAutScyPwdIdCardPresenter implements SettingSafetyPwdListener {

	private VehicleAutScyPwdIdCardActivity activity;
	private SettingSafetyPwdModel model;

	public VehicleAutScyPwdIdCardPresenter(VehicleAutScyPwdIdCardActivity activity) {
		this.activity = activity;
		model = new SettingSafetyPwdModel(activity);
	}

	/**
	 * 验证证件号
	 * 
	 * @param IdCard
	 */
	public void verifyIdCard(String IdCard) {
		//判断网络是否可用
		if(!AppConfigParam.getInstance().isHasNetwork()){
			activity.showNetStopDialog();
			return;
		}
		// As with a missing network, where the activity's offline dialog is shown, an empty ID
		// returns before any request is built or sent.
		if(StringUtils.isEmpty(IdCard)){
			ToastUtil.showToast(activity,"请输入证件号");
			return;
		}
		
		SettingAccountInfoRequest data = new SettingAccountInfoRequest();
		data.setIdNo(IdCard);
		KernelDataMgr manager = new KernelDataMgr(activity);
		// The VIN is read from the current vehicle held by KernelDataMgr, so a current vehicle
		// must be set before this call.
		String vin = manager.getCurrentVehicle().getVin();
		data.setVin(vin);
		model.verifyAccount(data, activity, this);
	}

	@Override
	public void onSettingSafetyPwdResponse(SettingSafetyPwdResponse response,
			NetProgressDialog dialog) {
		if (response == null) {
			showResult(dialog, false, "网络连接错误");
			return;
		}

		switch (response.getErrorCode()) {
		case 0:
			// On success, the title extra given to this screen is carried over to the
			// password-setting screen, and this activity finishes so that it is not left on the
			// back stack.
			Intent intent = new Intent(activity,
					VehicleAutScyPwdSetActivity.class);
			intent.putExtra("title", activity.getIntent().getStringExtra("title"));
			activity.startActivity(intent);
			activity.finish();
			break;
		case (-1):
			showResult(dialog, false, response.getErrorMsg());
			break;
		case (-2):
			showResult(dialog, false, "车架号与帐号不匹配");
			break;
		case (-4):
			showResult(dialog, false, "短信验证码发送失败");
			break;
		case (-5):
			showResult(dialog, false, "证件号错误次数已达上限，请明日再试");
			break;
		case (-116):
			showResult(dialog, false, activity.getResources()
					.getString(R.string.prompt_common_tservice_overtime_string));
			break;
		// -500 and any unlisted code both show the wrong-ID text, while a null reply shows a
		// network error instead.
		case (-500):
			showResult(dialog, false, "证件号输入有误");
			break;
		default:
			showResult(dialog, false, "证件号输入有误");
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
