/*
 * Lets a user sign in on behalf of a third-party app with a phone number and an SMS code. onCreate
 * reads the app id, app name and access token from the launching intent, binds the views and
 * listeners in handleForceQuit, and then builds the presenter. Taps on the SMS button and the
 * login button pass the typed text to the presenter; the login call also passes the token and app
 * id. updateLoginButtonState sets whether the login button can be clicked, and it runs after any
 * edit to either field and any change to the agreement box.
 */
package com.qualatra.gwead.business.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.notify.LoginNotify;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.login.presenter.ThirdLoginPresenter;
import com.qualatra.gwead.common.preferenceHelper.PreferenceHelper;
import com.qualatra.gwead.common.widget.CountDownTimerUtils;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.net.beans.user.login.LoginSTRespose;
import com.qualatra.gwead.tools.StringUtils;

/**
 * 第三方应用登录主界面
 */
public class ThirdLoginActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Extra keys read in onCreate; a missing extra leaves its field null, and that null is passed
	 * on unchanged to the presenter or the login call.
	 */
	public final static String APP_ID_EXTRA = "APPID";
	public final static String APP_NAME_EXTRA = "APPNAME";
	public final static String ACCESS_TOKEN_EXTRA = "ACCESSTOKEN";
	/** titleView */
	private CustomTitleView titleView;
	/** 用户名输入框 */
	private MaxLengthEditText userNameEdit;
	/** 用户名布局 */
	private LinearLayout usernameLayout;
	/** 短信验证码输入框 */
	private MaxLengthEditText smsCodeEdit;
	/** 短信验证码获取按钮 */
	private Button smsButton;
	/** 短信验证码布局 */
	private RelativeLayout smsLayout;
	/** 登录按钮 */
	private Button loginButton;
	/** 协议按钮 */
	private CheckBox dealCheckBox;
	/** 协议 */
	private TextView dealTextView;
	/** 二次登录布局 */
	private RelativeLayout secondLoginLayout;
	/** presenter */
	private ThirdLoginPresenter presenter;
	/** 计时器 */
	private CountDownTimerUtils countDownTimer;
	/** 第三方分配应用ID */
	private String appId;
	/** 第三方应用名称 */
	private String appName;
	/** 第三方应用accessToken */
	private String accessToken;

	/**
	 * 监听器
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The same watcher is added to both input fields, so an edit in either one re-checks
			// the login button.
			updateLoginButtonState();
		}
	};

	@Override
	protected int getLayoutId() {
		return R.id.third_login_title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third_login);
		Intent intent = getIntent();
		accessToken = intent.getStringExtra(ACCESS_TOKEN_EXTRA);
		appId = intent.getStringExtra(APP_ID_EXTRA);
		appName  = intent.getStringExtra(APP_NAME_EXTRA);
		// Must run after setContentView, because findViewById only finds views once the layout is
		// inflated; the presenter is created after the views exist.
		handleForceQuit();
		presenter = new ThirdLoginPresenter(this, appName);
	}

	/**
	 * 初始化控件
	 */
	private void handleForceQuit() {
		titleView = (CustomTitleView) this.findViewById(R.id.third_login_title);
		userNameEdit = (MaxLengthEditText) this
				.findViewById(R.id.user_name_et);
		usernameLayout = (LinearLayout) this
				.findViewById(R.id.third_login_username);
		smsCodeEdit = (MaxLengthEditText) this
				.findViewById(R.id.user_sms_et);
		smsButton = (Button) this.findViewById(R.id.third_user_sms_btn);
		smsButton.setOnClickListener(this);
		smsLayout = (RelativeLayout) this
				.findViewById(R.id.third_login_sms_rl);
		loginButton = (Button) this.findViewById(R.id.third_login_btn);
		loginButton.setOnClickListener(this);
		dealCheckBox = (CheckBox) this.findViewById(R.id.third_login_deal_cb);
		dealTextView = (TextView) this.findViewById(R.id.third_login_deal_aoa);
		dealTextView.setOnClickListener(this);
		secondLoginLayout = (RelativeLayout) this
				.findViewById(R.id.login_second_login_alayout);
		userNameEdit.addTextChangedListener(textWatcher);
		smsCodeEdit.addTextChangedListener(textWatcher);
		// The box is checked before its listener is attached, so this first check triggers no
		// recomputation; the login button keeps whatever clickability the layout gives it until
		// the first edit or toggle.
		dealCheckBox.setChecked(true);
		dealCheckBox
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						updateLoginButtonState();
					}
				});
	}

	/**
	 * 开始短信验证码倒计时
	 */
	public void checkAppVersion() {
		// A 60 000 ms timer that ticks every 1000 ms, so 60 ticks; each call creates a new timer
		// and stores it in countDownTimer.
		countDownTimer = new CountDownTimerUtils(smsButton,
				60 * 1000, 1000);
		countDownTimer.start();
	}

	/**
	 * 清空输入框
	 */
	public void getVersionCode() {
		// Each setText fires the shared watcher, and because both fields are now empty the login
		// button ends up not clickable.
		userNameEdit.setText("");
		smsCodeEdit.setText("");
	}

	/**
	 * 判断登陆按钮是否可点击
	 */
	private void updateLoginButtonState() {
		String userName = userNameEdit.getText().toString();
		String sms = smsCodeEdit.getText().toString();
		// All three conditions must hold; for example, user name "a" with an empty code gives
		// false, and the button becomes unclickable.
		boolean enable = !StringUtils.isEmpty(userName)
				&& !StringUtils.isEmpty(sms) && this.dealCheckBox.isChecked();
		if (enable) {
			// Only clickability changes here; the button's look is not touched.
			loginButton.setClickable(true);
		} else {
			loginButton.setClickable(false);
		}
	}

	/**
	 * 登陆成功
	 *
	 */
	public void onLoginSuccess(LoginSTRespose response) {
		(new KernelDataMgr(this)).saveLoginResponse(response,
				userNameEdit.getText().toString());
		// The year report is stored only when it is non-empty, in the "GWEAD_YEAR_REPORT"
		// preference file under the user id plus "YearReport", so user id 42 gives the key
		// "42YearReport".
		if (!StringUtils.isEmpty(response.getObject().getTSP()
				.getYearReport())) {
			String fileName = "GWEAD_YEAR_REPORT";
			String key = response.getObject().getTSP().getUserId() + "YearReport";
			(new PreferenceHelper(context, fileName))
					.putString(key, response.getObject().getTSP().getYearReport());
		}
		// kernelService comes from BaseActivity; when it is null the login notification is
		// skipped, but the response has already been saved.
		if (kernelService != null) {
			LoginNotify notify = new LoginNotify(
					2561);
			notify.setLogin(true);
			kernelService.handleNotify(notify);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.third_user_sms_btn:
				// The user name is sent as typed, with no local format check.
				presenter.requestLoginCode(userNameEdit
						.getText().toString());
				break;
			case R.id.third_login_deal_aoa:
				Intent intent = new Intent(this, AOAActivity.class);
				// Request code 1 must match the check in onActivityResult.
				startActivityForResult(intent,
						1);
				break;
			case R.id.third_login_btn:
				presenter.loginByPhone(userNameEdit
						.getText().toString(), smsCodeEdit
						.getText().toString(), accessToken, appId);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 1 is handled; a cancelled agreement screen leaves the
		// checkbox as it was.
		if (requestCode == 1 && resultCode == RESULT_OK) {

			// data is read without a null check; if the "agree" extra is missing this gives false
			// and unchecks the box.
			boolean agree = data.getBooleanExtra("agree", false);
			dealCheckBox.setChecked(agree);
			// The checkbox listener fires only when the checked state actually changes, so this
			// call also covers the case where it stays the same.
			updateLoginButtonState();
		}

	}
}
