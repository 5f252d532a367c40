/*
 * Lets the user enter a license plate number for the current vehicle and submit it. The title
 * bar's right view is the submit action: it starts disabled, and textWatcher enables it whenever
 * the field is non-empty, including after a plate from the "vehiclenum" extra is prefilled. A tap
 * checks the network and then sends the plate with a VIN to SettingVehicleNumPresenter.
 * saveLicenseNumber stores the plate locally, notifies the kernel service, returns result code
 * 2015 and finishes.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.notify.BaseServiceNotify;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.settings.presenter.SettingVehicleNumPresenter;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.net.beans.vehicle.info.SettingVehicleNumRequest;
import com.qualatra.gwead.tools.CommonUtils;
import com.qualatra.gwead.tools.StringUtils;

public class SettingVehicleNumActivity extends BaseActivity {

	private MaxLengthEditText editText;
	private Button sureButton;

	
	private String licenseNumber ;
	private CustomTitleView titleView;
	private SettingVehicleNumPresenter presenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_set_vehicle_num_alayout);
		initViews();
	
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initViews() {
		initTitle();
		editText = (MaxLengthEditText) findViewById(R.id.setting_set_vehicle_num_et);
		sureButton = (Button) findViewById(R.id.setting_set_vehicle_sure);

		sureButton.setOnClickListener(this);
		editText.addTextChangedListener(textWatcher);
		presenter =  new SettingVehicleNumPresenter(this);
		if(getIntent().hasExtra("vehiclenum")){
			//从车况信息进入，赋值车牌号
			String vehiclenum = getIntent().getStringExtra("vehiclenum");
			editText.setText(vehiclenum);
			CommonUtils.setEdittextSelection(editText);
			//根据车牌号赋值点击事件
			updateRightButton(editText.getText().toString());
		}
	}
	private void updateRightButton(String edittext){
		if(StringUtils.isEmpty(edittext)){
			titleView.setRightViewClickable(false);
		}else {
			titleView.setRightViewClickable(true);
		}
	}

	public void initTitle(){
		titleView = (CustomTitleView)findViewById(R.id.setting_set_vehicle_num_title);
		titleView.setRightViewClickListener(rightClickListener);
		// Disabled until text exists; updateRightButton is the only other place that changes this.
		titleView.setRightViewClickable(false);
	}
	public void showNumberError() {
		Toast.makeText(this,getResources().getString(R.string.activity_vehicle_number_error),Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.setting_set_vehicle_sure:
			break;
	
		default:
			break;
		}
	}
	
	/**
	 * Empty text sends nothing. The VIN comes from the current vehicle, or from the user's
	 * selected VIN when no vehicle is stored.
	 */
	private void submitLicenseNumber() {
		licenseNumber = editText.getText().toString();
		if(!StringUtils.isEmpty(licenseNumber)){
			KernelDataMgr dataMgr = new KernelDataMgr(this);
			VehicleBo currentVehicle = dataMgr.getCurrentVehicle();
			String vin = currentVehicle != null ? currentVehicle.getVin() : dataMgr.getCurrentUser().getSelectedVin();
			SettingVehicleNumRequest settingVehicleNumRequest = new SettingVehicleNumRequest();
			settingVehicleNumRequest.setLicenseNumber(licenseNumber);
			settingVehicleNumRequest.setVin(vin);
			presenter.submitVehicleNum(settingVehicleNumRequest);
		}
	}
	
	/**
	 * Updates the stored vehicle's plate, or creates a vehicle record with the plate, the user's
	 * selected VIN and the user id when none exists. Notify 2566 goes out only when kernelService
	 * is set, and result code 2015 is set before finish so the caller receives it.
	 */
	public void saveLicenseNumber(String licenseNumber) {
		KernelDataMgr dataMgr = new KernelDataMgr(this);
		VehicleBo currentVehicle = dataMgr.getCurrentVehicle();
		if(currentVehicle!=null){
			currentVehicle.setLicenseNumber(licenseNumber);
			dataMgr.saveVehicle(currentVehicle);
		}else {
			VehicleBo bo = new VehicleBo();
			bo.setLicenseNumber(licenseNumber);
			bo.setVin(dataMgr.getCurrentUser().getSelectedVin());
			bo.setUserId(dataMgr.getCurrentUser().getUserId());
			dataMgr.saveVehicle(bo);
		}
		
		if (kernelService!=null) {
			kernelService.handleNotify(new BaseServiceNotify(2566));
		}

		setResult(2015);
		finish();		
	}
	
	

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			//控制提交按钮的状态
			updateRightButton(editText.getText().toString());
		}
	};

	private View.OnClickListener rightClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Without network the offline dialog shows and nothing is submitted.
			if (!AppConfigParam.getInstance().isHasNetwork()) {
				showNetStopDialog();
				return;
			}
			submitLicenseNumber();
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected int getLayoutId() {
		return R.id.setting_set_vehicle_num_title;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the keyboard bound to the edit field's window as the activity is destroyed.
		toggleKeyboard(false);
	}

	/**
	 * 键盘开关控制
	 */
	public void toggleKeyboard(boolean b) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (b) {
			// true toggles the soft keyboard rather than forcing it shown; false hides it for the
			// edit field's window.
			imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
					InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}
