/*
 * Shows the screen where the user types the SMS code that confirms a phone-number change. onCreate
 * records this activity in a static field, sets up the title bar, reads the account from the
 * launching intent, shows it, and starts a 60-second countdown on the resend button. A text
 * watcher turns the title bar's right action on or off as the code field fills, and that action
 * checks the code before building a verify request. The back action and getVersionCode close other
 * screens of the flow through their static instance fields, and getVersionCode then opens the
 * login screen.
 */
package com.qualatra.gwead.business.settings.view.user;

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
     * Set in onCreate so other code can reach the running screen.
     */
    public static ChangePhoneNumSureActivity currentInstance = null;

    /**
     * Taken from the intent extra "userCount" and used both as the displayed phone number and as
     * the account on each request.
     */
    private String userAccount;
    // 验证码
    private MaxLengthEditText smsCodeEditText;
    // 验证码
    private VerifySmsCodePresenter verifySmsCodePresenter;
    private CustomTitleView titleView;
    // 当前手机号
    private TextView currentPhoneNumberView;
    // 重发验证码按钮
    private Button resetButton;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Only checks emptiness, so typing "12" enables the right action and the six-digit rule is
        // left to the click handler.
        @Override
        public void afterTextChanged(Editable s) {
            String smsCode = smsCodeEditText.getText().toString();
            if (StringUtils.isEmpty(smsCode)) {
                titleView.setRightViewClickable(false);
            } else {
                titleView.setRightViewClickable(true);
            }
        }
    };
    // 左边返回按钮
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Each earlier screen is finished only if its static instance is set, then this one,
            // so back leaves the whole change-phone flow.
            if(ChangePhoneNumSubmitActivity.instance!=null){
                ChangePhoneNumSubmitActivity.instance.finish();
            }
            if(ChangePhoneNumActivity.instance!=null){
                ChangePhoneNumActivity.instance.finish();
            }
            finish();
        }
    };

    /**
     * 判断是否满足调用接口的请求条件
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Repeated fast taps are ignored before any network or input check.
            if(!ClickUtil.isFastDoubleClick()){
                if(AppConfigParam.getInstance().isHasNetwork()){
                    String smsCode = smsCodeEditText.getText().toString();
                    // 验证码不能为空
                    if (!StringUtils.isEmpty(smsCode)&&smsCode.length()==6) {
                        VerifySmsCodeRequest verifySmsCodekRequest = new VerifySmsCodeRequest();
                        verifySmsCodekRequest.setAccount(userAccount);
                        verifySmsCodekRequest.setSmsCode(smsCode);
                        // Type 3 matches the dealType set on the resend request below.
                        verifySmsCodekRequest.setType(3);
                    } else {
                        Toast.makeText(ChangePhoneNumSureActivity.this,"请输入6位有效短信验证码",Toast.LENGTH_SHORT).show();
                    }
                } else{
                    // Without a network nothing is built and only the dialog appears.
                    showNetStopDialog();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_change_phone_num_sure_alayout);
        currentInstance = this;
        // Must run before handleForceQuit, because the text watcher added there uses titleView.
        checkAppVersion();
        verifySmsCodePresenter = new VerifySmsCodePresenter(this, 17);
        userAccount = getIntent().getStringExtra("userCount");
        // Runs after userAccount is read, since it shows that value.
        handleForceQuit();
    }

    private void handleForceQuit() {
        smsCodeEditText = (MaxLengthEditText)findViewById(R.id.setting_change_phone_num_sure_et);
        currentPhoneNumberView = (TextView)findViewById(R.id.current_user_phone_number);
        resetButton = (Button) findViewById(R.id.change_phone_num_reset);
        // Sends clicks on the resend button to onClick below.
        resetButton.setOnClickListener(this);
        smsCodeEditText.addTextChangedListener(textWatcher);
        currentPhoneNumberView.setText(userAccount);
        // 60000 ms in 1000 ms steps gives 60 ticks, started as soon as the screen opens.
        CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(resetButton, 60000L, 1000L);
        mCountDownTimerUtils.start();
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the resend case is matched by view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.change_phone_num_reset:
                if(!AppConfigParam.getInstance().isHasNetwork()){
                    showNetStopDialog();
                } else {
                    // A fresh timer with the same 60-second span is made for each resend.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(resetButton, 60000L, 1000L);
                    GetPhoneActiveCodePresenter getPhoneActiveCodePresenter = new GetPhoneActiveCodePresenter(this,
                            8989);
                    GetPhoneActiveCodeRequest activeCodeRequest = new GetPhoneActiveCodeRequest();
                    activeCodeRequest.setDealType(3);
                    activeCodeRequest.setAccount(userAccount);
                    mCountDownTimerUtils.start();
                }
                break;
            default:
                break;
        }
    }

    public void checkAppVersion() {
        titleView = (CustomTitleView) findViewById(R.id.setting_change_phone_sure_title);
        titleView.setLeftViewClickListener(leftClickListener);
        titleView.setRightViewClickListener(rightClickListener);
        // Starts disabled because the code field is empty when the screen opens.
        titleView.setRightViewClickable(false);
    }
    // 返回退出运行界面和结束服务
    public void getVersionCode() {
        // Stops the app-wide countdown first, then closes every flow screen whose static instance
        // is set, up to the main screen.
        AppContext.stopCountdown();
        if (ChangePhoneNumActivity.instance != null) {
            ChangePhoneNumActivity.instance.finish();
        }
        if (ChangePhoneNumSubmitActivity.instance != null) {
            ChangePhoneNumSubmitActivity.instance.finish();
        }
        if (CurrentUserActivity.instance != null) {
            CurrentUserActivity.instance.finish();
        }
        if (MainActivity.instance != null) {
            MainActivity.instance.finish();
        }

        // The service notification is skipped when the base class has no kernel service.
        if (kernelService != null) {
            kernelService.handleNotify(new BaseServiceNotify(2562));
        }
        Intent intent = new Intent(this, SecondLoginActivity.class);
        startActivity(intent);
        // Finishing after starting the login screen keeps this screen out of the back stack.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        // Returns the title view's id.
        return R.id.setting_change_phone_sure_title;
    }
}
