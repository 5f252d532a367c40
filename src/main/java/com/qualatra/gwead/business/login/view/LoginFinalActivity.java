package com.qualatra.gwead.business.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.view.BaseActivity;

/**
 * Final page after registering or setting the password
 */
public class LoginFinalActivity extends BaseActivity {
	private ImageView cancelButton;

	// Success Text display
	private TextView successTextView;
	// Is it was forgotten the password process to jump over
	private boolean isForgetPwd;

	// Cell phone number, password
	private String phoneNumber;
	private String password;
	private String passwordStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_final_alayout);

		// These extra names must match what the sending page puts in.
		isForgetPwd = getIntent().getBooleanExtra("isForgetPwd", false);
		phoneNumber = getIntent().getStringExtra("phone");
		password = getIntent().getStringExtra("pwd");
		passwordStr = getIntent().getStringExtra("pwdStr1");
		checkAppVersion();
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	/**
	 * The success text comes from the layout; only forgot-password mode replaces it.
	 */
	private void checkAppVersion() {
		cancelButton = (ImageView) findViewById(R.id.login_final_cancel);
		successTextView = (TextView) findViewById(R.id.success_tv);

		if (isForgetPwd)
			successTextView.setText("设置密码成功！");

		cancelButton.setOnClickListener(this);
	}

	/**
	 * Opens the login page with the entered account
	 */
	public void loginBtnClick(View v) {
		// Determine if the network connection has...
		if (!AppConfigParam.getInstance().isHasNetwork()) {
			showNetStopDialog();
		} else {
			// Earlier pages of the flow are closed before the login page opens, so back does not
			// return to them.
			getVersionCode();

			Intent intent = new Intent(this, SecondLoginActivity.class);
			// The phone and password are passed on under new keys; pwdStr1 keeps its name.
			intent.putExtra("isFinalLog", true);
			intent.putExtra("phoneNum", phoneNumber);
			intent.putExtra("userPwd", password);
			intent.putExtra("pwdStr1", passwordStr);
			startActivity(intent);

			finish();
		}
	}

	/**
	 * Finish the phone number and verification pages of the flow
	 */
	private void getVersionCode() {
		// Either static instance is null if that page was never opened.
		if (InputPhoneNumActivity.instance != null) {
			InputPhoneNumActivity.instance.finish();
		}

		if (VerifyPhoneActivity.instance != null) {
			VerifyPhoneActivity.instance.finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.login_final_cancel: {
				// Cancel closes the whole flow, not just this page.
				getVersionCode();
				finish();
			}
			break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
