/*
 * Sets a login password for the phone number passed in the intent, either in forget-password mode
 * (deal type 2) or in the other mode (deal type 1), depending on the "isForget" extra. onCreate
 * stores the static instance, reads the phone number and mode, builds the ResetPasswordPresenter
 * and binds the views. It then starts a 60-second countdown on the resend button and greys out the
 * next button. A text watcher enables the next button once all three fields hold text. Tapping
 * next runs the network, code and password checks in order, then sends a ResetPasswordRequest with
 * the encrypted password to the presenter. checkAppVersion later opens LoginFinalActivity with the
 * phone number and both password forms.
 */
package com.qualatra.gwead.business.login.view;

import android.content.Intent;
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
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.login.presenter.ResetPasswordPresenter;
import com.qualatra.gwead.business.settings.presenter.GetPhoneActiveCodePresenter;
import com.qualatra.gwead.common.widget.CountDownTimerUtils;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.net.beans.user.code.GetPhoneActiveCodeRequest;
import com.qualatra.gwead.net.beans.user.update.ResetPasswordRequest;
import com.qualatra.gwead.tools.SecurityUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

/**
 * 设置登陆密码
 */
public class VerifyPhoneActivity extends BaseActivity {

    /**
     * Set to the newest instance in onCreate and used as the toast context; it is not cleared
     * here.
     */
    public static VerifyPhoneActivity instance;
    /**
     * 是否为忘记密码流程
     */
    private boolean isForgetPwd;
    private MaxLengthEditText pwdEdit, confirmPwdEdit, verifyCodeEdit;
    /**
     * 下一步
     */
    private TextView nextTextView;
    /**
     * 设置密码
     */
    private TextView forgetTextView;
    /**
     * 取消
     */
    private TextView cancelTextView;
    /**
     * 显示手机号
     */
    private TextView doneTextView;
    /**
     * Holds the raw text from the first password field when next is tapped.
     */
    private String password;
    /**
     * Starts as the raw confirmation text and is replaced by its encrypted form just before the
     * request is built.
     */
    private String confirmPassword;
    /**
     * Keeps the plain confirmation text from before encryption, which is then sent as "pwdStr1".
     */
    private String firstPassword;
    /**
     * Passed to GetPhoneActiveCodePresenter; it is public, static and not final, so other code can
     * change it.
     */
    public static int requestCode = 2221;
    /** 重新获取激活码按钮 */
    private Button reloadCodeButton;
    /** 手机号 */
    private String phone;

    private ResetPasswordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_verify_phone_alayout);
        instance = this;
        phone = getIntent().getStringExtra("phone");
        // When the extra is absent this defaults to false, which means deal type 1 in both request
        // builders.
        isForgetPwd = getIntent().getBooleanExtra("isForget", false);
        presenter = new ResetPasswordPresenter(this);
        // Looks up views, so it must come after setContentView.
        getVersionCode();
    }

    @Override
    protected int getLayoutId() {
        return R.id.login_verify_phone_title;
    }

    /**
     * 初始化控件
     */
    private void getVersionCode() {
        nextTextView = (TextView) findViewById(R.id.login_input_next);
        forgetTextView = (TextView) findViewById(R.id.phone_forget_pwd_or_other);
        verifyCodeEdit = (MaxLengthEditText) findViewById(R.id.login_verify_phone_verify_code);
        pwdEdit = (MaxLengthEditText) findViewById(R.id.login_verify_phone_pwd_et);
        confirmPwdEdit = (MaxLengthEditText) findViewById(R.id.login_verify_phone_pwd_sure);
        doneTextView = (TextView) findViewById(R.id.login_verify_phone_done);
        cancelTextView = (TextView) findViewById(R.id.login_verify_phone_cancle);
        reloadCodeButton = (Button) findViewById(R.id.reload_phone_active_code_btn);
        // onClick is an override that calls super.onClick, and here this is passed as a click
        // listener, so BaseActivity supplies the OnClickListener type.
        reloadCodeButton.setOnClickListener(this);
        verifyCodeEdit.addTextChangedListener(textWatcher);
        pwdEdit.addTextChangedListener(textWatcher);
        confirmPwdEdit.addTextChangedListener(textWatcher);
        doneTextView.setText(phone);
        // In forget mode the next button reads "完成" and the heading reads "设置密码"; otherwise both
        // keep their layout text.
        if (isForgetPwd) {
            nextTextView.setText("完成");
            forgetTextView.setText("设置密码");
        }
        nextTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
        // The resend countdown starts as soon as the screen opens: 60 000 ms with one tick per
        // 1000 ms.
        CountDownTimerUtils utils = new CountDownTimerUtils(reloadCodeButton, 60 * 1000,
                1000);
        utils.start();
        // The next button starts unclickable and grey; only the text watcher makes it clickable
        // again.
        nextTextView.setClickable(false);
        nextTextView.setTextColor(Color.GRAY);
    }

    /**
     * 构造获取激活码请求
     */
    private void applyTspFramework(String phone) {
        new GetPhoneActiveCodePresenter(this, requestCode);
        GetPhoneActiveCodeRequest getPhoneActiveCodeRequest = new GetPhoneActiveCodeRequest();
        getPhoneActiveCodeRequest.setAccount(phone);
        // Uses the same mode-to-type mapping as the reset request: 2 for forget-password, 1
        // otherwise.
        if (isForgetPwd) {
            getPhoneActiveCodeRequest.setDealType(2);
        } else {
            getPhoneActiveCodeRequest.setDealType(1);
        }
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
            // All three fields share this watcher, so each edit re-reads every field.
            String pwd1Str = pwdEdit.getText().toString();
            String pwd2Str = confirmPwdEdit.getText().toString();
            String verifyCode = verifyCodeEdit.getText().toString();

            // If any of the three is empty, next becomes unclickable and grey; otherwise it
            // becomes clickable and uses the selector colours.
            if (StringUtils.isEmpty(pwd1Str)
                    || StringUtils.isEmpty(pwd2Str)
                    || StringUtils.isEmpty(verifyCode)) {
                nextTextView.setClickable(false);
                nextTextView.setTextColor(Color.GRAY);
            } else {
                nextTextView.setClickable(true);
                nextTextView.setTextColor(getResources().getColorStateList(
                        R.color.textcolor_selector));
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_input_next:
                // With no network, a dialog is shown and no field is checked.
                if (!AppConfigParam.getInstance().isHasNetwork()) {
                    showNetStopDialog();
                    return;
                }
                String verifyCode = verifyCodeEdit.getText().toString();
                if (StringUtils.isEmpty(verifyCode)) {
                    ToastUtil.showToast(VerifyPhoneActivity.instance, "激活码不可为空");
                } else {
                    // The code must be exactly 6 characters; for example, "12345" shows a toast
                    // and stops here.
                    if (verifyCode.length() != 6) {
                        ToastUtil.showToast(VerifyPhoneActivity.instance, "请输入6位有效短信验证码");
                        return;
                    }
                }
                password = pwdEdit.getText().toString();
                confirmPassword = confirmPwdEdit.getText().toString();
                String msg;
                if (StringUtils.isEmpty(password)
                        || StringUtils.isEmpty(confirmPassword)) {
                    ToastUtil.showToast(VerifyPhoneActivity.instance, "密码不可为空");
                    return;
                }
                // Length must be 6 to 20 inclusive: 5 or 21 characters is rejected and 6 or 20
                // passes.
                if (password.length() >= 6 && password.length() <= 20) {

                } else {
                    Toast.makeText(this,
                            getResources().getString(R.string.prompt_invalid_login_pwd),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!StringUtils.isValidPassword(password)) {
                    msg = getResources().getString(R.string.prompt_invalid_login_pwd);
                    ToastUtil.showToast(VerifyPhoneActivity.instance, msg);

                    return;
                }
                // Any space in the password is rejected, whatever isValidPassword decided.
                if (password.indexOf(" ") > -1) {
                    msg = getResources().getString(R.string.prompt_invalid_login_pwd);
                    ToastUtil.showToast(context, msg);
                    return;
                }
                if (!password.equals(confirmPassword)) {
                    // Only the confirmation field is cleared, so the user retypes that one and
                    // keeps the first entry.
                    confirmPwdEdit.setText("");
                    ToastUtil.showToast(VerifyPhoneActivity.instance, "两次输入密码不一致");
                    return;
                }
                ResetPasswordRequest restPwdRequest = new ResetPasswordRequest();
                // The order matters: the plain text is copied into firstPassword before
                // confirmPassword is overwritten with the SecurityUtils.encrypt result.
                firstPassword = confirmPassword;
                confirmPassword = SecurityUtils.encrypt(confirmPassword);
                restPwdRequest.setPwd(confirmPassword);
                if (isForgetPwd) {
                    restPwdRequest.setDealType(2);
                } else {
                    restPwdRequest.setDealType(1);
                }
                restPwdRequest.setAccount(phone);
                // The code is read again from the field; it is the value that passed the
                // 6-character check.
                restPwdRequest.setVerifyCode(verifyCodeEdit.getText().toString());
                presenter.resetPassword(restPwdRequest);
                break;
            case R.id.login_verify_phone_cancle:
                // Closes the earlier phone-number screen through its static instance when one
                // exists, then closes this screen, so the user leaves the whole flow.
                if (InputPhoneNumActivity.instance != null) {
                    InputPhoneNumActivity.instance.finish();
                }
                finish();
                break;
            case R.id.reload_phone_active_code_btn:
                if (!AppConfigParam.getInstance().isHasNetwork()) {
                    showNetStopDialog();
                    return;
                }
                // A new timer is created on each tap and started after the code request is built.
                CountDownTimerUtils utils = new CountDownTimerUtils(reloadCodeButton, 60 * 1000,
                        1000);
                applyTspFramework(phone);
                utils.start();
                break;
        }
    }

    /**
     * 密码设置成功后跳转到登录完成界面
     */
    public void checkAppVersion() {
        // Stops the countdown held by AppContext before moving on.
        AppContext.stopCountdown();
        Intent intent = new Intent(this, LoginFinalActivity.class);
        intent.putExtra("isForgetPwd", isForgetPwd);
        intent.putExtra("phone", phone);
        // "pwd" carries the encrypted password and "pwdStr1" the plain one; both are null unless a
        // next tap has passed every check.
        intent.putExtra("pwd", confirmPassword);
        intent.putExtra("pwdStr1", firstPassword);
        startActivity(intent);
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
