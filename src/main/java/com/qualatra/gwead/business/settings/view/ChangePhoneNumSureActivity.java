/*
 * Second step of changing the account's phone number: shows the account number passed in the
 * intent, lets the user type the six-character SMS code sent to it, and submits that code for
 * checking through a VerifySmsCodePresenter. The title bar's right button acts as submit and stays
 * disabled until the code field holds text. Its left button closes this screen together with the
 * other phone-change screens held in their static instance fields. A resend button asks for a new
 * code and restarts a 60-second countdown on itself. logoutAndReturnToLogin clears the stored
 * user, finishes the settings and main screens and opens the login screen.
 */
package com.qualatra.gwead.business.settings.view;

import android.content.Intent;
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
import com.qualatra.gwead.base.service.notify.BaseServiceNotify;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomFloatView;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.login.view.SecondLoginActivity;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.settings.presenter.GetPhoneActiveCodePresenter;
import com.qualatra.gwead.business.settings.presenter.VerifySmsCodePresenter;
import com.qualatra.gwead.common.widget.CountDownTimerUtils;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.net.beans.user.code.GetPhoneActiveCodeRequest;
import com.qualatra.gwead.net.beans.user.code.VerifySmsCodeRequest;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.StringUtils;

public class ChangePhoneNumSureActivity extends BaseActivity {

	/**
	 * Public static handle to the most recently created instance, assigned in onCreate.
	 */
	public static ChangePhoneNumSureActivity activeInstance = null;
	private VerifySmsCodePresenter verifySmsPresenter;
	private CustomTitleView titleView;
	private MaxLengthEditText phoneCodeEditText;
	private TextView currentPhoneText;
	private String accountPhone;
	private Button resendButton;

	private TextWatcher codeTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit, so clearing the field disables submit again; the button
			// starts disabled in initTitleBar.
			if(StringUtils.isEmpty(phoneCodeEditText.getText().toString())){
				titleView.setRightViewClickable(false);
			}else{
				titleView.setRightViewClickable(true);
			}
		}
	};
	
	private OnClickListener closeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each earlier screen of the flow is finished only when its static instance is set,
			// then this screen finishes, so closing here dismisses every registered screen of the
			// flow.
			if (ChangePhoneNumSubmitActivity.instance!= null) {
				ChangePhoneNumSubmitActivity.instance.finish();
			}
			if (ChangePhoneNumActivity.instance != null) {
				ChangePhoneNumActivity.instance.finish();
			}
			finish();
		}
	};

	private OnClickListener submitClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// A tap that ClickUtil reports as too fast after the previous one is ignored, so a
			// quick double tap sends one verification request.
			if(ClickUtil.isFastDoubleClick()){return;}
			if (!AppConfigParam.getInstance().isHasNetwork()) {
				showNoNetworkTip();
				return;
			} else {
				String code = phoneCodeEditText.getText().toString();
				// The code must be exactly six characters: for example "12345" or "1234567" only
				// show the toast and send nothing.
				if(StringUtils.isEmpty(code)||code.length()!=6 ){
					Toast.makeText(ChangePhoneNumSureActivity.this, "请输入6位有效短信验证码",
							Toast.LENGTH_SHORT).show();
					return;
					
				}
				VerifySmsCodeRequest verifySmsCodeRequest = new VerifySmsCodeRequest();
				verifySmsCodeRequest.setAccount(accountPhone);
				verifySmsCodeRequest.setSmsCode(code);
				// Type 3 is the same value the resend request in onClick uses as its deal type.
				verifySmsCodeRequest.setType(3);
				verifySmsPresenter.verifySmsCode(verifySmsCodeRequest);
			}
		}
	};
	
	private void initViews(){
		phoneCodeEditText = (MaxLengthEditText)findViewById(R.id.setting_change_phone_num_sure_et);
		currentPhoneText = (TextView)findViewById(R.id.current_user_phone_number);
		floatView = (CustomFloatView) findViewById(R.id.custom_float_view);
		resendButton = (Button)findViewById(R.id.change_phone_num_reset);
		// Resend taps are handled by this activity's onClick, matched by this view's id.
		resendButton.setOnClickListener(this);
		phoneCodeEditText.addTextChangedListener(codeTextWatcher);

		// accountPhone must already be read from the intent, which onCreate does before calling
		// initViews.
		currentPhoneText.setText(accountPhone);
		// The countdown runs for 60 * 1000 = 60000 ms and ticks every 1000 ms, and it starts as
		// soon as the screen opens.
		CountDownTimerUtils countDownTimer = new CountDownTimerUtils(resendButton, 60 * 1000, 1000);
		countDownTimer.start();
	}

	@Override
	protected int getTitleViewId() {
		// Same id that initTitleBar looks up.
		return R.id.setting_change_phone_sure_title;
	}

	public void initTitleBar() {
		titleView = (CustomTitleView) findViewById(R.id.setting_change_phone_sure_title);
		titleView.setLeftViewClickListener(closeClickListener);
		titleView.setRightViewClickListener(submitClickListener);
		// Submit starts disabled; codeTextWatcher enables it once the field holds text.
		titleView.setRightViewClickable(false);
	}





	/**
	 * Order matters: stored user info is cleared first, then each screen registered in a static
	 * instance field is finished, the notify is sent, and the login screen is started before this
	 * one finishes.
	 */
	public void logoutAndReturnToLogin() {
		AppContext.clearUserInfo();
		if(ChangePhoneNumActivity.instance != null){
			ChangePhoneNumActivity.instance.finish();
		}
		if(ChangePhoneNumSubmitActivity.instance != null){
			ChangePhoneNumSubmitActivity.instance.finish();
		}
		if(CurrentUserActivity.activeInstance != null){
			CurrentUserActivity.activeInstance.finish();
		}
		if(MainActivity.instance != null){
			MainActivity.instance.finish();
		}
		if (serviceNotifier != null) {
			serviceNotifier.sendNotify(new BaseServiceNotify(2562));
		}
		Intent intent = null;
			intent = new Intent(ChangePhoneNumSureActivity.this, SecondLoginActivity.class);
		startActivity(intent);
		finish();
	}
	
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// Resend: without network only a tip is shown and the countdown is not restarted;
			// otherwise a fresh 60-second timer is made, a new code is requested for the same
			// account, and the timer starts once the request is issued.
			case R.id.change_phone_num_reset:
				if (!AppConfigParam.getInstance().isHasNetwork()) {
					showNoNetworkTip();
					return;
				}
				CountDownTimerUtils countDownTimer = new CountDownTimerUtils(resendButton, 60 * 1000, 1000);
				GetPhoneActiveCodePresenter presenter = new GetPhoneActiveCodePresenter(this,8989);
				GetPhoneActiveCodeRequest request = new GetPhoneActiveCodeRequest();
				request.setDealType(3);
				request.setAccount(accountPhone);
				presenter.getActiveCode(request, accountPhone);
				countDownTimer.start();
				break;
		
			default:
				break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_change_phone_num_sure_alayout);
		activeInstance = this;
		initTitleBar();
		// Built before any submit tap can happen, since submitClickListener calls it.
		verifySmsPresenter = new VerifySmsCodePresenter(ChangePhoneNumSureActivity.this,17);
		// Read before initViews, which displays it, and sent as the account by both the resend and
		// the submit requests.
		accountPhone = getIntent().getStringExtra("userCount");
		initViews();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
