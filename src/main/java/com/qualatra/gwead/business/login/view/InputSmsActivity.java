/*
 * Requests and checks an SMS verification code, either for the signed-in user's own number or for
 * a new number typed on the page. Intent extras supply the page type, title and ownership, which
 * go to the presenter, and whether the phone editor is shown. Without the editor the number comes
 * from the current user and a code is sent as soon as the title is set up; with it, the user types
 * the number and taps the send button. The next button submits the number and code to the
 * presenter and is enabled only when both are non-empty. reinitialize switches the same page to a
 * new-number step without recreating it.
 */
package com.qualatra.gwead.business.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.notify.BaseServiceNotify;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.login.presenter.InputSmsPresenter;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.common.widget.CountDownTimerUtils;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.tools.StringUtils;

public class InputSmsActivity extends BaseActivity {
    private CountDownTimerUtils countDownTimer;
    private InputSmsPresenter smsPresenter;
    // Type of current page
    private String type;
    // Page Title Content
    private String title;
    /**
     * Passed on to the presenter; reinitialize replaces it with an empty string.
     */
    private String ownership;

    // Phone number input box
    private MaxLengthEditText phoneEditText;
    // Verification Code input box
    private MaxLengthEditText smsEditText;
    // Shows the masked phone number
    private TextView phoneTextView;
    // Enter the Phone LinearLayout
    private LinearLayout phoneInputLayout;
    // Get Verification Code button
    private Button sendSmsButton;
    private CustomTitleView titleView;

    /**
     * The number that codes are sent to and verified for: the current user's account when the
     * editor is hidden, otherwise the typed text.
     */
    private String phoneNumber;
    /**
     * Stays false unless the intent carries isShowPhoneEditor; reinitialize can change it later.
     */
    private boolean showPhoneEditor = false;

    private TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String smsCode = smsEditText.getText().toString();
            // phoneNumber is refreshed from the input only in editor mode; otherwise it keeps the
            // account set in setupTitle.
            if (showPhoneEditor) {
                phoneNumber = phoneEditText.getText().toString();
            }
            if (StringUtils.isEmpty(smsCode)
                    || StringUtils.isEmpty(phoneNumber)) {
                titleView.setRightViewClickable(false);
            } else {
                titleView.setRightViewClickable(true);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.id.input_sms_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_sms_alayout);

        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        ownership = getIntent().getStringExtra("ownership");
        if (getIntent().hasExtra("isShowPhoneEditor")) {
            showPhoneEditor = getIntent().getBooleanExtra("isShowPhoneEditor", false);
        }

        smsPresenter = new InputSmsPresenter(this);
        smsPresenter.setSmsParams(type, title, ownership);

        initViews();
        setupTitle();
    }

    /**
     * Reuses the page for another step. The presenter gets the new type with the same title and
     * empty ownership, the old code is cleared and any countdown is stopped. setupTitle then runs
     * again, which sends a code at once when showPhoneEditor is false.
     */
    public void reinitialize(String type, boolean showPhoneEditor) {
        this.type = type;
        this.showPhoneEditor = showPhoneEditor;
        smsPresenter.setSmsParams(type, title, "");
        smsEditText.setText("");
        cancelCountDown();
        setupTitle();
        phoneEditText.setHint("请输入新手机号码");
    }

    private void initViews() {
        titleView = (CustomTitleView) findViewById(R.id.input_sms_title);
        phoneTextView = (TextView) findViewById(R.id.input_sms_phone_tv);
        phoneInputLayout = (LinearLayout) findViewById(R.id.input_sms_input_phone_ll);
        phoneEditText = (MaxLengthEditText) findViewById(R.id.input_sms_phone_number);
        smsEditText = (MaxLengthEditText) findViewById(R.id.input_sms_sms_et);
        sendSmsButton = (Button) findViewById(R.id.input_sms_send_sms_btn);
        sendSmsButton.setOnClickListener(this);
    }

    private void setupTitle() {
        titleView.setTitleText(title);
        titleView.setTvRight("下一步");

        // Type "2" replaces the label just set with "完成"; every other type, null included, keeps
        // "下一步".
        if ("2".equals(type)) {
            titleView.setTvRight("完成");
        }

        // Next step stays disabled until the inputs are filled
        titleView.setRightViewClickable(false);
        titleView.setRightViewClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitSmsCode();
            }
        });

        // Without the phone editor the current user's account is used and the code is requested directly
        if (!showPhoneEditor) {
            phoneTextView.setVisibility(View.VISIBLE);
            phoneInputLayout.setVisibility(View.GONE);
            KernelDataMgr mgr = new KernelDataMgr(this);
            UserBo bo = mgr.getCurrentUser();
            // With no current user, phoneNumber is left unchanged, which is null on the first
            // setup, and that value goes to the code request below.
            if (null != bo) {
                phoneNumber = bo.getAccount();
                // Masks the middle digits: an account of 13812345678 is shown as 138****5678;
                // substring(7) needs the account to have at least 7 characters.
                phoneTextView.setText("短信验证码已发送至" + phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7));
            }
        } else {
            // If it is a change of mobile phone, enter the new cell phone number
            // The Verification Code is not yet obtained
            phoneTextView.setVisibility(View.GONE);
            phoneInputLayout.setVisibility(View.VISIBLE);
        }

        phoneEditText.addTextChangedListener(inputWatcher);
        smsEditText.addTextChangedListener(inputWatcher);

        // In account mode the first code is sent immediately; in editor mode nothing is sent until
        // the send button is tapped.
        if (!showPhoneEditor) {
            smsPresenter.requestSmsCode(phoneNumber);
        }
    }

    public void checkAppVersion() {
        getVersionCode();
        // Posts the notification first, then opens SecondLoginActivity with isForceQuit and
        // isChangePhone set, and closes this page.
        Intent intent = new Intent(this, SecondLoginActivity.class);
        intent.putExtra("isForceQuit", true);
        intent.putExtra("isChangePhone", true);
        startActivity(intent);
        InputSmsActivity.this.finish();
    }

    public void getVersionCode() {
        // Skipped when the base activity has no kernel service, so no notification is posted in
        // that case.
        if (kernelService != null) {
            kernelService.handleNotify(new BaseServiceNotify(2562));
        }
    }

    /**
     * Verify the entered SMS code for the phone number
     */
    private void submitSmsCode() {
        String smsCode = smsEditText.getText().toString();
        // Reached only through the next button, which inputWatcher enables once both the code and
        // phoneNumber are non-empty.
        smsPresenter.verifySmsCode(phoneNumber, smsCode);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.input_sms_send_sms_btn:
                smsPresenter.requestSmsCode(phoneNumber);
                break;
            default:
                break;
        }
    }

    /**
     * Start counting down and disable requests for SMS authentication codes
     */
    public void startCountDown() {
        // A 60000 ms timer with 1000 ms ticks bound to the send button, that is, sixty one-second
        // steps.
        countDownTimer = new CountDownTimerUtils(sendSmsButton, 60000L, 1000L);
        countDownTimer.start();
    }

    /**
     * Cancel Countdown
     */
    public void cancelCountDown() {
        // Does nothing before the first startCountDown; after that it resets the button's label
        // and clickability and stops the shared AppContext countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            sendSmsButton.setText("获取验证码");
            sendSmsButton.setClickable(true);
            AppContext.stopCountdown();
        }
    }

    public void showChangePhoneDialog() {
        CommonCustomDialog changePhoneDialog = new CommonCustomDialog(
                InputSmsActivity.this, R.style.ActionSheetDialogStyle);
        // Neither an outside touch nor back closes the dialog, and with the left button hidden,
        // the right button labelled "知道了" is the only one shown.
        changePhoneDialog.setCanceledOnTouchOutside(false);
        changePhoneDialog.setCancelable(false);
        changePhoneDialog.show();
        changePhoneDialog
                .setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {

                    @Override
                    public void onRightClick() {
                    }

                    @Override
                    public void onLeftClick() {
                    }
                });
        String msgContent = "远航体系内所有APP和车机端将同步修改";
        changePhoneDialog.setTitleText("温馨提示");
        changePhoneDialog.setContentTv(msgContent);
        changePhoneDialog.setLeftBtnVisible(false);
        changePhoneDialog.setRightBtnTv("知道了");
        changePhoneDialog.setDialogSize(
                R.dimen.dimen_common_270,
                R.dimen.dimen_common_153);
    }
}
