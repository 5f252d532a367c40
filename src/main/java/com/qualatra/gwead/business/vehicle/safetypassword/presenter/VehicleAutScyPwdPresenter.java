/*
 * Submits a safety-password check and reports the outcome both on the progress dialog and to a
 * registered VehicleAutScyPwdResponseListener. submit sets the user type from the current vehicle
 * and sends the request through the model. The model calls onVehicleAutScyPwdResponse, which picks
 * the message and then forwards the final error code and failure count. setListener must be called
 * before a reply arrives, since onResult is invoked without a null check.
 */
package com.qualatra.gwead.business.vehicle.safetypassword.presenter;

import android.app.Activity;

import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.vehicle.safetypassword.VehcileAutScyPwdResponse;
import com.qualatra.gwead.net.beans.vehicle.safetypassword.VehicleAutScyPwdRequest;
import com.qualatra.gwead.net.listener.vehicle.safetypassword.VehicleAutScyPwdListener;
import com.qualatra.gwead.net.model.vehicle.safetypassword.VehicleAutScyPwdModel;

public class VehicleAutScyPwdPresenter implements VehicleAutScyPwdListener {
	private VehicleAutScyPwdModel model;
	private Activity activity;
	private VehicleAutScyPwdResponseListener responseListener;
	private KernelDataMgr dataMgr;

	public interface VehicleAutScyPwdResponseListener {
		public void onResult(int errorcode, int errorCount);
	}

	public VehicleAutScyPwdPresenter(Activity activity) {
		this.activity = activity;
		model = new VehicleAutScyPwdModel(activity);
		dataMgr = new KernelDataMgr(activity);
	}

	public void submit(VehicleAutScyPwdRequest data) {
		VehicleBo vehicleBo = dataMgr.getCurrentVehicle();
		if (vehicleBo == null) {
			data.setUserType("0");
		} else {
			data.setUserType(vehicleBo.getOwnership());
		}
		
		model.verifySafetyPassword(data, activity, this);
	}

	@Override
	public void onVehicleAutScyPwdResponse(
			VehcileAutScyPwdResponse response, NetProgressDialog dialog) {
		if (response == null) {
			showResult(dialog, false, "指纹校验失败");
			return;// 设置失败
		}

		int errorCode = response.getErrorCode();
		int count = response.getErrorCount();
		// A failure count of 5 forces code -52 whatever the server sent, so the limit message wins
		// even over code 0.
		if (count == 5) {
			errorCode = -52;
		}

		if (errorCode == -51) {
			// Remaining tries are 5 minus the count: with count 3 and code -51 the text says 2
			// tries are left.
			showResult(dialog, false, "安防密码错误，您还可以尝试"
					+ (5 - count) + "次");
		} else if (errorCode == -52) {
			showResult(dialog, false, "安防密码错误次数已达上限，请重置安防密码或明日再试");
		} else if (errorCode == 0) {
			showResult(dialog, true, "指纹密码开启成功");
		} else {
			showResult(dialog, false, "指纹校验失败");
		}

		// The listener receives the possibly rewritten code; a null reply returns earlier and
		// never reaches this call.
		responseListener.onResult(errorCode, count);
	}

	private void showResult(NetProgressDialog dialog, boolean bRet,
			String result) {
		if (dialog != null && bRet) {
			dialog.setSuccessInfo(result);
		} else if (dialog != null && !bRet) {
			dialog.setErrorInfo(result);
		}
	}

	public void setListener(VehicleAutScyPwdResponseListener listener) {
		responseListener = listener;
	}
}
