/*
 * Sends an SMS code to the conflicted account's phone and checks the code the user types before
 * moving on to ID card verification. onCreate reads the account extra, wires the title bar and
 * input, and requests the first code at once, starting a countdown on the send button. Tapping the
 * send button repeats the request. The right title button sends a six-digit code through
 * VerifySmsCodePresenter. getVersionCode opens ConflictAccountIdcardActivity with request code 0,
 * and a RESULT_OK reply finishes this screen as well.
 */
package com.qualatra.gwead.business.conflict.view;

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
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.settings.presenter.GetPhoneActiveCodePresenter;
import com.qualatra.gwead.business.settings.presenter.VerifySmsCodePresenter;
import com.qualatra.gwead.common.widget.CountDownTimerUtils;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.SecurityUtils;
import com.qualatra.gwead.tools.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号冲突解除流程
 */
public class ConflictAccountSmsCodeActivity extends BaseActivity {
    private MaxLengthEditText codeEditText;
    private CustomTitleView titleView;
    private TextView phoneTextView;
    private Button sendCodeButton;
    private String account;
    private VerifySmsCodePresenter presenter;

    /**
     * Shared by the first send and every resend. Each send puts the same five keys, so a resend
     * overwrites the values and the map stays at five entries.
     */
    private Map<String, String> requestParams = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conflict_account_smscode_alayout);
        presenter = new VerifySmsCodePresenter(this,19);
        // The value is null when the extra is absent. The phone label then keeps its layout text,
        // while the value is still put as phone and joined into the sign input.
        account = getIntent().getStringExtra("account");
        // The order matters: checkAppVersion sets titleView, which the code watcher and onResume
        // rely on.
        checkAppVersion();
        handleForceQuit();
    }



    @Override
    protected int getLayoutId() {
        return R.id.setting_change_phone_sure_title;
    }

    private void handleForceQuit() {
        codeEditText = (MaxLengthEditText) findViewById(R.id.setting_change_phone_num_sure_et);
        phoneTextView = (TextView) findViewById(R.id.current_user_phone_number);
        sendCodeButton = (Button) findViewById(R.id.change_phone_num_reset);
        sendCodeButton.setOnClickListener(this);
        codeEditText.addTextChangedListener(codeTextWatcher);
        if (!StringUtils.isEmpty(account)) {
            phoneTextView.setText(account);
        }
        GetPhoneActiveCodePresenter getCodePresenter = new GetPhoneActiveCodePresenter(this, 8989);
        requestParams.put("phone", account);
        requestParams.put("flag", "account");
        // The sign value is SecurityUtils.encrypt applied to the account followed by the fixed suffix
        // "accountwey". The same value is rebuilt on resend.
        requestParams.put("sign", SecurityUtils.encrypt(account+"accountwey"));
        requestParams.put("tokenId", AppContext.getCache("token_id"));
        requestParams.put("cVer", AppContext.getVersionName());
        // The first code is requested as soon as the screen opens, without a tap.
        getCodePresenter.requestActiveCode(requestParams,account);
        CountDownTimerUtils countDownTimerUtils
                = new CountDownTimerUtils(sendCodeButton, 60000, 1000);
        // The countdown starts right after the request is issued, whatever its outcome.
        countDownTimerUtils.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.change_phone_num_reset:
                // Without a network connection only the offline dialog appears, and no countdown
                // starts.
                if (!AppConfigParam.getInstance().isHasNetwork()) {
                    showNetStopDialog();
                } else {
                    // Each resend builds a new timer and a new code presenter. Earlier timer
                    // objects are not kept in any field.
                    CountDownTimerUtils countDownTimerUtils
                            = new CountDownTimerUtils(sendCodeButton, 60000, 1000);
                    GetPhoneActiveCodePresenter getCodePresenter = new GetPhoneActiveCodePresenter(this, 8989);
                    requestParams.put("phone", account);
                    requestParams.put("flag", "account");
                    requestParams.put("sign", SecurityUtils.encrypt(account+"accountwey"));
                    requestParams.put("tokenId", AppContext.getCache("token_id"));
                    requestParams.put("cVer", AppContext.getVersionName());
                    getCodePresenter.requestActiveCode(requestParams,account);
                    countDownTimerUtils.start();
                }
                break;
        }
    }

    private TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateRightButtonState();
        }
    };


    private void updateRightButtonState() {
        if (StringUtils.isEmpty(codeEditText.getText().toString())) {
            titleView.setRightViewClickable(false);
        } else {
            titleView.setRightViewClickable(true);
        }
    }

    public void checkAppVersion() {
        titleView = (CustomTitleView) findViewById(R.id.setting_change_phone_sure_title);
        titleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setRightViewClickListener(rightClickListener);
        titleView.setRightViewClickable(false);
    }

    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that ClickUtil judges too fast are dropped entirely.
            if (!ClickUtil.isFastDoubleClick()) {
                if (!AppConfigParam.getInstance().isHasNetwork()) {
                    showNetStopDialog();
                } else {
                    String code  = codeEditText.getText().toString();
                    // An enabled button only means the text is non-empty, so the length is checked
                    // here. For example, "12345" shows the toast and "123456" sends the request.
                    if (!StringUtils.isEmpty(code) && code.length() == 6) {
                        // Each tap builds a new map, separate from requestParams. It carries the
                        // code as captcha and the account as phoneOrEmail.
                        Map<String, String> params = new HashMap<>();
                        params.put("type", "PHONE");
                        params.put("flag", "save");
                        params.put("captcha", code);
                        params.put("phoneOrEmail", account);
                        params.put("tokenId", AppContext.getCache("token_id"));
                        params.put("cVer", AppContext.getVersionName());
                        presenter.verifySmsCode(params);
                    }else {
                        Toast.makeText(ConflictAccountSmsCodeActivity.this, "请输入6位有效短信验证码", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }
    };

    /**
     * 打开身份证验证页面
     */
    public void getVersionCode() {
        Intent intent = new Intent(this,ConflictAccountIdcardActivity.class);
        // Only the account extra is passed, so the ID screen reads addVehcile as false and takes
        // the phone-plus-ID path.
        intent.putExtra("account",account);
        startActivityForResult(intent,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK closes this screen. The ID screen's back button finishes without setting
        // a result, so the reply is RESULT_CANCELED and the user stays here.
        if(requestCode == 0 && resultCode == RESULT_OK){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings the right button back in line with the field each time the screen resumes, for
        // example after returning from the ID screen.
        updateRightButtonState();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
