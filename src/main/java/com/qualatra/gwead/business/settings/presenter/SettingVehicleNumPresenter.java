/*
 * Sends a license plate request through SettingVehicleNumModel and turns the response code into a
 * progress-dialog message. On success, it also hands the server's license number to the activity
 * to save.
 */
package com.qualatra.gwead.business.settings.presenter;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.SettingVehicleNumActivity;
import com.qualatra.gwead.net.beans.vehicle.info.SettingVehicleNumRequest;
import com.qualatra.gwead.net.beans.vehicle.info.SettingVehicleNumResponse;
import com.qualatra.gwead.net.listener.vehicle.info.SettingVehicleNumListener;
import com.qualatra.gwead.net.model.vehicle.info.SettingVehicleNumModel;

public class SettingVehicleNumPresenter implements SettingVehicleNumListener {
	private SettingVehicleNumActivity activity;
	private SettingVehicleNumModel vehicleNumModel;
	
	public SettingVehicleNumPresenter(SettingVehicleNumActivity activity) {
		this.activity = activity;
		vehicleNumModel = new SettingVehicleNumModel(activity);
	}

	public void submitVehicleNum(SettingVehicleNumRequest request) {
		vehicleNumModel.setVehicleNum(activity,request,this);
	}
	
	@Override
	public void onSettingVehicleNumResponse(SettingVehicleNumResponse response,
			NetProgressDialog progressDialog) {
		// Code 0 means success, -1 a format error, -101 a forced quit, and 501 the shared
		// network-error string; any other code, or a null response, shows "设置失败".
		if(response != null && response.getErrorCode()==0){
			// The success text is set before the activity saves the returned number.
			showDialogInfo(progressDialog,true,"设置成功");
			activity.saveLicenseNumber(response.getLicenseNumber());
		}else if(response != null && response.getErrorCode()==-1){
			showDialogInfo(progressDialog,false,"车牌号格式错误");
		}else if(response != null && response.getErrorCode()==-101){
			activity.forceQuit();
		}else if(response != null && response.getErrorCode()==501){
			showDialogInfo(progressDialog,false,activity.getResources().getString(R.string.prompt_common_net_error_string));
		}else{
			showDialogInfo(progressDialog,false,"设置失败");
		}
	}
	
	private void showDialogInfo(NetProgressDialog dialog,Boolean isSuccess,String msg) {
		if (dialog != null && isSuccess) {
			dialog.setSuccessInfo(msg);
		} else if (dialog != null && !isSuccess) {
			dialog.setErrorInfo(msg);
		}
	}
}
