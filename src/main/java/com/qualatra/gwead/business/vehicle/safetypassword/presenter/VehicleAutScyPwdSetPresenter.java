/*
 * Validates a new six-character safety password entered twice, sends it encrypted to the server,
 * and on success records locally that the vehicle has a safety password. submitPassword checks
 * network, emptiness, length and equality, in that order, before building the request. Mismatched
 * entries send nothing and call activity.checkAppVersion() instead. The model replies through
 * onSecondSettingSafetyPwdResponse with its progress dialog. On success, a one-second delayed task
 * updates the stored vehicle and the app settings, then finishes the activity.
 */
package com.qualatra.gwead.business.vehicle.safetypassword.presenter;

import android.os.Handler;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.vehicle.safetypassword.view.VehicleAutScyPwdSetActivity;
import com.qualatra.gwead.net.beans.vehicle.safetypassword.SecondSettingSafetyPwdRequest;
import com.qualatra.gwead.net.beans.vehicle.safetypassword.SecondSettingSafetyPwdResponse;
import com.qualatra.gwead.net.listener.vehicle.safetypassword.SecondSettingSafetyPwdListener;
import com.qualatra.gwead.net.model.vehicle.safetypassword.SecondSettingSafetyPwdModel;
import com.qualatra.gwead.tools.SecurityUtils;
import com.qualatra.gwead.tools.StringUtils;

public class VehicleAutScyPwdSetPresenter implements
		SecondSettingSafetyPwdListener {

	private VehicleAutScyPwdSetActivity activity;
	private SecondSettingSafetyPwdModel model;

	public VehicleAutScyPwdSetPresenter(VehicleAutScyPwdSetActivity activity) {
		this.activity = activity;
		model = new SecondSettingSafetyPwdModel(activity);
	}

	/**
	 * 设置安防密码
	 * 
	 * @param pwdNew
	 * @param pwdConfirm
	 */
	public void submitPassword(String pwdNew, String pwdConfirm) {
		//判断网络是否可用
		if(!AppConfigParam.getInstance().isHasNetwork()){
			activity.showNetStopDialog();
			return;
		}
		//判断安防密码是否为空
		if (StringUtils.isEmpty(pwdConfirm) || StringUtils.isEmpty(pwdNew)) {
			Toast.makeText(activity, "安防密码不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			//判断安防密码是否为6位
			if (pwdNew.length() != 6) {
				// Only the length is checked here: "123456" goes on to the equality check while
				// "12345" stops with this toast.
				Toast.makeText(activity, "密码为6位有效数字", Toast.LENGTH_SHORT).show();
				return;
			} else {
				//判断两次输入密码是否相同
				if (pwdNew.equals(pwdConfirm)) {
					SecondSettingSafetyPwdRequest data = new SecondSettingSafetyPwdRequest();
					// The VIN comes from AppConfigParam rather than the current vehicle, while the
					// user type below still comes from KernelDataMgr's current vehicle; the
					// password is put on the request only after SecurityUtils.encrypt.
					data.setVin(AppConfigParam.getInstance().getVin(activity));
					data.setScyPwd(SecurityUtils.encrypt(pwdNew));
					KernelDataMgr dataMgr = new KernelDataMgr(activity);
					VehicleBo vehicleBo = dataMgr.getCurrentVehicle();
					if (vehicleBo == null) {
						data.setUserType("0");
					} else {
						data.setUserType(vehicleBo.getOwnership());
					}
					model.setSafetyPassword(data, activity, this);
				} else {
					//两次输入密码不一致
					activity.checkAppVersion();
				}
			}
		}
	}

	@Override
	public void onSecondSettingSafetyPwdResponse(
			SecondSettingSafetyPwdResponse response, NetProgressDialog dialog) {
		// Only code 0 succeeds; -500 and unlisted codes both show the generic failure text, -1
		// shows the wrong SMS code text and -116 the timeout text from resources.
		if (response != null && response.getErrorCode() == 0) {
			showResult(dialog, true, "设置成功");
			new android.os.Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The local flags are written only after the delay, so the stored vehicle's
					// hasScyPwd and the app setting turn true only when this runs. saveSettings
					// persists the setting before the activity finishes.
					KernelDataMgr dataMgr = new KernelDataMgr(activity);
					VehicleBo vehicleBo = dataMgr.getCurrentVehicle();
					// A current vehicle must still exist when the delayed task runs, since its
					// result is used without a null check.
					vehicleBo.setHasScyPwd(1);
					dataMgr.saveVehicle(vehicleBo);
					AppConfigParam configParam = AppConfigParam.getInstance();
					configParam.setHasScyPwd(true);
					configParam.saveSettings(activity);
					activity.finish();
				}
			}, 1000);
		} else if (response != null && response.getErrorCode() == -500) {
			showResult(dialog, false, "设置失败");
		}else if(response != null && response.getErrorCode() == -1){
			showResult(dialog, false, "短信验证码输入有误");
		}else if(response != null && response.getErrorCode() == -116){
			showResult(dialog, false, activity.getResources().getString(R.string.prompt_common_tservice_overtime_string));
		} 
		else {
			showResult(dialog, false, "设置失败");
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

	private void dismissDialog(NetProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
