/*
 * Password check shown before changing the phone number (type "0") or setting the security
 * password (type "1"). The next button and the title bar's right view both run nextClickListener,
 * which checks the network and sends the typed password to UpdatePhoneAutPresener.verifyPassword;
 * checkAppVersion then opens the next screen for the type. The right view is enabled only when the
 * field is non-empty and no countdown from AppContext.getCurrentSec is running. onResume restarts
 * that countdown, which shows the remaining seconds. The static instance lets
 * ChangePhoneNumSubmitActivity finish this screen.
 */
package com.qualatra.gwead.business.settings.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.settings.presenter.UpdatePhoneAutPresener;
import com.qualatra.gwead.business.vehicle.safetypassword.view.SecondSettingSafetyPasswordActivity;
import com.qualatra.gwead.business.vehicle.safetypassword.view.SettingSafetyPasswordActivity;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.tools.StringUtils;

/**
 * 修改手机号及设置安防密码前的密码验证页
 *
 */
public class ChangePhoneNumActivity extends BaseActivity{

	/**
	 * Set in onCreate; applyTspFramework uses it as the toast context, and the submit screen's
	 * back action finishes this activity through it.
	 */
	public static ChangePhoneNumActivity instance = null;
	private String type;
	private UpdatePhoneAutPresener presenter;
	private String phoneNum;
	private Button nextButton;
	private MaxLengthEditText pwdEdit;
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1,
				int arg2, int arg3) {
			
		}
		
		@Override
		public void afterTextChanged(Editable arg0) {
            // While the shared countdown has seconds left, typing leaves the right view as the
            // timer set it, so it cannot be enabled early.
            int nSec = AppContext.getCurrentSec();
            if(nSec != 0){
                return;
            }
			String str = pwdEdit.getText().toString();
			if(str!=null && !"".equals(str)){
				titleView.setRightViewClickable(true);
			}else{
				titleView.setRightViewClickable(false);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_change_phone_num_alayout);
		instance = this;
		// Must be read before handleForceQuit, because initTitleView chooses the title text from
		// type.
		type = getIntent().getStringExtra("type");
		handleForceQuit();
		presenter = new UpdatePhoneAutPresener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
        int nSec = AppContext.getCurrentSec();
        if(nSec != 0){
            // Converts the remaining seconds to milliseconds with one tick per second; for
            // example, 45 seconds left starts a 45000 ms timer.
            startCountDown(nSec*1000, 1000);
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected int getLayoutId() {
		return R.id.setting_change_phone_title;
	}
	
	private void handleForceQuit() {
		initTitleView();
		pwdEdit = (MaxLengthEditText) findViewById(R.id.setting_change_phone_pwd);
		nextButton = (Button) findViewById(R.id.setting_change_phone_next_btn);
		// Registers the activity itself; onClick routes by view id.
		nextButton.setOnClickListener(this);
		
		initTextWatcher();
	}

	private void initTextWatcher() {
		pwdEdit.addTextChangedListener(textWatcher);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {

            case R.id.setting_change_phone_next_btn:
                // The next button and the title bar's right view share one handler, so both follow
                // the same network check and verification.
                nextClickListener.onClick(v);
                break;
            default:
                break;
		}
	}

	private CountDownTimer countDownTimer;

	private View.OnClickListener nextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!AppConfigParam.getInstance().isHasNetwork()) {
				showNetStopDialog();
				return;
			}
			 // phoneNum holds the typed password here; checkAppVersion later passes it on as the
			 // "pwdStr" extra.
			 phoneNum = pwdEdit.getText().toString();
				presenter.verifyPassword(phoneNum);

		}
	};

	public void applyTspFramework(final String msg){
		Toast.makeText(ChangePhoneNumActivity.instance, msg, Toast.LENGTH_SHORT).show();
	}
	
	public void checkAppVersion() {
		// Type "0" opens the new-number screen with the password; type "1" goes to the
		// security-password setup; any other value, including null, opens nothing.
		if ("0".equals(type)) {
			Intent intent = new Intent(ChangePhoneNumActivity.this,
					ChangePhoneNumSubmitActivity.class);
			intent.putExtra("pwdStr", phoneNum);
			startActivity(intent);
		}else if ("1".equals(type)){
			//当前用户的卡号不为空时直接进入设置安防密码页
            KernelDataMgr dataMgr = new KernelDataMgr(this);
            UserBo user = dataMgr.getCurrentUser();
			// A user with a non-empty card number goes straight to SettingSafetyPasswordActivity;
			// otherwise SecondSettingSafetyPasswordActivity opens with an empty "idStr".
			if (user != null && !StringUtils.isEmpty(user.getCardNo())) {
				startActivity(new Intent(ChangePhoneNumActivity.this,
						SettingSafetyPasswordActivity.class));
			}else {
				Intent intent = new Intent(ChangePhoneNumActivity.this,
						SecondSettingSafetyPasswordActivity.class);
				intent.putExtra("idStr", "");
				startActivity(intent);
			}
		}
	}

	public void startCountDown(int millisInFuture, int countDownInterval) {
		countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division drops partial seconds: 29500 ms left shows "下一步(29)". Every
				// tick disables the right view again, overriding anything else that enabled it.
				titleView.setTvRight("下一步(" + millisUntilFinished / 1000 + ")");
				titleView.setRightViewClickable(false);
			}

			@Override
			public void onFinish() {
                // At the end the label goes back to "下一步", and the right view is enabled only if
                // the password field has text, the same rule the watcher applies.
                if(StringUtils.isEmpty(pwdEdit.getText().toString())){
                    titleView.setTvRight("下一步");
                    titleView.setRightViewClickable(false);
                }else{
                    titleView.setTvRight("下一步");
                    titleView.setRightViewClickable(true);
                }

			}
		};
		countDownTimer.start();
	}

	private CustomTitleView titleView;
	private void initTitleView() {
		titleView = (CustomTitleView) findViewById(R.id.setting_change_phone_title);
		titleView.setRightViewClickListener(nextClickListener);
		titleView.setRightViewClickable(false);
		if("1".equals(type)){
            titleView.setTitleText("设置安防密码");
		}else{
            titleView.setTitleText("修改手机号");
		}
	}
	/**
	 * countDownTimer stays null until startCountDown first runs, so the null check covers a call
	 * before any countdown.
	 */
	public void getVersionCode() {
		if(countDownTimer != null){
			countDownTimer.cancel();
		}
	}
}
