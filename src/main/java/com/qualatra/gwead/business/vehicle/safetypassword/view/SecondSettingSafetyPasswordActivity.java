/*
 * Second step of changing the safety password: the user enters an SMS code and a new six-digit
 * password twice, and the screen sends them to the second-step request. onCreate binds the views,
 * starts a 60-second countdown on the reset button and reads the "idStr" extra from the first
 * screen; if the extra is empty, it re-sends the first-step request at once. A shared TextWatcher
 * keeps the finish label enabled only while all three fields have text. On finish, checks run in a
 * fixed order before the presenter is called. checkAppVersion records the new password state, then
 * closes the first-step and phone-change screens through their static instance fields.
 */
package com.qualatra.gwead.business.vehicle.safetypassword.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.settings.view.user.ChangePhoneNumActivity;
import com.qualatra.gwead.business.vehicle.safetypassword.presenter.SecondSettingSafetyPwdPresenter;
import com.qualatra.gwead.business.vehicle.safetypassword.presenter.SettingSafetyPwdPresenter;
import com.qualatra.gwead.common.widget.CountDownTimerUtils;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.net.beans.vehicle.safetypassword.SecondSettingSafetyPwdRequest;
import com.qualatra.gwead.net.beans.vehicle.safetypassword.SettingSafetyPwdRequest;
import com.qualatra.gwead.tools.SecurityUtils;
import com.qualatra.gwead.tools.StringUtils;

/**
 * 修改安防密码第二步设置安防密码
 */
public class SecondSettingSafetyPasswordActivity extends BaseActivity {
	private MaxLengthEditText newPwdEdit;
	private MaxLengthEditText surePwdEdit;
	private MaxLengthEditText verifyCodeEdit;
	private TextView finishTextView;
	private Button resetButton;// 重置
	private TextView cancelTextView;
	/**
	 * Holds the last text the watcher read from the SMS code field; it stays null until any of the
	 * three fields changes.
	 */
	private String verifyCode;
	private String newPwd;
	private String surePassword;
	private TextView accountText;
	private SecondSettingSafetyPwdPresenter secondPwdPresenter;
	/**
	 * Id string passed from the first step; it is reused whenever the first-step request is
	 * re-sent.
	 */
	private String idCard;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_second_setting_safety_password_alayout);
		getVersionCode();
		secondPwdPresenter = new SecondSettingSafetyPwdPresenter(
				SecondSettingSafetyPasswordActivity.this);
		if(getIntent()!=null){
			idCard = getIntent().getStringExtra("idStr");
		}
		if(StringUtils.isEmpty(idCard)){
			// An empty id string triggers the first-step request immediately, before the user can
			// act.
			handleForceQuit();
		}
	};

	/**
	 * Binds views, shows the account of the current user, and wires the click and text listeners.
	 * The finish label starts grey and unclickable until the watcher sees three non-empty fields.
	 */
	private void getVersionCode() {
		verifyCodeEdit = (MaxLengthEditText) findViewById(R.id.verify_code);
		newPwdEdit = (MaxLengthEditText) findViewById(R.id.new_scy_pwd);
		surePwdEdit = (MaxLengthEditText) findViewById(R.id.sure_scy_pwd);
		resetButton = (Button) findViewById(R.id.vehicle_second_setting_spwd_reset);
		cancelTextView = (TextView) findViewById(R.id.cancel_tv_verify);
		finishTextView = (TextView) findViewById(R.id.vehicle_set_finish);
		accountText = (TextView) findViewById(R.id.vehicle_second_setting_safety_text);
		KernelDataMgr kernelDataMgr = new KernelDataMgr(
				SecondSettingSafetyPasswordActivity.this);
		String phoneNum = kernelDataMgr.getCurrentUser().getAccount();
		accountText.setText(phoneNum);
		cancelTextView.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		finishTextView.setOnClickListener(this);
		verifyCodeEdit.addTextChangedListener(textWatcher);
		newPwdEdit.addTextChangedListener(textWatcher);
		surePwdEdit.addTextChangedListener(textWatcher);
		finishTextView.setClickable(false);
		finishTextView.setTextColor(Color.GRAY);
		// 60 * 1000 ms total with 1000 ms steps gives a 60-step countdown attached to the reset
		// button.
		new CountDownTimerUtils(resetButton, 60 * 1000, 1000).start();
	}
	
	
	/**
	 * 执行第一个接口
	 */
	private void handleForceQuit() {
		// Builds the same request the first screen sends: id card, VIN, and user type. The user
		// type is the vehicle's ownership value, or "0" when there is no current vehicle. Request
		// code 10 is passed to the presenter.
		KernelDataMgr kernelDataMgr = new KernelDataMgr(
				SecondSettingSafetyPasswordActivity.this);
		String vin = kernelDataMgr.getCurrentVehicle().getVin();
		SettingSafetyPwdPresenter settingSafetyPwdPresenter = new SettingSafetyPwdPresenter(SecondSettingSafetyPasswordActivity.this,10);
		SettingSafetyPwdRequest settingSafetyPwdRequest = new SettingSafetyPwdRequest();
		settingSafetyPwdRequest.setIdCard(idCard);
		settingSafetyPwdRequest.setVin(vin);
		VehicleBo vehicleBo = kernelDataMgr.getCurrentVehicle();
		if (vehicleBo == null) {
			settingSafetyPwdRequest.setUserType("0");
		} else {
			settingSafetyPwdRequest.setUserType(vehicleBo.getOwnership());	
		}
		settingSafetyPwdPresenter.setSafetyPwdFirst(settingSafetyPwdRequest);
	}

	/**
	 * All three fields share this watcher, so an edit in any one of them re-reads all three and
	 * refreshes the cached strings used by onClick.
	 */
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
			verifyCode = verifyCodeEdit.getText().toString();
			newPwd = newPwdEdit.getText().toString();
			surePassword = surePwdEdit.getText().toString();
			if (StringUtils.isEmpty(verifyCode)
					|| StringUtils.isEmpty(newPwd)
					|| StringUtils.isEmpty(surePassword)) {
				finishTextView.setClickable(false);
				finishTextView.setTextColor(Color.GRAY);
			}else {
				finishTextView.setClickable(true);
				ColorStateList  textColor = getResources().getColorStateList(R.color.textcolor_selector);
				finishTextView.setTextColor(textColor);
			}
		}
	};

	@Override
	public void onClick(View v) {
		// The VIN is read before the switch, so every click looks up the current vehicle, even
		// cancel.
		String vin = new KernelDataMgr(
				SecondSettingSafetyPasswordActivity.this).getCurrentVehicle()
				.getVin();
		super.onClick(v);
		switch (v.getId()) {
		// Cancel closes this screen and both earlier screens, if their static instances are set.
		case R.id.cancel_tv_verify:
			if (SettingSafetyPasswordActivity.instance != null) {
				SettingSafetyPasswordActivity.instance.finish();
			}
			if (ChangePhoneNumActivity.instance != null) {
				ChangePhoneNumActivity.instance.finish();
			}
			this.finish();

			break;
		case R.id.vehicle_set_finish:
			if (!AppConfigParam.getInstance().isHasNetwork()) {
				showNetStopDialog();

			} else {
				// Checks run in this order: SMS code present, SMS code is 6 characters, both
				// passwords present, new password is 6 characters, passwords match. For example,
				// code "12345" stops at the length check. Passwords "123456" and "123457" clear
				// the confirm field and show a mismatch toast.
				if (StringUtils.isEmpty(verifyCode)) {
					Toast.makeText(SecondSettingSafetyPasswordActivity.this,
							"手机激活码不能为空！", 0).show();

				} else if (verifyCode.length() != 6) {
					Toast.makeText(SecondSettingSafetyPasswordActivity.this,
							"请输入6位有效短信验证码", 0).show();
				} else if (StringUtils.isEmpty(newPwd)
						|| StringUtils.isEmpty(surePassword)) {
					Toast.makeText(SecondSettingSafetyPasswordActivity.this,
							"安防密码不能为空！", 0).show();

				} else if (newPwd.length() != 6) {
					Toast.makeText(SecondSettingSafetyPasswordActivity.this,
							"密码为6位有效数字", 0).show();
				} else if (!newPwd.equals(surePassword)) {
					if (surePwdEdit != null) {
						surePwdEdit.setText("");
					}
					Toast.makeText(SecondSettingSafetyPasswordActivity.this,
							"两次输入密码不一致", 0).show();
				} else if (newPwd.equals(surePassword)) {
					SecondSettingSafetyPwdRequest secondSettingSafetyPwdRequest = new SecondSettingSafetyPwdRequest();
					secondSettingSafetyPwdRequest.setVin(vin);
					// Only the encrypted form of the new password goes into the request; the SMS
					// code is sent as typed.
					secondSettingSafetyPwdRequest.setScyPwd(SecurityUtils
							.encrypt(newPwd));
					secondSettingSafetyPwdRequest.setVerifyCode(verifyCode);
					secondPwdPresenter
							.setSecondSettingSafetyPwd(secondSettingSafetyPwdRequest);
				}
			}
			break;
		case R.id.vehicle_second_setting_spwd_reset:
			if (!AppConfigParam.getInstance().isHasNetwork()) {
				showNetStopDialog();

			} else {
				// The reset path restarts the 60-second button countdown and re-sends the
				// first-step request with the stored id string.
				CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(
						resetButton, 60 * 1000, 1000);
				handleForceQuit();
				countDownTimerUtils.start();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.id.vehicle_second_setting_safety_password_title;
	}

	/**
	 * Shows a message from the presenter as a short toast.
	 */
	public void applyTspFramework(String msg) {
		Toast.makeText(SecondSettingSafetyPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Stops the shared AppContext countdown and sets the vehicle's hasScyPwd to 1, saving it
	 * through KernelDataMgr. It also sets and saves the matching flag in AppConfigParam, then
	 * closes the earlier screens and this one.
	 */
	public void checkAppVersion() {
		AppContext.stopCountdown();
		KernelDataMgr kernelDataMgr = new KernelDataMgr(
				SecondSettingSafetyPasswordActivity.this);
		VehicleBo vehicleBo = kernelDataMgr.getCurrentVehicle();
		vehicleBo.setHasScyPwd(1);
		kernelDataMgr.saveVehicle(vehicleBo);
		AppConfigParam appConfigParam = AppConfigParam.getInstance();
		appConfigParam.setHasScyPwd(true);
		appConfigParam.saveSettings(SecondSettingSafetyPasswordActivity.this);
		if (SettingSafetyPasswordActivity.instance != null) {
			SettingSafetyPasswordActivity.instance.finish();
		}
		if (ChangePhoneNumActivity.instance != null) {
			ChangePhoneNumActivity.instance.finish();
		}
		this.finish();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Whenever this screen pauses, the first-step and phone-change screens are finished, so
		// returning cannot land on them.
		if (SettingSafetyPasswordActivity.instance != null) {
			SettingSafetyPasswordActivity.instance.finish();
		}
		if (ChangePhoneNumActivity.instance != null) {
			ChangePhoneNumActivity.instance.finish();
		}
	}
}
