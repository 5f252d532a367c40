/*
 * Second step of login, shown when a login needs extra confirmation: it receives the account and a
 * LoginResponse through the Intent and shows the account. The user enters a six-character SMS
 * code, which goes to VerifySmsCodePresenter. A reset button asks GetPhoneActiveCodePresenter for
 * a new code with the same "save" flag, and each request carries the cached token_id. goToMain
 * stores the held LoginResponse, notifies the kernel service and opens MainActivity. Cancel and
 * the back key both blank the cached token_id before closing.
 */
package com.qualatra.gwead.business.login.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.notify.BaseServiceNotify;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomFloatView;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.settings.presenter.GetPhoneActiveCodePresenter;
import com.qualatra.gwead.business.settings.presenter.VerifySmsCodePresenter;
import com.qualatra.gwead.common.widget.CountDownTimerUtils;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.net.beans.user.login.LoginResponse;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.SecurityUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 异地登录界面
 */
public class UnusualActivity extends BaseActivity {
    private TextView cancelText;
    private TextView finishText;
    private TextView phoneNumText;
    private MaxLengthEditText inputEdit;
    private Button resetButton;
    private GetPhoneActiveCodePresenter phoneActiveCodePresenter;
    private CustomFloatView customFloatView;

    /**
     * Phone number from the "account" extra; it is displayed, sent as the recipient of new codes
     * and signed into the reset request.
     */
    private String account;
    /**
     * Held unsaved until saveAndNotifyLogin writes it, so the login is stored only after the code
     * step is passed.
     */
    private LoginResponse loginResponse;

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        // Recomputed on every edit: an empty field greys out the finish text and makes it
        // unclickable, and any text enables it; the six-character check happens only on click.
        @Override
        public void afterTextChanged(Editable s) {
            if ((StringUtils.isEmpty(inputEdit.getText().toString()))) {
                finishText.setTextColor(Color.GRAY);
                finishText.setClickable(false);
            } else {
                finishText.setTextColor(getResources().getColorStateList(R.color.textcolor_selector));
                finishText.setClickable(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_unusual_alayout);
        // Without the Intent, account and loginResponse stay null and the phone text is set to
        // null.
        if (getIntent() != null) {
            Intent intent = getIntent();
            account = intent.getStringExtra("account");
            loginResponse = (LoginResponse) intent.getSerializableExtra("loginResponseBean");
        }
        initViews();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first key-down of a back press is handled; auto-repeated events with a
            // repeat count above zero fall through to the default handling.
            if (event.getRepeatCount() == 0) {
                // Stores an empty token_id before closing, as the cancel button does.
                AppContext.putCache("token_id", "");
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        cancelText = (TextView) findViewById(R.id.login_unusual_cancel);
        finishText = (TextView) findViewById(R.id.login_unusual_finish);
        phoneNumText = (TextView) findViewById(R.id.login_unusual_phone_num);
        inputEdit = (MaxLengthEditText) findViewById(R.id.login_unusual_input);
        resetButton = (Button) findViewById(R.id.login_unusual_reset);
        customFloatView = (CustomFloatView) findViewById(R.id.custom_float_view);
        inputEdit.addTextChangedListener(textWatcher);
        resetButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        finishText.setOnClickListener(this);
        // The watcher reacts only to changes, so the empty starting state has to be applied here.
        finishText.setTextColor(Color.GRAY);
        finishText.setClickable(false);
        phoneNumText.setText(account);
        // Starts the reset button's countdown right away with 60000 and 1000, the same values the
        // reset click uses.
        CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(resetButton, 60000, 1000);
        countDownTimerUtils.start();
        phoneActiveCodePresenter = new GetPhoneActiveCodePresenter(this, 18);
    }

    @Override
    protected int getLayoutId() {
        return R.id.login_unusual_finish;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_unusual_cancel:
                AppContext.putCache("token_id", "");
                finish();
                break;
            case R.id.login_unusual_finish:
                // Taps reported by ClickUtil as fast double clicks are dropped so one code is not
                // verified twice.
                if (!ClickUtil.isFastDoubleClick()) {
                    String code = inputEdit.getText().toString();
                    // Accepts only exactly six characters, e.g. "12345" gives the toast and
                    // "123456" is verified.
                    if (StringUtils.isEmpty(code) || code.length() != 6) {
                        ToastUtil.showToast(this, "请输入6位有效验证码");
                    } else {
                        verifySmsCode(code);
                    }
                }
                break;
            case R.id.login_unusual_reset:
                // A new timer is built on each reset, and it is started only after the request has
                // been handed to the presenter.
                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(resetButton, 60000, 1000);
                Map<String, String> request = new HashMap<String, String>();
                request.put("phone", account);
                // Flag "save" (deal type 4) matches the flag used when verifying the code.
                request.put("flag", "save");
                // The sign covers the account followed by "save" and the fixed string, in that
                // order.
                request.put("sign", SecurityUtils.generateSign(account + "save" + "SIGN_SALT_PLACEHOLDER"));
                request.put("tokenId", AppContext.getCache("token_id"));
                request.put("cVer", AppContext.getVersionName());
                phoneActiveCodePresenter.requestActiveCode(request, account);
                countDownTimerUtils.start();
                break;
            default:
                break;
        }
    }

    /**
     * Finishes SecondLoginActivity's static instance, if one exists, saves the login, opens
     * MainActivity, then closes itself.
     */
    public void goToMain() {
        if (SecondLoginActivity.instance != null) {
            SecondLoginActivity.instance.finish();
        }
        saveAndNotifyLogin();
        startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }

    public void saveAndNotifyLogin() {
        KernelDataMgr mgr = new KernelDataMgr(this);
        mgr.saveLoginResponse(loginResponse, account);
        // The notify is skipped when kernelService is null, but the login is still saved.
        if (kernelService != null) {
            // 2561 is the notify code sent to the service after the login is saved.
            BaseServiceNotify object = new BaseServiceNotify(2561);
            kernelService.handleNotify(object);
        }
    }

    private void verifySmsCode(String code) {
        // A new presenter is built for each verification; the request uses the same "save" flag as
        // the reset request.
        VerifySmsCodePresenter codePresenter = new VerifySmsCodePresenter(this, 18);
        Map<String, String> codeRequest = new HashMap<String, String>();
        codeRequest.put("type", "PHONE");
        codeRequest.put("flag", "save");
        codeRequest.put("captcha", code);
        codeRequest.put("phoneOrEmail", account);
        codeRequest.put("tokenId", AppContext.getCache("token_id"));
        codeRequest.put("cVer", AppContext.getVersionName());
        codePresenter.verifySmsCode(codeRequest);
    }
}
